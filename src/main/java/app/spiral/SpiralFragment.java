/*
 * Runs a four-tab spiral photo editor. AsyncTrimLoader turns the passed bitmap or Uri into an
 * original and a background bitmap, which are prepared on an RxJava io thread. Once layout has
 * run, the background ImageView and HSpiralView are sized to fit the container. Child tab
 * fragments, wired through the inner pager adapter, send back spiral overlays, layer effects, blur
 * and gray levels, and new backgrounds; these change the shared bitmap fields. Saving composes the
 * image off the main thread, then either hands it to a ResultListener or, after a storage check
 * and a full-screen ad, opens a result page.
 */
package app.spiral;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;


import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.bean.spiral.ListSpiral;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.view.CustomViewPager;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.Boast;
import com.zenbetix.photocollagemaker.util.FileUtils;
import com.hstech.photocollagemaker.R;
import com.lib.hmuview.HSpiralView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

import ads.AdViewHelper;
import ads.AnalyticsHelper;

import app.ui.base.BaseCallbackFragment;
import blur.BlurHelper;
import cutout.CutoutCache;
import app.collage.tabs.EraserFragment;
import loader.AsyncTrimLoader;
import app.ui.dialog.BackgroundPickerDialog;
import app.ui.fragment.SaveResultFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Acts as its own click listener, background-picker listener and cutout callback, so results from
 * the picker dialog and the eraser screen come back to this instance.
 */
public class SpiralFragment extends BaseCallbackFragment implements View.OnClickListener, BackgroundPickerDialog.BackgroundPickerListener, EraserFragment.CutoutCallback {
    public static final String EXTRA_FUNC_TYPE_KEY = "EXTRA_FUNC_TYPE";

    /**
     * These constants are also the ViewPager page positions that getItem switches on, so they must
     * stay 0 to 3 to match getCount.
     */
    public static final int TAB_SPIRAL = 0;
    public static final int TAB_BACKGROUND = 1;
    public static final int TAB_MOTION = 2;
    public static final int TAB_ADJUST = 3;
    public static final String EXTRA_URI_KEY = "EXTRA_URI";
    public static final String EXTRA_IS_PHOTO_EDITOR_KEY = "EXTRA_IS_PHOTO_EDITOR";

    public ImageView spiralImage;
    public ImageView backgroundTabImage;
    public ImageView motionImage;
    public ImageView adjustImage;
    public TextView spiralLabel;
    public TextView backgroundLabel;
    public TextView motionLabel;
    public TextView adjustLabel;
    public CustomViewPager viewPager;

    /**
     * Source image, set either by newInstanceFromBitmap as a copy or by the loader through
     * setBitmaps.
     */
    public Bitmap originalBitmap;
    /**
     * Background handed to spiralView; replaced by the loader or by onCutoutDone, and scaled up in
     * prepareBitmaps when small.
     */
    public Bitmap backgroundBitmap;
    public HSpiralView spiralView;
    public ImageView backgroundImage;
    public View progressLayout;
    /**
     * Holds whichever load or save subscription started last; both pipelines dispose it when they
     * finish.
     */
    public io.reactivex.disposables.Disposable workDisposable;
    public View layoutContainer;
    public Uri imageUri = null;

    /**
     * Drives tab highlighting and is forwarded to spiralView.setType in updateTabs.
     */
    public HSpiralView.ViewMode selectedMode = HSpiralView.ViewMode.SPIRAL;

    /**
     * applyFilters only acts on values above 1, so 0 and 1 both mean no blur or no gray.
     */
    public int blurRadius = 0;
    public int grayLevel = 0;
    public boolean isPhotoEditor = true;

