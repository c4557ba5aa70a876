/*
 * Shows a horizontal strip of category names above a pager. Page 0 is a plain color picker, and
 * each later page shows the background portraits of one category, loaded off the main thread.
 * Tapping a name moves the pager to the page at the same index. Child pages report back through
 * the pager adapter, which forwards each event to PortraitColorListener together with isFront.
 * portraits and categoryNames must stay index-aligned, so applyPortraits rebuilds both at once.
 * Loading starts from initViews, after the strip adapter already holds categoryNames.
 */
package portrait2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryTextAdapter;
import app.ui.base.BaseCallbackFragment;

import io.reactivex.Observable;

import com.zenbetix.photocollagemaker.bean.portrait.CategoryPortrait;
import com.zenbetix.photocollagemaker.ui.view.CustomViewPager;
import com.zenbetix.photocollagemaker.util.PortraitUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PortraitColorFragment extends BaseCallbackFragment implements CategoryTextAdapter.OnCategoryClickListener {
    /**
     * Bundle key under which newInstance stores isFront and onCreate reads it back.
     */
    public static final String IS_FRONT_EXTRA_KEY = "EXTRA_IS_FRONT";
    public CategoryTextAdapter colorAdapter;
    public RecyclerView colorRecycler;
    public io.reactivex.disposables.Disposable disposable;
    /**
     * Stays true when the fragment has no arguments. It is passed with the bitmap and color
     * callbacks so that one listener can tell the two instances apart.
     */
    public boolean isFront = true;
    public PortraitColorListener colorListener = null;
    /**
     * Sets the strip's initial highlight when the adapter is built. Later, only onCategorySelected
     * changes it.
     */
    public int selectedIndex = 0;
    /**
     * After loading, element 0 is null and element i (i ≥ 1) is the category shown on page i. The
     * pager's page count is the size of this list.
     */
    public List<CategoryPortrait> portraits = new ArrayList<>();
    /**
     * Final, and handed by reference to CategoryTextAdapter, so it is refilled in place and never
     * replaced. A new list would not reach the adapter.
     */
    public final List<String> categoryNames = new ArrayList<>();
    public CustomViewPager viewPager;

    /**
     * Receives results from the child pages. Color choices arrive through onPermissionResult,
     * carrying the chosen value and its array.
     */
    public interface PortraitColorListener {
        void onBitmapReady(boolean isFront, Bitmap bitmap);

        void onCancel();

        void onComplete();

        void onPermissionResult(boolean isFront, int index, int[] values);
    }

    /**
     * Creates the pages and acts as the callback for both kinds of child page. It reads the
     * enclosing fragment's fields at the time of each call.
     */
    public class PortraitPagerAdapter extends FragmentPagerAdapter implements ColorFragment.ColorCallback, PortraitBackgroundFragment.BackgroundCallback {
        public PortraitPagerAdapter(@NonNull FragmentManager fm) {
            // 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page
            // being shown reaches the resumed state.
            super(fm, 1);
        }

        @Override
        @NonNull
        public Fragment getItem(int index) {
            // Index 0 always builds the color picker, so the null at portraits[0] is never passed
            // on. Any other index gets its category, or null when the index is out of range.
            if (index != 0) {
                return PortraitBackgroundFragment.newInstance((index < 0 || index >= PortraitColorFragment.this.portraits.size()) ? null : PortraitColorFragment.this.portraits.get(index)).setCallback(this);
            }
            ColorFragment colorFragment = new ColorFragment();
            // The callback is set on the field directly, so the picker reports to this adapter
            // from the moment it is created.
            colorFragment.callback = this;
            return colorFragment;
        }

        @Override
        public void onColorSelected(int resVal, int[] colorResSet) {
            if (PortraitColorFragment.this.colorListener != null) {
                PortraitColorFragment.this.colorListener.onPermissionResult(PortraitColorFragment.this.isFront, resVal, colorResSet);
            }
        }

        @Override
        public void onClose() {
            if (PortraitColorFragment.this.colorListener != null) {
                PortraitColorFragment.this.colorListener.onCancel();
            }
        }

        @Override
        public int getCount() {
            return PortraitColorFragment.this.portraits.size();
        }

        @Override
        public void onReady() {
            if (PortraitColorFragment.this.colorListener != null) {
                PortraitColorFragment.this.colorListener.onComplete();
            }
        }

        @Override
        public void onBitmapPicked(Bitmap bitmap) {
            if (PortraitColorFragment.this.colorListener != null) {
                PortraitColorFragment.this.colorListener.onBitmapReady(PortraitColorFragment.this.isFront, bitmap);
            }
        }
    }

    /**
     * isFront goes into the arguments Bundle rather than a field, because the framework restores
     * arguments when it recreates the fragment.
     */
    public static PortraitColorFragment newInstance(boolean isFront) {
        Bundle args = new Bundle();
        PortraitColorFragment fragment = new PortraitColorFragment();
        args.putBoolean(IS_FRONT_EXTRA_KEY, isFront);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isFront keeps its default of true.
        if (getArguments() != null) {
            this.isFront = getArguments().getBoolean(IS_FRONT_EXTRA_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portrait_color, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Builds the category list on the io scheduler and delivers it on the main thread, where views
     * may be touched. The Disposable is kept so that onPortraitsLoaded can end the subscription.
     */
    public final void loadPortraits() {
        this.disposable = Observable.fromCallable(new Callable<List<CategoryPortrait>>() {
            @Override
            public List<CategoryPortrait> call() {
                return PortraitUtil.getListPortraitBackground(PortraitColorFragment.this.listener);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(list -> onPortraitsLoaded(list));
    }

    /**
     * Applies the single emitted list, then disposes the subscription. The isDisposed check makes
     * a second dispose call a no-op.
     */
    private void onPortraitsLoaded(List list) throws Exception {
        applyPortraits(list);
        io.reactivex.disposables.Disposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    /**
     * Returns this, so the call can be chained after newInstance.
     */
    public PortraitColorFragment setListener(PortraitColorListener colorListener) {
        this.colorListener = colorListener;
        return this;
    }

    /**
     * The strip adapter is bound to categoryNames before loading starts. The load fills that same
     * list, and the strip then shows it through notifyDataSetChanged.
     */
    public final void initViews(View view) {
        this.viewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
        this.viewPager.setSwipeLocked(true);
        this.colorRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the normal start-to-end
        // order.
        this.colorRecycler.setLayoutManager(new LinearLayoutManager(this.listener, 0, false));
        this.colorAdapter = new CategoryTextAdapter(this.listener, this.categoryNames, this.selectedIndex);
        // Strip taps come back to onCategorySelected in this fragment.
        this.colorAdapter.listener = this;
        this.colorRecycler.setAdapter(this.colorAdapter);
        loadPortraits();
    }

    /**
     * Any exception is only printed, not rethrown. For example, getString throws when the fragment
     * is no longer attached. The lists are then left as far as they had been filled.
     */
    public final void applyPortraits(List<CategoryPortrait> list) {
        try {
            this.portraits.clear();
            this.portraits.addAll(list);
            // the first page is the plain color picker, so it has no portrait category
            this.portraits.add(0, null);
            // categoryNames is rebuilt from scratch as well, so it keeps matching the pages.
            this.categoryNames.clear();
            // Builds one name per page. For a loaded list [A, B], portraits becomes [null, A, B]
            // and the names become the R.string.color text, A.name and B.name.
            for (int i = 0; i < this.portraits.size(); i++) {
                if (i == 0) {
                    this.categoryNames.add(getString(R.string.color));
                } else {
                    this.categoryNames.add(this.portraits.get(i).name);
                }
            }
            // The adapter may still be null if results arrive before initViews has run, so it is
            // notified only when present.
            RecyclerView.Adapter adapter = this.colorAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (this.viewPager != null) {
                // A fresh adapter is created for each load, so the pager rebuilds its pages from
                // the new list instead of keeping pages built earlier.
                PortraitPagerAdapter pagerAdapter = new PortraitPagerAdapter(getChildFragmentManager());
                this.viewPager.setAdapter(pagerAdapter);
                // With 3 or more pages, the limit is raised to size - 1 so every page stays alive.
                // For example, 5 pages give a limit of 4. With fewer pages, ViewPager's default
                // limit of 1 already covers the other page.
                if (this.portraits.size() >= 3) {
                    this.viewPager.setOffscreenPageLimit(this.portraits.size() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCategorySelected(int index) {
        // Drops indices outside the page range. Before loading, portraits is empty, so every tap
        // is dropped.
        if (index < 0 || index >= this.portraits.size()) {
            return;
        }
        // The index is stored even if the pager is gone, so the value is kept for later use.
        this.selectedIndex = index;
        CustomViewPager customViewPager = this.viewPager;
        if (customViewPager != null) {
            customViewPager.setCurrentItem(index);
        }
    }
}
