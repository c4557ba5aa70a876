/*
 * Shows an EditorItem's image in a GL preview and lets the user choose a filter, its intensity and
 * the six adjustments, then returns a full-size result. Two tabs (a filter list and
 * AdjustFragment) report back through FilterPagerAdapter. The adapter updates the shared fields,
 * and applyFilter rebuilds the config string that the preview uses. The accept button first closes
 * an open intensity panel. Otherwise it closes without a result if nothing was changed, or runs
 * SimpleAdjustFilterJob and passes its bitmap and settings to FilterListener.
 */
package app.collage.filter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zenbetix.photocollagemaker.bean.EditorItem;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.view.CustomViewPager;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.FiltersUtil;
import com.hstech.photocollagemaker.R;

import app.ui.base.BaseCallbackFragment;

import ads.AdViewHelper;

import org.wysaid.view.ImageGLSurfaceView;

import app.collage.task.SimpleAdjustFilterJob;

/**
 * `listener` comes from BaseCallbackFragment and is used as a Context and cast to
 * FunctionActivity, so it has to be set before the views are built.
 */
public class FilterFragment extends BaseCallbackFragment {

    public ImageGLSurfaceView glView;
    /**
     * The full config given to the GL view, made from baseConfig plus the six adjustments.
     */
    public String filterConfig;
    /**
     * Strength of the chosen filter. Picking a new filter resets it to 1.
     */
    public float intensity = 1f;
    public EditorItem item;
    public Bitmap sourceBitmap;
    /**
     * Index of the chosen filter. 0 hides the original button.
     */
    public int posFilter = 0;
    public FilterListener filterListener = null;
    /**
     * Config of the chosen filter alone, without the adjustments.
     */
    public String baseConfig = "";
    /**
     * Mutable copy shown in the preview. onDestroyView releases it; sourceBitmap is left alone.
     */
    public Bitmap filterBitmap;
    public TabLayout tabLayout;
    public float brightness = 0f;
    public float contrast   = 1f;
    public float saturation = 1f;
    public float vignette   = 0.6f;
    public float sharpen    = 0;
    public float temp       = 0;
    /**
     * Set once any filter, intensity or adjustment change goes through, and never cleared. When it
     * is false, accept closes without rendering.
     */
    public boolean adjusted = false;
    public View progressView;
    public View originalButton;
    public View containerView;