    /**
     * Unfiltered base for the background image; applyFilters copies it on every call, so blur and
     * gray never stack on top of earlier results.
     */
    public Bitmap processedBitmap;
    /**
     * Filtered bitmap currently shown; released and rebuilt on each applyFilters call.
     */
    public Bitmap displayBitmap;
    /**
     * Cutout state from the eraser, passed back to EraserFragment on the next visit; its bitmap is
     * released when it is replaced.
     */
    public CutoutCache sourceImage = null;
    /**
     * Keeps 6 when no arguments are set. Value 9 opens the motion tab with layer effect (10, 100).
     * Values 10 and 11 open the adjust tab with gray 100 or blur 25.
     */
    public int funcType = 6;
    public ResultListener resultListener = null;

    /**
     * Runs on the io thread. If both sides are under 1080, the background is scaled by the larger
     * of the two ratios, so its shorter side becomes 1080. For example, 540x720 gives ratios 2.0
     * and 1.5, and 2.0 yields 1080x1440. If either side is 1080 or more, it is left alone.
     */
    private String prepareBitmaps() throws Exception {
        if (backgroundBitmap != null) {
            int w = backgroundBitmap.getWidth();
            int h = backgroundBitmap.getHeight();
            if (w < 1080 && h < 1080) {
                float ratio = Math.max((float) 1080 / (float) w, (float) 1080 / (float) h);
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, (int) (ratio * w), (int) (ratio * h), true);
            }
        }

        // A mutable copy, so releasing or replacing processedBitmap later leaves originalBitmap
        // intact.
        if (originalBitmap != null) {
            processedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        // Single emitted value; onNext ignores it, and only completion drives the next step.
        return "Load Data";
    }

    /**
     * Target of the AsyncTrimLoader callback: stores both bitmaps, then starts the preparation
     * pipeline.
     */
    private void setBitmaps(Bitmap originalBitmap, Bitmap backgroundBitmap) {
        this.originalBitmap = originalBitmap;
        this.backgroundBitmap = backgroundBitmap;
        processSpiralAsync();
    }

