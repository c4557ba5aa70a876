/*
 * Shows sticker categories as a horizontal tab strip above a ViewPager with one StickerTabFragment
 * page per category. Both views read the shared categories list, which loadCategories fills either
 * from the WatchedAdManager cache or from a background RxJava load. applyCategories refreshes both
 * adapters and then reselects the category passed to newInstance. A sticker bitmap picked in any
 * page travels through CategoryPagerAdapter to this fragment's listener. A category chosen in the
 * store comes back through onStickerSelected.
 */
package sticker.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.view.CustomViewPager;
import com.zenbetix.photocollagemaker.util.StickerUtils;
import com.hstech.photocollagemaker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.adapter.StickerCategoryAdapter;
import app.store.ui.StickerStoreFragment;
import app.ui.base.BaseCallbackFragment;

import app.manager.WatchedAdManager;

public class StickerCategoryFragment extends BaseCallbackFragment implements StickerCategoryAdapter.OnStickerClickListener, StickerStoreFragment.StickerStoreListener {

    /**
     * The Bundle key for the preselected category, read back in onCreate.
     */
    public static final String ARG_ITEM = "EXTRA_ITEM";

    public CustomViewPager viewPager;
    public RecyclerView recyclerView;
    public CategoryPagerAdapter pagerAdapter;
    public StickerCategoryAdapter stickerAdapter;
    /**
     * Only ever cleared and refilled in place, never reassigned, because the adapters hold or read
     * this same list object.
     */
    public List<CategoriesSticker> categories = new ArrayList<>();

    /**
     * Reset to 0 on each category load and moved by selectSticker. StickerCategoryAdapter only
     * receives it when it is constructed.
     */
    public int selectedIndex = 0;
    /**
     * The category to highlight after categories load. It is null when the fragment was created
     * without arguments.
     */
    public CategoriesSticker selectedSticker = null;