    /**
     * Loads the item before attachment so the pager and the preview can read its fields later.
     */
    public static FilterFragment createInstance(EditorItem item) {
        FilterFragment f = new FilterFragment();
        f.loadItem(item);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_adjust, container, false);
    }

    /**
     * Releases the GL view first and then the copy it was showing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (glView != null) {
            glView.release();
            glView = null;
        }
        BitmapHelper.releaseBitmap(filterBitmap);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * A null item leaves every field at its default.
     */
    public final void loadItem(EditorItem item) {
        if (item == null) return;
        this.item = item;
        this.sourceBitmap = item.getSrcBitmap();
        this.baseConfig = this.item.getFilterConfig();
        this.posFilter = this.item.getPosFilter();
        this.intensity = this.item.getFilterIntensity();
        this.brightness = item.getCurBrightness();
        this.contrast   = item.getCurContrast();
        this.saturation = item.getCurSaturation();
        this.vignette   = item.getCurVignette();
        this.sharpen    = item.getCurSharpen();
        this.temp       = item.getCurTemp();
        this.filterConfig = FiltersUtil.getFilterAdjustConfig(
                item.getFilterConfig(),
                item.getCurBrightness(),
                item.getCurContrast(),
                item.getCurSaturation(),
                item.getCurVignette(),
                item.getCurSharpen(),
                item.getCurTemp());
    }

    /**
     * Calls setupGlView before the surface exists, so showSourceBitmap runs once the surface is
     * created.
     */
    public final void initViews(View view) {
        initNativeAd(view);
        tabLayout = view.findViewById(R.id.tab_layout);
        CustomViewPager viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(new FilterPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setSwipeLocked(true);
        tabLayout.setBackgroundColor(ContextCompat.getColor(listener, R.color.colorApp));
        view.findViewById(R.id.btn_accept).setOnClickListener(v ->
                showFilterPanel());
        progressView = view.findViewById(R.id.layout_progress);
        glView = view.findViewById(R.id.img_photo);
        containerView = view.findViewById(R.id.container_filter);
        setupGlView();
        originalButton = view.findViewById(R.id.btn_original);
        // The empty click handler makes the button clickable, so it keeps getting the gesture
        // through ACTION_UP even though onTouch returns false.
        originalButton.setOnClickListener(v -> { });
        // While the button is held down the image is shown without the filter.
        originalButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // An empty config shows the image unfiltered while the button is held.
                        glView.setFilterWithConfig("");
                        break;
                    case MotionEvent.ACTION_UP:
                        // Restores the full config, adjustments included.
                        glView.setFilterWithConfig(filterConfig);
                        break;
                }
                return false;
            }
        });
        updateOriginalButton();
    }

    /**
     * showSourceBitmap runs when the GL surface reports that it has been created.
     */
    public final void setupGlView() {
        if (glView == null) return;
        glView.setSurfaceCreatedCallback(this::showSourceBitmap);
        glView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
    }

    /**
     * Scales the bitmap to fit inside the container while keeping its aspect ratio. For example, a
     * 1080x1200 container and a 2000x1000 bitmap give min(0.54, 1.2) = 0.54, so 1080x540.
     */
    private void fitGlViewToSource() {

        if (sourceBitmap == null) return;
        float scale = Math.min(containerView.getWidth() * 1.0f / sourceBitmap.getWidth(), containerView.getHeight() * 1.0f / sourceBitmap.getHeight());
        int newW = (int) (sourceBitmap.getWidth()  * scale);
        int newH = (int) (sourceBitmap.getHeight() * scale);

        ViewGroup.LayoutParams lp = glView.getLayoutParams();
        lp.width  = newW;
        lp.height = newH;
        glView.setLayoutParams(lp);
        // Registers the surface callback again after the resize.
        setupGlView();
    }

    /**
     * Rebuilds the config from the current fields, and does this on every change, so the preview
     * always shows all settings together.
     */
    public final void applyFilter() {
        adjusted = true;
        filterConfig = FiltersUtil.getFilterAdjustConfig(baseConfig, brightness, contrast, saturation, vignette, sharpen, temp);
        // Before the view is built, or after it is destroyed, only the fields are updated.
        if (glView != null) {
            glView.setFilterWithConfig(filterConfig);
            glView.setFilterIntensity(intensity);
        }
    }

    public final void updateOriginalButton() {
        if (originalButton == null) return;
        originalButton.setVisibility(posFilter == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Gives the GL view its own mutable ARGB_8888 copy and then applies the current config and
     * intensity.
     */
    private void showSourceBitmap() {
        if (sourceBitmap == null) return;
        filterBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        glView.setImageBitmap(filterBitmap);
       // With an empty config the filter is left off, and only the intensity is set.
       if (!TextUtils.isEmpty(filterConfig)) {
            glView.setFilterWithConfig(filterConfig);
        }
        glView.setFilterIntensity(intensity);
    }

    /**
     * Runs from the accept button. If the intensity panel is open, it pops the panel and shows the
     * tabs again. Otherwise the screen closes.
     */
    public void showFilterPanel() {
        Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (currentFragment != null && currentFragment.isAdded()) {
            removeChild(currentFragment);
            if (tabLayout != null) {
                tabLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!adjusted) {
                ((FunctionActivity) listener).closeTopFragment();
            } else {
                if (progressView != null)
                    progressView.setVisibility(View.VISIBLE);
                // Renders the full-size result off the preview before handing it back.
                SimpleAdjustFilterJob job = new SimpleAdjustFilterJob(
                        sourceBitmap,
                        baseConfig,
                        intensity,
                        brightness,
                        contrast,
                        saturation,
                        vignette,
                        sharpen,
                        temp
                );
                // The result comes back through onBitmapReady.
                job.callback = this::onBitmapReady;
                job.execute();
            }
        }
    }

    /**
     * Hides the progress view, hands over the result with the settings that produced it, and
     * closes the screen even when no FilterListener is set.
     */
    private void onBitmapReady(Bitmap result) {
        if (progressView != null) progressView.setVisibility(View.GONE);
        if (filterListener != null)
            filterListener.onApply(
                    adjusted,
                    result,
                    baseConfig,
                    intensity,
                    posFilter,
                    brightness,
                    contrast,
                    saturation,
                    vignette,
                    sharpen,
                    temp
            );
        ((FunctionActivity) listener).closeTopFragment();
    }

    /**
     * Pops the back stack entry tagged with the fragment's class name, and every entry above it,
     * which matches the tag used in addChild.
     */
    public final void removeChild(Fragment fragment) {
        final String tag = fragment.getClass().getName();
        getChildFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Puts the fragment into my_fragment on the back stack, tagged with its class name, so
     * removeChild can pop it.
     */
    public final void addChild(Fragment fragment) {
        final String tag = fragment.getClass().getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.my_fragment, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    // Resizes the preview once the container has been laid out.
    public final void postFitGlView() {
        // Deferred until after layout, since the container's width and height are 0 until it has
        // been measured.
        containerView.post(this::fitGlViewToSource);
    }

    public FilterFragment setListener(FilterListener listener) {
        filterListener = listener;
        return this;
    }

    /**
     * Fills native_view with a small dark native ad.
     */
    public final void initNativeAd(View view) {
        FrameLayout native_layout = view.findViewById(R.id.native_view);
        AdViewHelper.showNativeSmallDark(listener, native_layout, "NATIVE_ALL");
    }

    public interface FilterListener {
        void onApply(boolean adjusted,
                     Bitmap bitmap,
                     String baseConfig,
                     float intensity,
                     int posFilter,
                     float brightness,
                     float contrast,
                     float saturation,
                     float vignette,
                     float sharpen,
                     float temp);
    }

    /**
     * Builds the two tabs and receives their callbacks, writing straight into the outer fragment's
     * fields.
     */
    public class FilterPagerAdapter extends FragmentPagerAdapter implements FilterFragment2.FilterListener, AdjustFragment.AdjustListener, FilterIntensityFragment.IntensityCallback {

        /**
         * This initializer runs when the adapter is constructed, so `listener` has to be set by
         * then.
         */
        public String[] titles = {
                listener.getString(R.string.filter),
                listener.getString(R.string.adjust)
        };

        public FilterPagerAdapter(@NonNull FragmentManager fm) {
            // Only the visible tab reaches the resumed state.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Page 0 is the filter list, starting at posFilter. Page 1 is AdjustFragment, built from
         * the original item instead of the current fields.
         */
        @Override
        @NonNull
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FilterFragment2.newInstance(posFilter, sourceBitmap)
                            .setListener(this);
                case 1:
                    return AdjustFragment.createFromEditor(item)
                            .setListener(this);
            }
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * A new filter starts at full intensity and keeps the current adjustments.
         */
        @Override
        public void onFilterSelected(String config, int pos) {
            intensity = 1f;
            baseConfig = config;
            posFilter  = pos;
            applyFilter();
            updateOriginalButton();
        }

        /**
         * Choosing the selected filter again opens the intensity panel over the tabs. The accept
         * button later pops it and shows the tabs again.
         */
        @Override
        public void onFilterReselected() {
            if (tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            }
            addChild(FilterIntensityFragment.newInstance(intensity).setCallback(this));
        }

        /**
         * Only the intensity changes here, so the GL view doesn't need a new config.
         */
        @Override
        public void onIntensityChanged(float intensity) {
            adjusted = true;
            FilterFragment.this.intensity = intensity;
            if (FilterFragment.this.glView != null) {
                FilterFragment.this.glView.setFilterIntensity(intensity);
            }
        }

        /**
         * The parameters have the same names as the fields, so each assignment goes through
         * FilterFragment.this.
         */
        @Override
        public void onAdjustChanged(
                float brightness,
                float contrast,
                float saturation,
                float vignette,
                float sharpen,
                float temp
        ) {
            FilterFragment.this.brightness = brightness;
            FilterFragment.this.contrast = contrast;
            FilterFragment.this.saturation = saturation;
            FilterFragment.this.vignette = vignette;
            FilterFragment.this.sharpen = sharpen;
            FilterFragment.this.temp = temp;
            applyFilter();
        }
    }
}
