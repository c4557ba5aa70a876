/*
 * Builds a template store screen: a horizontal strip of category names above a pager holding one
 * CategoryTemplateFragment per category, plus a banner ad. initViews wires up the views and then
 * calls loadCategories. loadCategories takes the categories cached by WatchedAdManager when that
 * cache is non-empty, and otherwise reads them with TemplateUtil on an io thread and delivers them
 * on the main thread. showCategories fills the shared categories list that both adapters read,
 * then builds the pager. currentCategory is the one selection that both the strip and the pager
 * follow, and selectCategory keeps them in step.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.zenbetix.photocollagemaker.bean.template.CategoryTemplate;
import com.zenbetix.photocollagemaker.bean.template.ListTemplate;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.TemplateUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import ads.AdViewHelper;
import ads.BannerLoader;
import app.ui.base.BaseCallbackFragment;
import app.manager.WatchedAdManager;

public class StoreTemplateFragment extends BaseCallbackFragment {

    /**
     * Argument keys read back in onCreate.
     */
    public static final String KEY_IS_FROM_STORE = "EXTRA_IS_FROM_STORE";
    public static final String KEY_CUR_CATEGORY = "EXTRA_CUR_CATEGORY";

    public RecyclerView recyclerView;
    public ViewPager viewPager;

    public CategoryAdapter categoryAdapter;
    public TemplatePagerAdapter pagerAdapter;

    public boolean isFromStore = true;

    /**
     * Shared by CategoryAdapter and TemplatePagerAdapter; showCategories fills it in place so both
     * adapters see the same data.
     */
    public final List<CategoryTemplate> categories = new ArrayList<>();
    /**
     * Index of the selected category; it colours the strip item and picks the pager page, and is
     * reset to 0 when it falls outside the loaded list.
     */
    public int currentCategory = 0;

    /**
     * Centres the category strip on snap and is used to scroll the chosen name into view when the
     * page changes.
     */
    public GravitySnapHelper snapHelper;
    /**
     * Handle of the background load, disposed once its result has been shown.
     */
    public io.reactivex.disposables.Disposable loadDisposable;
    /**
     * Progress bar that is shown only while categories load in the background.
     */
    public View loadingView;

    /**
     * Told of the chosen template after closeStore has run; when it is null, no one is notified.
     */
    public OnTemplateChosenListener listener = null;

    public static StoreTemplateFragment newInstance(boolean isFromStore, int currentCategory) {
        Bundle       args     = new Bundle();
        StoreTemplateFragment fragment = new StoreTemplateFragment();
        args.putBoolean(KEY_IS_FROM_STORE, isFromStore);
        args.putInt(KEY_CUR_CATEGORY, currentCategory);
        fragment.setArguments(args);
        return fragment;
    }

    public StoreTemplateFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.isFromStore = getArguments().getBoolean(KEY_IS_FROM_STORE);
            this.currentCategory = getArguments().getInt(KEY_CUR_CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_template, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public StoreTemplateFragment setListener(OnTemplateChosenListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The strip adapter is attached before loading so that showCategories can refresh it.
     * viewPager must also be found before loadCategories runs, since setupPager returns early
     * without it.
     */
    public final void initViews(View view) {
        initBannerAd(view);

        view.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);

        this.viewPager = view.findViewById(R.id.view_pager);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.loadingView = view.findViewById(R.id.progress_bar);

        categoryAdapter = new CategoryAdapter();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        this.snapHelper = new GravitySnapHelper(Gravity.CENTER);
        this.snapHelper.attachToRecyclerView(this.recyclerView);

        this.recyclerView.setAdapter(categoryAdapter);

        loadCategories();
    }

    public final void initBannerAd(View view) {
        FrameLayout nativeView = view.findViewById(R.id.native_view);
        AdViewHelper.showBannerStore(activity, nativeView, "BANNER_STORE", BannerLoader.BannerOptions.LARGE_BANNER);
    }

    public final void loadCategories() {

        // A non-empty cache is shown at once on the calling thread, and no progress bar appears.
        if (WatchedAdManager.getInstance().getCategoryTemplates() != null && WatchedAdManager.getInstance().getCategoryTemplates().size() > 0) {
            showCategories(WatchedAdManager.getInstance().getCategoryTemplates());
            return;
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // TemplateUtil.getListTemplate runs on an io thread, and its result comes back on the main
        // thread, where views may be touched. On error the stack trace is printed and the progress
        // bar is hidden, leaving the screen without categories.
        loadDisposable = Observable
                .fromCallable(new Callable<List<CategoryTemplate>>() {
                    @Override
                    public List<CategoryTemplate> call() {
                        return TemplateUtil.getListTemplate(activity);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCategoriesLoaded, throwable -> {
                    throwable.printStackTrace();
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void onCategoriesLoaded(List data) throws Exception {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }

        showCategories(data);

        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    public final void showCategories(List<CategoryTemplate> data) {
        // Null or empty data leaves the previous categories and pager untouched.
        if (data == null || data.size() == 0) {
            return;
        }

        try {
            this.categories.clear();
            this.categories.addAll(data);

            // For example, a saved index of 7 with 5 loaded categories falls back to the first
            // category.
            if (this.currentCategory >= this.categories.size()) {
                this.currentCategory = 0;
            }

            if (this.categoryAdapter != null) {
                this.categoryAdapter.notifyDataSetChanged();
            }

            setupPager();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupPager() {
        if (viewPager == null)
            return;

        // Built on the child fragment manager so that the category pages belong to this fragment.
        pagerAdapter = new TemplatePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive: with 5 categories the limit becomes 4, so all pages stay
        // attached while swiping. With 2 or fewer categories the default limit of one neighbour
        // already covers them.
        if (categories.size() > 2) {
            viewPager.setOffscreenPageLimit(categories.size() - 1);
        }

        // Opens the pager on the selected category only when its index is valid.
        if (this.currentCategory >= 0 && currentCategory < this.categories.size()) {
            viewPager.setCurrentItem(this.currentCategory);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updates the strip without moving the pager again, since the pager has already
                // changed page, then scrolls the strip to the new name.
                try {
                    selectCategory(position, false);
                    if(snapHelper != null)
                        snapHelper.smoothScrollToPosition(position);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Both the old and the new strip items are rebound so that only one shows the pressed style;
     * indexes outside categories are skipped. scrollPager is true for taps on the strip and false
     * when the pager itself triggered the change.
     */
    public final void selectCategory(int position, boolean scrollPager) {
        if (categoryAdapter == null) {
            return;
        }

        try {
            int previous = this.currentCategory;
            this.currentCategory = position;

            // redraw the previously and the newly selected category
            if (previous >= 0 && previous < categories.size()) {
                categoryAdapter.notifyItemChanged(previous);
            }
            if (position >= 0 && position < categories.size()) {
                categoryAdapter.notifyItemChanged(position);
            }

            if (viewPager != null && scrollPager) {
                viewPager.setCurrentItem(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBackClicked(View view) {
        activity.onBackPressed();
    }

    /**
     * In store mode the whole activity finishes. Otherwise the host is cast to FunctionActivity
     * and only its top fragment is closed.
     */
    public void closeStore() {
        if (this.isFromStore) {
            this.activity.finish();
        } else {
            ((FunctionActivity) this.activity).closeTopFragment();
        }
    }

    public class TemplatePagerAdapter extends FragmentPagerAdapter implements CategoryTemplateFragment.OnTemplateSelectedListener {

        public TemplatePagerAdapter(@NonNull FragmentManager fm) {
            super(fm, 1);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Each page receives its category, the store flag and its position, and reports picks
            // back to this adapter.
            CategoryTemplate category = categories.get(i);
            CategoryTemplateFragment       fragment = CategoryTemplateFragment.newInstance(isFromStore, category, i);
            return fragment.setListener(this);
        }

        @Override
        public int getCount() {
            return StoreTemplateFragment.this.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public void onTemplateSelected(ListTemplate template) {
            // The store closes first, and then the listener gets the template along with
            // currentCategory, which holds the page last selected.
            closeStore();

            if (StoreTemplateFragment.this.listener != null) {
                StoreTemplateFragment.this.listener.onTemplateChosen(template, currentCategory);
            }
        }
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull CategoryViewHolder viewHolder, int i) {
            CategoryTemplate category = StoreTemplateFragment.this.categories.get(i);
            if (category != null) {
                viewHolder.nameView.setText("" + category.category_name);
            }

            // The selected item gets the pressed background with white text; every other item gets
            // the normal background with black text.
            viewHolder.nameView.setBackgroundResource(StoreTemplateFragment.this.currentCategory == i ? R.drawable.bg_tv_category_press : R.drawable.bg_tv_category_normal);
            viewHolder.nameView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, StoreTemplateFragment.this.currentCategory == i ? R.color.white : R.color.black));
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            return new CategoryViewHolder(inflater.inflate(R.layout.category_template_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return StoreTemplateFragment.this.categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public final TextView nameView;

            public CategoryViewHolder(@NonNull View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.tv_name);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();

                // A negative position means the holder is no longer bound to an item, so the tap
                // is ignored.
                if (pos < 0) {
                    return;
                }

                // Passing true moves the pager as well, which then fires onPageSelected and
                // scrolls the strip to the tapped name.
                selectCategory(pos, true);
            }
        }
    }

    public interface OnTemplateChosenListener {
        void onTemplateChosen(ListTemplate template, int indexCategory);
    }
}