    /**
     * Holds the background category load so it can be disposed once results arrive.
     */
    public io.reactivex.disposables.Disposable disposable;

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }


    /**
     * Receives bitmaps forwarded from the tab pages. While it is null, picked stickers are
     * dropped.
     */
    public BitmapCallback listener = null;

    public static StickerCategoryFragment newInstance(CategoriesSticker item) {
        StickerCategoryFragment fragment = new StickerCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedSticker = getArguments().getParcelable(ARG_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Returns this so calls can be chained, e.g. newInstance(item).withListener(cb).
     */
    public StickerCategoryFragment withListener(BitmapCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both adapters and the views must exist before loadCategories runs at the end. On the cached
     * path, applyCategories runs synchronously and notifies the adapters straight away.
     */
    public final void initViews(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The adapter gets the shared categories list and is refreshed through stickerAdapter.notifyDataSetChanged()
        // when that list changes.
        stickerAdapter = new StickerCategoryAdapter(hostActivity, categories, selectedIndex);
        stickerAdapter.listener = this;
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(stickerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The bounds check keeps a page index from reaching the tab adapter while the list
                // is shorter than the pager.
                if (stickerAdapter != null && i < categories.size()) {
                    stickerAdapter.changeSelection(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        (view.findViewById(R.id.btn_accept)).setOnClickListener(this::onBackClicked);
        (view.findViewById(R.id.btn_store)).setOnClickListener(this::onStoreClicked);

        loadCategories();
    }

    private void onBackClicked(View v) {
        hostActivity.onBackPressed();
    }

    private void onStoreClicked(View v) {
        openStoreFragment();
    }

    /**
     * The host activity must be a FunctionActivity or this cast throws. The store reports its
     * choice back through onStickerSelected.
     */
    public final void openStoreFragment() {
        FunctionActivity activity = (FunctionActivity) hostActivity;
        StickerStoreFragment storeFragment = new StickerStoreFragment();
        storeFragment.setListener(this);
        activity.replaceFragment(storeFragment, true);
    }

    /**
     * Updates the list, refreshes both the tab strip and the pager, and then selects the
     * preselected category. For example, if the preselected category matches entry 3,
     * selectedIndex goes from 0 to 3.
     */
    public final void applyCategories(List<CategoriesSticker> list) {
        this.categories.clear();
        this.categories.addAll(list);
        this.selectedIndex = 0;

        if (stickerAdapter != null) {
            stickerAdapter.notifyDataSetChanged();
        }

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

        if (selectedSticker != null) {
            selectSticker(selectedSticker);
        }
    }


    // Uses the cached categories when present, otherwise loads them in the background.
    public final void loadCategories() {
        // The cache is used only when it is non-null and non-empty. Otherwise StickerUtils runs on
        // an io thread and the result is delivered on the main thread, where the views can be
        // touched.
        if (WatchedAdManager.getInstance().getStickerCategories() != null && WatchedAdManager.getInstance().getStickerCategories().size() > 0) {
            applyCategories(WatchedAdManager.getInstance().getStickerCategories());
        } else {
            disposable = io.reactivex.Observable.fromCallable(new Callable<List<CategoriesSticker>>() {
                @Override
                public List<CategoriesSticker> call() {
                    return StickerUtils.getListCategorySticker(hostActivity);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(list -> onCategoriesLoaded(list));

        }
    }

    /**
     * An empty or null result is ignored, so any earlier contents stay in place. After a
     * successful apply the subscription is disposed.
     */
    private void onCategoriesLoaded(List<CategoriesSticker> list) throws Exception {
        if (list == null || list.size() == 0) return;
        applyCategories(list);

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onStickerClick(CategoriesSticker sticker, int position) {

        // Tab positions outside the list are ignored. Otherwise the pager page and the tab
        // highlight are moved together.
        if (position < 0 || position >= categories.size()) return;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        if (stickerAdapter != null) {
            stickerAdapter.changeSelection(position);
        }
    }


    /**
     * Builds one StickerTabFragment per category from the outer categories list and relays each
     * tab's bitmaps to the outer listener, dropping null bitmaps.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter implements StickerTabFragment.BitmapCallback {

        public CategoryPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, 1);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The adapter registers itself as the bitmap listener of each page it creates.
            return StickerTabFragment.newInstance(categories.get(position)).withBitmapListener(this);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
            if (listener != null && bitmap != null) {
                listener.onBitmapReady(bitmap);
            }
        }
    }


    /**
     * Does nothing until the fragment is attached. Categories are matched by thumb_big, ignoring
     * case, and empty values never match. Only the first match is used. It then redraws the old
     * and new tab items, scrolls the strip and turns the pager.
     */
    public final void selectSticker(CategoriesSticker sticker) {
        if (!isAdded()) {
            return;
        }
        if (sticker == null) {
            return;
        }

        for (int i = 0; i < categories.size(); i++) {
            if (!TextUtils.isEmpty(sticker.thumb_big) &&
                    !TextUtils.isEmpty(categories.get(i).thumb_big) &&
                    sticker.thumb_big.equalsIgnoreCase(categories.get(i).thumb_big)) {
                int lastIndex = this.selectedIndex;
                this.selectedIndex = i;

                if (stickerAdapter != null) {
                    // After a reload shrinks the list, an old index can fall outside it, so only
                    // an in-range previous item is redrawn. Example: moving from 0 to 2 redraws
                    // items 0 and 2.
                    if (lastIndex >= 0 && lastIndex < categories.size()) {
                        stickerAdapter.notifyItemChanged(lastIndex);
                    }
                    stickerAdapter.notifyItemChanged(i);
                }

                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(i);
                }

                if (viewPager != null) {
                    viewPager.setCurrentItem(i);
                }

                break;
            }
        }
    }

    /**
     * Called by StickerStoreFragment when a category is picked in the store.
     */
    @Override
    public void onStickerSelected(CategoriesSticker sticker) {
        selectSticker(sticker);
    }
}
