/*
 * Hosts a color page and one template page per cutout category in a pager, with a horizontal text
 * tab strip above it. initViews sets up both views and starts an RxJava load of all categories on
 * the io scheduler. The result comes back on the main thread, where applyCategories puts a null
 * placeholder at index 0, rebuilds the titles and gives the pager a fresh CutoutPagerAdapter. That
 * inner adapter is the listener of every page it creates. It forwards their events to the
 * CutoutListener and then clears the selection on the other kind of page, so a pick on one kind
 * drops the highlight on the other.
 */
package app.collage.tabs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.cutout.CategoriesCutout;
import com.zenbetix.photocollagemaker.ui.view.CustomViewPager;
import com.zenbetix.photocollagemaker.util.CutoutUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CategoryTextAdapter;
import app.ui.base.BaseCallbackFragment;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CutoutPagerFragment extends BaseCallbackFragment implements CategoryTextAdapter.OnCategoryClickListener {
    /**
     * Index 0 holds null for the color page, and index i > 0 is the category shown on pager page
     * i. The pager's page count is this list's size.
     */
    public final List<CategoriesCutout> categories = new ArrayList<>();
    public CutoutListener listener = null;
    public int currentPage = 0;
    public CustomViewPager viewPager;
    public RecyclerView recyclerView;
    public CategoryTextAdapter tabAdapter;
    /**
     * Kept parallel to categories, so titles.get(i) labels page i. The same list object is handed
     * to CategoryTextAdapter, which is why it is refilled in place rather than replaced.
     */
    public final List<String> titles = new ArrayList<>();

    public Disposable disposable;

    /**
     * fromCallable defers CutoutUtil.getListAll until subscription and runs it on the io
     * scheduler. Errors are only printed, which leaves the tabs and pager empty.
     */
    public final void startLoad() {
        Observable<List<CategoriesCutout>> observable = Observable.fromCallable(() -> CutoutUtil.getListAll(activity));
        disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCategories, Throwable::printStackTrace);
    }

    private void updateCategories(List<CategoriesCutout> list) throws Exception {
        applyCategories(list);
        // fromCallable emits a single result, so the subscription is disposed once that result is
        // applied.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public CutoutPagerFragment setListener(CutoutListener listener) {
        this.listener = listener;
        return this;
    }

    public final void initViews(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        // With swiping locked, the tab strip's onCategorySelected is the way pages change in this
        // code.
        viewPager.setSwipeLocked(Boolean.TRUE);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // currentPage is read here only as the first highlighted tab.
        tabAdapter = new CategoryTextAdapter(activity, titles, currentPage);
        tabAdapter.listener = this;
        recyclerView.setAdapter(tabAdapter);

        // Loading starts only after tabAdapter and viewPager are assigned, so applyCategories
        // finds both when the result arrives on the main thread.
        startLoad();
    }

    public final void applyCategories(List<CategoriesCutout> list) {
        try {
            categories.clear();
            titles.clear();
            categories.addAll(list);
            // page 0 is the color tab
            categories.add(0, null);

            // Example: three loaded categories A, B, C give categories [null, A, B, C] and titles
            // [the color string, A's name, B's name, C's name].
            for (int i = 0; i < categories.size(); i++) {
                if (i == 0) {
                    titles.add(getString(R.string.color));
                    continue;
                }
                // titles is cleared above, so calling this a second time replaces the old
                // titles.
                titles.add(categories.get(i).category_name);
            }
            if (tabAdapter != null) tabAdapter.notifyDataSetChanged();

            if (viewPager != null) {
                // A new adapter is built on each call, so getCount and the page fragments follow
                // the refilled categories list.
                CutoutPagerAdapter pagerAdapter = new CutoutPagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                // Keeps every page except the current one alive off screen, so 5 entries give a
                // limit of 4. With fewer than 3 entries, the pager keeps its own limit.
                if (categories.size() >= 3) {
                    viewPager.setOffscreenPageLimit(categories.size() - 1);
                }
            }
        } catch (Exception e) {
            // Any exception, such as getString failing on a detached fragment, is only printed. It
            // can leave titles shorter than categories.
            e.printStackTrace();
        }
    }

    @Override
    public void onCategorySelected(int position) {
        if (currentPage < 0 || currentPage >= categories.size()) return;
        currentPage = position;
        if (viewPager != null) viewPager.setCurrentItem(currentPage);
    }


    public interface CutoutListener {
        void onItemChanged(String path, String type);

        void onReset();

        void onClear();

        void onColorsChanged(int position, int[] res);

        void onRemove();

        void onBitmapReady(Bitmap bitmap);
    }

    public class CutoutPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter implements ColorTabFragment.ColorTabListener, TemplateTabFragment.TemplateListener {
        public CutoutPagerAdapter(@NonNull FragmentManager fm) {
            // The 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
            // visible page is resumed.
            super(fm, 1);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Page 0 is always the color page. Other positions get a template page for that
            // position's category, or for a null category if the position is out of range.
            if (position == 0) {
                return new ColorTabFragment().setListener(this);
            } else {
                return TemplateTabFragment.newInstance(position >= 0 && position < categories.size() ? categories.get(position) : null).setListener(this);
            }
        }

        /**
         * Walks the child fragment manager, the same one this adapter was built with, and clears
         * the selection on every added template page.
         */
        public final void refreshTemplatePages() {
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f != null) {
                    if (f instanceof TemplateTabFragment) {
                        if (f.isAdded()) {
                            ((TemplateTabFragment) f).clearSelection();
                        }
                    }
                }
            }
        }

        /**
         * Stops at the first added color page it finds.
         */
        public final void refreshColorPage() {
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f != null) {
                    if (f instanceof ColorTabFragment) {
                        if (f.isAdded()) {
                            ((ColorTabFragment) f).clearSelection();
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onItemChanged(String path, String type) {
            // A template pick is forwarded first and then clears the color strip's highlight.
            if (CutoutPagerFragment.this.listener != null)
                CutoutPagerFragment.this.listener.onItemChanged(path, type);
            refreshColorPage();
        }

        @Override
        public void onReset() {
            if (CutoutPagerFragment.this.listener != null) CutoutPagerFragment.this.listener.onReset();
            refreshTemplatePages();
        }

        @Override
        public void onPhotoCancelled() {
            // The color page's photo cancel reaches the outer listener as onClear, and its load
            // start (below) reaches it as onRemove.
            if (CutoutPagerFragment.this.listener != null) CutoutPagerFragment.this.listener.onClear();
            refreshTemplatePages();
        }

        @Override
        public void onColorsChanged(int position, int[] res) {
            if (CutoutPagerFragment.this.listener != null)
                CutoutPagerFragment.this.listener.onColorsChanged(position, res);
            refreshTemplatePages();
        }

        @Override
        public void onLoadStarted() {
            // Unlike the other events, a load start clears no page selection.
            if (CutoutPagerFragment.this.listener != null) CutoutPagerFragment.this.listener.onRemove();
        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
            if (CutoutPagerFragment.this.listener != null)
                CutoutPagerFragment.this.listener.onBitmapReady(bitmap);
            refreshTemplatePages();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_pic_layer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