    /**
     * Runs on the main thread with the composed bitmap. It ends the save subscription and hides
     * progress before branching.
     */
    private void handleSavedBitmap(Bitmap finalBitmap) throws Exception {
        if (workDisposable != null && !workDisposable.isDisposed()) {
            workDisposable.dispose();
        }
        hideProgress();

        // Photo-editor mode hands the bitmap to the listener, even if null, and closes, skipping
        // the storage check and the ad.
        if (isPhotoEditor) {
            if (resultListener != null) {
                resultListener.onResult(finalBitmap);
            }
            ((FunctionActivity) listener).closeTopFragment();
            return;
        }

        // The warning text is the two string resources joined around "2MB".
        final String text = getResources().getString(R.string.no_space_left_on_device1) + "2MB" + getResources().getString(R.string.no_space_left_on_device2);
        if (FileUtils.isStorageLow()) {
            Boast.cancel();
            Boast.makeText(listener, text, Toast.LENGTH_SHORT).show();
            return;
        }

        // A null composition shows the generic error toast instead of the result page.
        if (finalBitmap != null) {
            showAdThenOpen(finalBitmap);
        } else {
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Aspect-fits the bitmap inside layoutContainer. It uses the smaller of container width over
     * bitmap width and container height over bitmap height. For a 1080x1500 container and a
     * 1080x1440 bitmap, the ratios are 1.0 and about 1.04, so the result is 1080x1440. View sizes
     * are zero before layout, which is why postLayoutUpdate posts this call.
     */
    private void fitBitmapToView(Bitmap bitmap, boolean isResetData) {
        // Taken before the new size is applied, so it can be compared with the fitted aspect
        // further down.
        float previewRatio = (1.0f * spiralView.getWidth() / spiralView.getHeight());
        float scaleHeight = 1.0f * layoutContainer.getWidth() / bitmap.getWidth();
        float scaleWidth = 1.0f * layoutContainer.getHeight() / bitmap.getHeight();
        float scale = Math.min(scaleHeight, scaleWidth);
        int w = (int) (bitmap.getWidth() * scale);
        int h = (int) (bitmap.getHeight() * scale);
        // The background image and the spiral view get the same w by h so the overlay lines up
        // with the picture.
        ViewGroup.LayoutParams params = backgroundImage.getLayoutParams();
        params.width = w;
        params.height = h;
        backgroundImage.setLayoutParams(params);

        ViewGroup.LayoutParams spiralParams = spiralView.getLayoutParams();
        spiralParams.width = w;
        spiralParams.height = h;
        spiralView.setLayoutParams(params);

        // True on first load from onComplete; false after a background change from
        // onBackgroundBitmap.
        if (isResetData) {
            applySpiralSize(w, h);
            // function types 11 and 10 start with a preset blur or grayscale
            if (funcType == 11) {
                blurRadius = 25;
                grayLevel = 0;
                applyFilters();
            } else if (funcType == 10) {
                blurRadius = 0;
                grayLevel = 100;
                applyFilters();
            } else {
                // Other function types show the prepared bitmap without filters.
                backgroundImage.setImageBitmap(bitmap);
            }
        } else {
            // Exact float comparison; fitAll is told whether the fitted aspect differs from the
            // view's earlier one.
            boolean needMeetSize = previewRatio != (1.0f * w / h);
            spiralView.fitAll(w, h, needMeetSize);
            // Reapplies the current blur and gray levels to the new processedBitmap.
            applyFilters();
        }
    }

    /**
     * Reached only from the full-screen ad callback in showAdThenOpen.
     */
    private void openResultPage(Bitmap finalBitmap) {
        ((FunctionActivity) listener).replaceFragment(SaveResultFragment.newInstance(finalBitmap, false), false);
    }

    /**
     * Receives the composed bitmap in photo-editor mode, where the result is returned instead of
     * saved.
     */
    public interface ResultListener {
        void onResult(Bitmap outBitmap);
    }

    /**
     * Copies the bitmap so the caller may recycle its own. A null or recycled input leaves
     * originalBitmap null. No arguments are set, so onCreate keeps isPhotoEditor true and funcType
     * 6.
     */
    public static SpiralFragment newInstanceFromBitmap(Bitmap bitmap) {
        SpiralFragment fragment = new SpiralFragment();
        if (bitmap != null && !bitmap.isRecycled()) {
            fragment.originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        fragment.isPhotoEditor = true;
        return fragment;
    }

    /**
     * Values travel in the arguments because onCreate reads them back; the direct isPhotoEditor
     * assignment matches what onCreate then restores.
     */
    public static SpiralFragment newInstanceFromUri(Uri imagePath, int funcType) {
        SpiralFragment fragment = new SpiralFragment();
        fragment.isPhotoEditor = false;
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_URI_KEY, imagePath);
        args.putBoolean(EXTRA_IS_PHOTO_EDITOR_KEY, false);
        args.putInt(EXTRA_FUNC_TYPE_KEY, funcType);
        fragment.setArguments(args);
        return fragment;
    }

    public final void initNativeAd(View view) {
        FrameLayout adViewContainer = view.findViewById(R.id.native_view);
        AdViewHelper.showNativeSmallDark(listener, adViewContainer, "NATIVE_SPIRAL");
    }

    /**
     * Gives the spiral view its background at the fitted size, marks it as the original, and
     * clears both overlay images. Function type 9 also gets the layer effect (10, 100). Returns
     * early if the view is not bound.
     */
    public final void applySpiralSize(int w, int h) {
        if (spiralView == null) return;
        spiralView.setBackgroundBitmap(backgroundBitmap, w, h);
        spiralView.setIsBackgroundOriginal(true);
        spiralView.setImages(null, null, w, h);
        if (funcType == 9) {
            spiralView.setLayerEffect(10, 100);
        }
        spiralView.invalidate();
    }

    /**
     * Outside photo-editor mode, back opens the background picker dialog instead of leaving.
     */
    public void handleBack() {
        if (isPhotoEditor) {
            ((FunctionActivity) listener).closeTopFragment();
        } else {
            showBackgroundDialog();
        }
    }

    @Override
    public void onCloseRequested() {
        ((FunctionActivity) listener).closeTopFragment();
    }

    /**
     * Returns this so it can be chained after a factory method.
     */
    public SpiralFragment setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    /**
     * Binds views before anything reads them. The initial tab is chosen from funcType before
     * updateTabs runs. A raw preview is shown while loading, and runProcessing starts last so the
     * fields its callbacks touch already exist.
     */
    public final void initViews(View view) {
        initNativeAd(view);

        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_spiral).setOnClickListener(this);
        view.findViewById(R.id.btn_background).setOnClickListener(this);
        view.findViewById(R.id.btn_motion).setOnClickListener(this);
        view.findViewById(R.id.btn_adjust).setOnClickListener(this);
        view.findViewById(R.id.btn_eraser).setOnClickListener(this);
        view.findViewById(R.id.btn_save).setOnClickListener(this);

        ImageView saveImage = view.findViewById(R.id.img_save);
        // Accept icon in photo-editor mode, save icon otherwise.
        saveImage.setImageResource(isPhotoEditor ? R.drawable.ic_accept : R.drawable.ic_save);

        layoutContainer = view.findViewById(R.id.layout_container);
        backgroundImage = view.findViewById(R.id.img_background);
        spiralView = view.findViewById(R.id.spiral_view);
        progressLayout = view.findViewById(R.id.layout_progress);

        spiralImage = view.findViewById(R.id.img_spiral);
        backgroundTabImage = view.findViewById(R.id.img_tab_background);
        motionImage = view.findViewById(R.id.img_motion);
        adjustImage = view.findViewById(R.id.img_adjust);

        spiralLabel = view.findViewById(R.id.tv_spiral);
        backgroundLabel = view.findViewById(R.id.tv_background);
        motionLabel = view.findViewById(R.id.tv_motion);
        adjustLabel = view.findViewById(R.id.tv_adjust);

        viewPager = view.findViewById(R.id.view_pager);
        SpiralPagerAdapter spiralPagerAdapter = new SpiralPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(spiralPagerAdapter);
        // A limit of 4 keeps every page alive. Swiping is locked so only the tab buttons change
        // pages, keeping selectedMode in step with the pager.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setSwipeLocked(true);

        if (funcType == 9) {
            selectedMode = HSpiralView.ViewMode.MOTION;
            viewPager.setCurrentItem(TAB_MOTION);
        } else if (funcType == 11 || funcType == 10) {
            selectedMode = HSpiralView.ViewMode.ADJUST;
            viewPager.setCurrentItem(TAB_ADJUST);
        }

        // Interim preview: the Uri via Glide, otherwise the passed bitmap. Failures are logged,
        // not thrown.
        try {
            if (imageUri != null) {
                Glide.with(listener).load(imageUri).into(backgroundImage);
            } else if (originalBitmap != null) {
                backgroundImage.setImageBitmap(originalBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateTabs();
        runProcessing();
    }

    /**
     * The listener is set before show so picker results reach this fragment.
     */
    public final void showBackgroundDialog() {
        BackgroundPickerDialog dialog = new BackgroundPickerDialog();
        dialog.listener = this;
        dialog.show(listener.getSupportFragmentManager(), BackgroundPickerDialog.class.getSimpleName());
    }

    /**
     * Null-guarded because it can be called before initViews has bound the view.
     */
    public final void showProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null bitmap returns silently; otherwise the result page opens from the ad callback.
     */
    public final void showAdThenOpen(Bitmap finalBitmap) {
        if (finalBitmap == null) {
            return;
        }
        AdViewHelper.showFullScreenAd(listener, () -> openResultPage(finalBitmap));
    }

    /**
     * Builds displayBitmap from a fresh copy of processedBitmap, then optionally blurs it and then
     * grays it. Exceptions are logged and leave the previous image on screen.
     */
    public final void applyFilters() {
        try {
            if (backgroundImage == null) return;
            // Before preparation finishes, the original is shown center-cropped instead.
            if (processedBitmap == null) {
                backgroundImage.setImageBitmap(originalBitmap);
                backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return;
            }
            BitmapHelper.releaseBitmap(displayBitmap);
            displayBitmap = processedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (blurRadius > 1) {
                int w = displayBitmap.getWidth();
                int h = displayBitmap.getHeight();
                // Downscales before blurring so the blur is cheap. If the width is over 500, the
                // width becomes 500; otherwise the height does. For example, 1080x1440 becomes
                // 500x666.
                if (w > 500 || h > 500) {
                    if (w > 500) {
                        displayBitmap = Bitmap.createScaledBitmap(displayBitmap, 500, (int) ((1.0f * 500 / w) * h), true);
                    } else {
                        displayBitmap = Bitmap.createScaledBitmap(displayBitmap, (int) ((1.0f * 500 / h) * w), 500, true);
                    }
                }
                displayBitmap = BlurHelper.blur(listener, displayBitmap, blurRadius);
            }
            // Draws through a grayscale color matrix into a new ARGB_8888 bitmap, then releases
            // the ungrayed one.
            if (grayLevel > 1 && displayBitmap != null) {
                try {
                    Bitmap outBitmap = Bitmap.createBitmap(displayBitmap.getWidth(), displayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(outBitmap);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setFilterBitmap(true);
                    paint.setColorFilter(new ColorMatrixColorFilter(BitmapHelper.getColorGrayScaleMatrix(grayLevel)));
                    canvas.drawBitmap(displayBitmap, 0f, 0f, paint);
                    BitmapHelper.releaseBitmap(displayBitmap);
                    displayBitmap = outBitmap;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (backgroundImage != null) {
                backgroundImage.setImageBitmap(displayBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The active tab gets alpha 1 and white text; the others get alpha 0.3 and white_50. The
     * spiral view is switched to the same mode.
     */
    public final void updateTabs() {
        spiralImage.setAlpha(selectedMode == HSpiralView.ViewMode.SPIRAL ? 1.0f : .3f);
        backgroundTabImage.setAlpha(selectedMode == HSpiralView.ViewMode.BG ? 1.0f : .3f);
        motionImage.setAlpha(selectedMode == HSpiralView.ViewMode.MOTION ? 1.0f : .3f);
        adjustImage.setAlpha(selectedMode == HSpiralView.ViewMode.ADJUST ? 1.0f : .3f);
        spiralLabel.setTextColor(androidx.core.content.ContextCompat.getColor(listener, selectedMode == HSpiralView.ViewMode.SPIRAL ? R.color.white : R.color.white_50));
        backgroundLabel.setTextColor(androidx.core.content.ContextCompat.getColor(listener, selectedMode == HSpiralView.ViewMode.BG ? R.color.white : R.color.white_50));
        motionLabel.setTextColor(androidx.core.content.ContextCompat.getColor(listener, selectedMode == HSpiralView.ViewMode.MOTION ? R.color.white : R.color.white_50));
        adjustLabel.setTextColor(androidx.core.content.ContextCompat.getColor(listener, selectedMode == HSpiralView.ViewMode.ADJUST ? R.color.white : R.color.white_50));

        if (spiralView != null) spiralView.setType(selectedMode);
    }

    /**
     * Result from the eraser screen. It is ignored if the view is gone or the bitmap is null.
     * Otherwise it replaces the cutout state and the background, releasing the old bitmaps, and
     * applies the new background at the view's current size.
     */
    @Override
    public void onCutoutDone(Bitmap bitmap, CutoutCache cutoutCache) {
        if (spiralView == null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (sourceImage != null) {
            BitmapHelper.releaseBitmap(sourceImage.getBitmap());
        }
        sourceImage = cutoutCache;
        BitmapHelper.releaseBitmap(backgroundBitmap);
        backgroundBitmap = bitmap;
        spiralView.setBackgroundBitmap(bitmap, spiralView.getWidth(), spiralView.getHeight());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Tab buttons only act when the mode actually changes, so tapping the current tab does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                handleBack();
                break;
            case R.id.btn_spiral:
                if (selectedMode != HSpiralView.ViewMode.SPIRAL) {
                    selectedMode = HSpiralView.ViewMode.SPIRAL;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_SPIRAL);
                    }
                }
                break;
            case R.id.btn_background:
                if (selectedMode != HSpiralView.ViewMode.BG) {
                    selectedMode = HSpiralView.ViewMode.BG;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_BACKGROUND);
                    }
                }
                break;
            case R.id.btn_motion:
                if (selectedMode != HSpiralView.ViewMode.MOTION) {
                    selectedMode = HSpiralView.ViewMode.MOTION;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_MOTION);
                    }
                }
                break;
            case R.id.btn_adjust:
                if (selectedMode != HSpiralView.ViewMode.ADJUST) {
                    selectedMode = HSpiralView.ViewMode.ADJUST;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_ADJUST);
                    }
                }
                break;
            case R.id.btn_eraser:
                // The eraser needs both bitmaps; it opens through shareResult after a full-screen
                // ad.
                if (originalBitmap != null && backgroundBitmap != null) {
                    AdViewHelper.showFullScreenAd(listener, this::shareResult);
                } else {
                    Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_save:
                saveImage();
                break;
        }
    }

    /**
     * Fragments from newInstanceFromBitmap have no arguments, so their field defaults stay.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUri = getArguments().getParcelable(EXTRA_URI_KEY);
            isPhotoEditor = getArguments().getBoolean(EXTRA_IS_PHOTO_EDITOR_KEY);
            funcType = getArguments().getInt(EXTRA_FUNC_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_spiral, container, false);
    }

    /**
     * Releases the held bitmaps, including the cutout's bitmap, before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        BitmapHelper.releaseBitmap(originalBitmap);
        BitmapHelper.releaseBitmap(backgroundBitmap);
        BitmapHelper.releaseBitmap(processedBitmap);
        BitmapHelper.releaseBitmap(displayBitmap);
        if (sourceImage != null) {
            BitmapHelper.releaseBitmap(sourceImage.getBitmap());
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // Logs the screen event only when the analytics singleton exists.
        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.instance.logItemEvent("on_screen_spiral");
        }
    }

    /**
     * Implements the listener of each of the four pages, so page events write straight into the
     * outer fragment's fields.
     */
    public class SpiralPagerAdapter extends FragmentPagerAdapter implements SpiralListFragment.SpiralListListener, MotionFragment.MotionListener, AdjustFragment.AdjustListener, BackgroundFragment.BackgroundListener {

        public SpiralPagerAdapter(@NonNull FragmentManager fm) {
            // 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
            // visible page is resumed.
            super(fm, 1);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_SPIRAL: {
                    SpiralListFragment fragment = new SpiralListFragment();
                    fragment.listener = this;
                    return fragment;
                }
                case TAB_BACKGROUND: {
                    BackgroundFragment fragment = new BackgroundFragment();
                    fragment.listener = this;
                    return fragment;
                }
                case TAB_MOTION:
                    return MotionFragment.newInstance(funcType).setListener(this);
                case TAB_ADJUST:
                    return AdjustFragment.newInstance(funcType).setListener(this);
            }
            // Out-of-range positions get an empty fragment.
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * A null pick clears the overlays. Otherwise both images are loaded from assets on the
         * calling thread and passed front first, then back.
         */
        @Override
        public void onSpiralPicked(ListSpiral listSpiral) {
            if (spiralView == null) return;
            showProgress();
            if (listSpiral == null) {
                spiralView.setImages(null, null, spiralView.getWidth(), spiralView.getHeight());
            } else {
                Bitmap sprialBackImage = BitmapHelper.loadBitmapFromAssets(listener, listSpiral.file_back);
                Bitmap sprialFrontImage = BitmapHelper.loadBitmapFromAssets(listener, listSpiral.file_front);
                spiralView.setImages(sprialFrontImage, sprialBackImage, spiralView.getWidth(), spiralView.getHeight());
            }
            spiralView.invalidate();
            hideProgress();
        }

        @Override
        public void onSizeSelected(int number, int direction) {
            if (spiralView == null) return;
            spiralView.setLayerEffect(number, direction);
            spiralView.invalidate();
        }

        /**
         * The outer field is qualified because the parameter shadows it.
         */
        @Override
        public void onAdjust(int blurRadius, int grayValue) {
            SpiralFragment.this.blurRadius = blurRadius;
            grayLevel = grayValue;
            applyFilters();
        }

        @Override
        public void onLoadStarted() {
            showProgress();
        }

        /**
         * A null background means reverting, so processedBitmap becomes a fresh copy of the
         * original. The refit runs with isResetData false, which calls fitAll and reapplies
         * filters.
         */
        @Override
        public void onBackgroundBitmap(Bitmap background) {
            if (spiralView == null) {
                return;
            }
            BitmapHelper.releaseBitmap(SpiralFragment.this.processedBitmap);
            SpiralFragment.this.processedBitmap = background;
            spiralView.setIsBackgroundOriginal(background == null);

            if (background == null) {
                if (SpiralFragment.this.originalBitmap != null) {
                    SpiralFragment.this.processedBitmap = SpiralFragment.this.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
            }
            postLayoutUpdate(SpiralFragment.this.processedBitmap, false);
        }

        @Override
        public void onLoadFinished() {
            hideProgress();
        }
    }

    /**
     * Opens the eraser with the current bitmaps and cutout; its result returns through
     * onCutoutDone.
     */
    public final void shareResult() {
        ((FunctionActivity) listener).replaceFragment(EraserFragment.newInstance(originalBitmap, backgroundBitmap, sourceImage).setCallback(this), true);
    }

    /**
     * Composes the image on an io thread and delivers it on the main thread to handleSavedBitmap.
     * On error it only logs and hides progress.
     */
    public final void saveImage() {
        if (spiralView == null) return;
        SpiralFragment fragment = this;
        showProgress();
        workDisposable = Observable
                .fromCallable(new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() {
                        // Reads the fields when the call runs on the io thread, not when the save
                        // was requested.
                        return spiralView.composeBitmap(processedBitmap, originalBitmap, grayLevel, blurRadius, backgroundBitmap);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Bitmap bitmap) -> fragment.handleSavedBitmap(bitmap), (Throwable e) -> {
                    e.printStackTrace();
                    fragment.hideProgress();
                });
    }

    /**
     * Posting defers the fit until layoutContainer has measured. A null container or bitmap skips
     * it.
     */
    public final void postLayoutUpdate(Bitmap bitmap, boolean isRefreshData) {
        if (layoutContainer == null) return;
        if (bitmap == null) return;
        SpiralFragment fragment = this;
        layoutContainer.post(() -> fragment.fitBitmapToView(bitmap, isRefreshData));
    }

    /**
     * The onSubscribe disposable is kept in workDisposable. On completion, a missing background
     * shows an error and finishes the activity if attached. Otherwise the first fit runs with a
     * reset. onError only disposes and does not hide progress.
     */
    public final void processSpiralAsync() {
        SpiralFragment fragment = this;
        Observable
                .fromCallable(() -> fragment.prepareBitmaps())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if (workDisposable != null && !workDisposable.isDisposed()) {
                            workDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            hideProgress();
                            if (backgroundBitmap == null) {
                                if (isAdded()) {
                                    Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    listener.finish();
                                }
                            } else {
                                SpiralFragment.this.postLayoutUpdate(processedBitmap, true);
                            }
                            if (workDisposable != null && !workDisposable.isDisposed()) {
                                workDisposable.dispose();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String value) {

                    }

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {
                        SpiralFragment.this.workDisposable = d;
                    }
                });

    }

    /**
     * Progress stays visible until a later step hides it. The loader receives the bitmap and the
     * Uri, either of which may be null, and its two results go to setBitmaps.
     */
    public final void runProcessing() {
        showProgress();
        SpiralFragment fragment = this;
        new AsyncTrimLoader(listener, originalBitmap, imageUri).load((Bitmap _original, Bitmap _background) -> fragment.setBitmaps(_original, _background));
    }

    public final void hideProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }
}
