/*
 * Places one photo inside a frame of selectable aspect ratio over a changeable background (blurred
 * copy, color, gradient, pattern or a picked image). It then either hands the rendered snapshot
 * back to a caller or sends it on to a save screen. The bitmap is loaded on an IO thread through
 * RxJava. On completion, the frame is sized on the main thread after the container has been
 * measured, and the square view receives a copy of the original plus a blurred background. A
 * swipe-locked four-page pager holds the ratio, background, border and zoom tabs, and its inner
 * adapter is the listener for every tool panel, so all panel callbacks write back into the
 * fragment's shared fields (ratio, backgroundItem, workingBitmap, borderEnabled). Background
 * editors are pushed into a separate child container with its own back stack, and back handling
 * cancels or pops those before leaving the screen.
 */
package border;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.base.BaseCallbackFragment;
import app.collage.ui.RatioFragment;
import app.gallery.GalleryFragment;
import app.ui.fragment.SaveResultFragment;

import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.photocollagemaker.bean.RatioItem;
import com.zenbetix.photocollagemaker.bean.pattern.BackgroundItem;
import com.zenbetix.photocollagemaker.bean.pattern.CategoriesPattern;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.view.CustomViewPager;
import com.zenbetix.photocollagemaker.util.BackgroundUtil;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.Boast;
import com.zenbetix.photocollagemaker.util.FileUtils;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.zenbetix.photocollagemaker.util.PlatformUtil;
import com.zenbetix.photocollagemaker.util.ResizeImage;
import com.hstech.photocollagemaker.R;
import com.lib.hmuview.HSquareView;

import ads.AdViewHelper;
import ads.AnalyticsHelper;

import blur.BlurHelper;

import app.ui.dialog.BackgroundPickerDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import editor.panel.BackgroundFragment;
import editor.panel.BlurFragment;
import editor.panel.ColorFragment;
import editor.panel.GradientFragment;
import editor.panel.PatternFragment;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Implements TransformListener so that a gesture on the square view resets the zoom page. It
 * implements BackgroundPickerListener so that the confirm dialog shown on back can close the
 * screen.
 */
public class SquareFragment extends BaseCallbackFragment
        implements View.OnClickListener, HSquareView.TransformListener, BackgroundPickerDialog.BackgroundPickerListener {

    /**
     * Argument key read in onCreate for the photo to load; only newInstanceFromUri sets it.
     */
    public static final String URI_EXTRA = "EXTRA_URI";
    /**
     * newInstanceFromUri always stores false under this key. The bitmap factory sets no arguments,
     * so in that case isPhotoEditor keeps its field default of true.
     */
    public static final String PHOTO_EDITOR_EXTRA = "EXTRA_IS_PHOTO_EDITOR";

    /**
     * Pager page positions. They must match the order in SquarePagerAdapter.getItem, and
     * findPagerFragment also uses them to rebuild page tags.
     */
    public static final int TAB_RATIO_INDEX      = 0;
    public static final int TAB_BACKGROUND_INDEX = 1;
    public static final int TAB_BORDER_INDEX     = 2;
    public static final int TAB_ZOOM_INDEX       = 3;

    /**
     * Receives the framed snapshot in photo-editor mode; onSaveClicked calls it before it asks the
     * screen to close.
     */
    public interface SquareResultListener {
        void onResult(Bitmap bitmap);
    }

    /**
     * Selected bottom tab. updateTabs highlights it, and onClick maps each value to a pager index.
     */
    public enum ToolTab {RATIO, BACKGROUND, BORDER, ZOOM}

    /**
     * initViews switches this to BACKGROUND to match the pager's first shown page.
     */
    public ToolTab currentTab = ToolTab.RATIO;

    public ImageView   ratioIcon,  backgroundIcon,  borderIcon,  zoomIcon;
    public TextView    ratioLabel, backgroundLabel, borderLabel, zoomLabel;
    public View        backButton, saveButton;
    public View        containerLayout, progressLayout;
    public HSquareView  squareView;

    /**
     * Visible only while the border tab is selected and the border page has enabled color. Its
     * 0..10 range is set in initViews, and each change is forwarded to the border page.
     */
    public SeekBar        borderColorSeekBar;
    public CustomViewPager viewPager;

    /**
     * Used only when isPhotoEditor is false; loadBitmap decodes it on the IO thread.
     */
    public Uri     imageUri        = null;
    /**
     * Untouched source image. It is set by newInstanceFromBitmap or by loadBitmap, and released in
     * onDestroy, so it outlives view recreation.
     */
    public Bitmap  originalBitmap  = null;
    /**
     * Source for every background blur. It starts as a copy of the original, the gallery result in
     * onResult replaces it, and onDestroyView releases it.
     */
    public Bitmap  workingBitmap   = null;

    /**
     * Chooses between two flows. When true, save returns the snapshot to resultListener and back
     * closes directly. When false, save goes through the save screen and back first asks through a
     * dialog.
     */
    public boolean          isPhotoEditor  = true;
    /**
     * True while loadBitmap runs; handleBackPress ignores back presses while it is set.
     */
    public boolean          loading        = false;
    /**
     * Committed background. applySquareBitmap lazily sets it to the default, and most panel
     * callbacks do nothing while it is null.
     */
    public BackgroundItem   backgroundItem;
    public io.reactivex.disposables.Disposable           disposable;
    /**
     * Frame width divided by height. Values at or above 1 fill the container width, and smaller
     * values fill its height (see updateSquareLayout).
     */
    public float            ratio          = 1f;
    public boolean          borderEnabled  = false;
    /**
     * False between onStop and the next onResume; load completion skips handing the bitmap to the
     * border page while it is false.
     */
    public boolean          resumed        = true;
    public SquareResultListener resultListener = null;

    /**
     * Takes its own ARGB_8888 mutable copy, so the caller keeps ownership of the bitmap it passed.
     * A null or recycled input leaves originalBitmap null, and scheduleLayout then never lays out
     * the frame.
     */
    public static SquareFragment newInstanceFromBitmap(Bitmap bitmap){
        SquareFragment squareFragment1 = new SquareFragment();
        if (bitmap != null && !bitmap.isRecycled()) {
            squareFragment1.originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        squareFragment1.isPhotoEditor = true;
        return squareFragment1;
    }

    /**
     * Stores the URI in fragment arguments, which the framework keeps across recreation. A null
     * uri still yields a fragment in non-editor mode, and loadBitmap then loads nothing.
     */
    public static SquareFragment newInstanceFromUri(Uri uri){
        SquareFragment squareFragment1 = new SquareFragment();
        Bundle bundle = new Bundle();
        if (uri != null) {
            bundle.putParcelable(URI_EXTRA, uri);
        }
        bundle.putBoolean(PHOTO_EDITOR_EXTRA, false);
        squareFragment1.setArguments(bundle);
        return squareFragment1;
    }

    /**
     * Returns this so the call can be chained after a factory method. The listener is a plain
     * field and is not part of the arguments.
     */
    public SquareFragment setResultListener(SquareResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            imageUri      = getArguments().getParcelable(URI_EXTRA);
            isPhotoEditor = getArguments().getBoolean(PHOTO_EDITOR_EXTRA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square, container, false);
    }

    @Override
    public void onDestroyView() {
        BitmapHelper.releaseBitmap(workingBitmap);
        if (squareView != null) {
            squareView.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        BitmapHelper.releaseBitmap(originalBitmap);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.instance.logItemEvent("on_screen_square");
        }
    }

    /**
     * Order matters here. All views and the pager are bound before updateTabs, which dereferences
     * the icons, labels and seek bar. loadImage runs last so its completion finds containerLayout
     * and squareView. An offscreen limit of 4 with four pages keeps every page alive, so the
     * getFragments loops in load completion and notifyBackgroundChanged can reach the border and
     * background pages before those tabs are visited.
     */
    public final void initViews(View view){
        loadNativeAd(view);
        backButton = view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        saveButton = view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        ImageView imgSave = view.findViewById(R.id.img_save);
        // Shows a confirm icon in editor mode and a save icon otherwise, matching the two
        // onSaveClicked flows.
        imgSave.setImageResource(isPhotoEditor ? R.drawable.ic_accept : R.drawable.ic_save);
        view.findViewById(R.id.btn_ratio    ).setOnClickListener(this);
        view.findViewById(R.id.btn_background).setOnClickListener(this);
        view.findViewById(R.id.btn_border   ).setOnClickListener(this);
        view.findViewById(R.id.btn_zoom     ).setOnClickListener(this);
        this.squareView = view.findViewById(R.id.square_view);
        this.squareView.setTransformListener(this);
        this.ratioIcon       = view.findViewById(R.id.img_ratio);
        this.backgroundIcon  = view.findViewById(R.id.img_bg);
        this.borderIcon      = view.findViewById(R.id.img_border);
        this.zoomIcon        = view.findViewById(R.id.img_zoom);
        this.ratioLabel      = view.findViewById(R.id.tv_ratio);
        this.backgroundLabel = view.findViewById(R.id.tv_background);
        this.borderLabel     = view.findViewById(R.id.tv_border);
        this.zoomLabel       = view.findViewById(R.id.tv_zoom);
        this.containerLayout = view.findViewById(R.id.layout_container);
        this.progressLayout  = view.findViewById(R.id.layout_progress);
        this.borderColorSeekBar = view.findViewById(R.id.seek_bar_border_color);
        this.borderColorSeekBar.setMax(10);
        this.viewPager = view.findViewById(R.id.view_pager);
        final SquarePagerAdapter pagerAdapter = new SquarePagerAdapter(getChildFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        // Pages change only through the tab buttons, which keeps currentTab and the shown page in
        // step.
        this.viewPager.setSwipeLocked(true);
        this.viewPager.setOffscreenPageLimit(4);
        this.viewPager.setCurrentItem(TAB_BACKGROUND_INDEX);
        this.currentTab = ToolTab.BACKGROUND;
        setupSeekBar();
        updateTabs();
        loadImage();
    }

    /**
     * Fills the native_view frame with a small ad, passing listener as the host.
     */
    public final void loadNativeAd(View view) {
        FrameLayout frameLayout = view.findViewById(R.id.native_view);
        AdViewHelper.showNativeSmallDark(listener, frameLayout, "NATIVE_SQUARE");
    }

    public final void setupSeekBar() {
        // Each progress change (0..10) goes to the border page, but only once that page exists and
        // is attached.
        this.borderColorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Fragment fragment = findPagerFragment(TAB_BORDER_INDEX);
                if (fragment != null && fragment.isAdded() && fragment instanceof BorderTabFragment) {
                    ((BorderTabFragment) fragment).onColorOffsetChanged(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Returns null until the pager has created the page at that position, so every caller checks
     * the result.
     */
    public final Fragment findPagerFragment(int position) {
        // Pages are tagged by the pager adapter as "android:switcher:<pager id>:<position>"
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /**
     * Runs loadBitmap on the IO scheduler and observes on the main thread. The placeholder string
     * in onNext is ignored, and all follow-up work happens in onComplete.
     */
    public final void loadImage() {
        this.loading = true;
        showProgress();
        Observable.fromCallable(this::loadBitmap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {
                        // Kept so the subscription can be disposed once it finishes or fails.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String message) {}

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        loading = false;
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Clears loading before the layout, so back presses work again, and
                        // scheduleLayout(true) builds the frame and background. Exceptions are
                        // only printed; one example is getChildFragmentManager throwing when the
                        // fragment is no longer attached.
                        try {
                            hideProgress();
                            loading = false;
                            scheduleLayout(true);
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            if (resumed) {
                                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                    // Only the first attached border page gets the source; the
                                    // break stops the search.
                                    if (fragment != null && fragment instanceof BorderTabFragment && fragment.isAdded()) {
                                        ((BorderTabFragment) fragment).setSourceBitmap(originalBitmap);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * In non-editor mode this decodes imageUri, bounding both sides by the device width
     * resolution. In editor mode it keeps the bitmap given to the factory. In both cases the
     * working copy is taken here, off the main thread. It returns a non-null string because
     * RxJava's fromCallable does not accept a null result.
     */
    private String loadBitmap() throws Exception {
        if (!isPhotoEditor && imageUri != null) {
            int resolution = PlatformUtil.getWidthResolution(listener);
            this.originalBitmap = new ResizeImage(listener).getBitmapFromUri(listener, imageUri, resolution, resolution);
        }
        if (this.originalBitmap != null) {
            this.workingBitmap = this.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return "Load Bitmap";
    }

    /**
     * Posting to containerLayout defers the measurement until after a layout pass, so its width
     * and height are set. Nothing happens without a source bitmap. reloadBitmap true rebuilds the
     * image and background; false only refits the frame, as after a ratio change.
     */
    public final void scheduleLayout(final boolean reloadBitmap) {
        if (this.originalBitmap == null) {
            return;
        }
        this.containerLayout.post(() -> updateSquareLayout(reloadBitmap));
    }

    /**
     * Fits the ratio inside the container. For a 1080x1350 container and ratio 1.5, the base is
     * 1080x720 and scale min(1, 1.875) = 1. For a 600x1350 container and ratio 0.5, the base is
     * 675x1350, scale min(0.889, 1) = 0.889, and the frame becomes 600x1200.
     */
    private void updateSquareLayout(boolean reloadBitmap) {
        int containerWidth  = this.containerLayout.getWidth();
        int containerHeight = this.containerLayout.getHeight();
        int baseWidth;
        int baseHeight;
        if (this.ratio >= 1f) {
            baseWidth  = containerWidth;
            baseHeight = (int) (baseWidth / this.ratio);
        } else {
            baseHeight = containerHeight;
            baseWidth  = (int) (baseHeight * this.ratio);
        }
        float scale = Math.min(
                (containerWidth  * 1f) / baseWidth,
                (containerHeight * 1f) / baseHeight);
        int squareWidth  = (int) (baseWidth  * scale);
        int squareHeight = (int) (baseHeight * scale);
        ViewGroup.LayoutParams layoutParams = this.squareView.getLayoutParams();
        layoutParams.width  = squareWidth;
        layoutParams.height = squareHeight;
        this.squareView.setLayoutParams(layoutParams);
        // A full reload gives the view a fresh image and background. Otherwise the view keeps its
        // content and only refills to the new size.
        if (reloadBitmap) {
            applySquareBitmap(squareWidth, squareHeight);
        } else if (this.squareView != null) {
            this.squareView.refreshFill(squareWidth, squareHeight, true);
            this.squareView.invalidate();
        }
    }

    /**
     * Passes the square view a copy rather than originalBitmap itself. It then resets the
     * background to a blur at the stored intensity, taking the default item if none has been
     * chosen, and syncs the background list.
     */
    public final void applySquareBitmap(int squareWidth, int squareHeight) {
        if (this.squareView == null) return;
        Bitmap sourceBitmap = null;
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            sourceBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        this.squareView.setBitmap(sourceBitmap, squareWidth, squareHeight);
        if (this.backgroundItem == null) {
            this.backgroundItem = BackgroundUtil.getItemBackgroundDefault();
        }
        applyBlur(this.backgroundItem.blur_intensity);
        // Forcing BLUR here means a full reload replaces any earlier color, gradient or pattern
        // choice with the blur.
        this.backgroundItem.type = BackgroundItem.TYPE.BLUR;
        notifyBackgroundChanged();
        this.squareView.invalidate();
    }

    @Override
    public void onTransformed() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded() && fragment instanceof FitZoomFragment) {
                ((FitZoomFragment) fragment).resetZoom();
                return;
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                handleBackPress();
                return;
            case R.id.btn_save:
                onSaveClicked();
                return;
            case R.id.btn_ratio:
                if (currentTab != ToolTab.RATIO) {
                    currentTab = ToolTab.RATIO;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_RATIO_INDEX);
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_background:
                if (currentTab != ToolTab.BACKGROUND) {
                    currentTab = ToolTab.BACKGROUND;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_BACKGROUND_INDEX);
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_border:
                if (currentTab != ToolTab.BORDER) {
                    currentTab = ToolTab.BORDER;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_BORDER_INDEX);
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_zoom:
                if (currentTab != ToolTab.ZOOM) {
                    currentTab = ToolTab.ZOOM;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_ZOOM_INDEX);
                        return;
                    }
                    return;
                }
                return;
            default:
        }
    }

    /**
     * Checks run in this order. Presses are ignored while loading. An editor in the my_fragment
     * container is asked to cancel with its own animation, and any other fragment there is popped.
     * Only with that container empty does back leave the screen: directly in editor mode,
     * otherwise through the confirm dialog.
     */
    public void handleBackPress() {
        if (loading) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof BlurFragment) {
                ((BlurFragment) fragment).exitCancel();
                return;
            }
            if (fragment instanceof ColorFragment) {
                ((ColorFragment) fragment).animateCancel();
                return;
            } else if (fragment instanceof GradientFragment) {
                ((GradientFragment) fragment).animateCancel();
                return;
            } else if (fragment instanceof PatternFragment) {
                ((PatternFragment) fragment).animateCancel();
                return;
            } else {
                popFragment(fragment);
                return;
            }
        }
        if (isPhotoEditor) {
            ((FunctionActivity) listener).closeTopFragment();
        } else {
            showConfirmDialog();
        }
    }

    /**
     * Shown on the activity's fragment manager, not the child one; the dialog reports back through
     * onCloseRequested.
     */
    public final void showConfirmDialog() {
        BackgroundPickerDialog dialog = new BackgroundPickerDialog();
        dialog.listener = this;
        dialog.show(listener.getSupportFragmentManager(), BackgroundPickerDialog.class.getSimpleName());
    }

    /**
     * Called by the confirm dialog; closes this screen through the activity.
     */
    @Override
    public void onCloseRequested() {
        ((FunctionActivity) listener).closeTopFragment();
    }

    /**
     * The snapshot is taken first. In editor mode it goes to resultListener, and handleBackPress
     * then closes the screen if no editor panel is open. Otherwise, low storage shows a message
     * and a null snapshot shows an error toast; both stop the save.
     */
    public final void onSaveClicked() {
        if (this.squareView == null) return;
        Bitmap snapshot = this.squareView.createSnapshot();
        if (isPhotoEditor) {
            if (resultListener != null) {
                resultListener.onResult(snapshot);
            }
            handleBackPress();
            return;
        }
        // Builds the low-space message by wrapping a fixed 2MB figure between two string
        // resources.
        String sufficientMemory = getResources().getString(R.string.no_space_left_on_device1)
                + "2MB"
                + getResources().getString(R.string.no_space_left_on_device2);
        if (FileUtils.isStorageLow()) {
            Boast.cancel();
            Boast.makeText(listener, sufficientMemory, Toast.LENGTH_SHORT).show();
            return;
        }
        if (snapshot == null) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(listener, getString(R.string.error), 0).show();
            return;
        }
        saveBitmap(snapshot);
    }

    /**
     * finishWithBitmap is passed as the full-screen ad's callback, so the switch to the save
     * screen happens when the ad helper runs it.
     */
    public final void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        AdViewHelper.showFullScreenAd(listener, () -> finishWithBitmap(bitmap));
    }

    /**
     * Replaces this whole screen at activity level with the save result screen, which receives the
     * snapshot.
     */
    private void finishWithBitmap(Bitmap bitmap) {
        ((FunctionActivity) listener).replaceFragment(SaveResultFragment.newInstance(bitmap, false), false);
    }

    /**
     * Replaces whatever occupies my_fragment and records the entry under the fragment's class
     * name, so popFragment can find it again by the same name.
     */
    public final void pushFragment(Fragment fragment) {
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.my_fragment, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry and everything above
     * it are popped.
     */
    public final void popFragment(Fragment fragment) {
        String tag = fragment.getClass().getName();
        getChildFragmentManager().popBackStack(tag, 1);
    }

    /**
     * The selected tab gets its pressed drawable and the accent color, and the others get normal
     * drawables and white_50. The seek bar rule at the end is repeated in setColorEnabled, so the
     * two must change together.
     */
    public final void updateTabs() {
        this.ratioIcon.setImageResource(
                currentTab == ToolTab.RATIO ? R.drawable.ic_ratio_press : R.drawable.ic_ratio_normal);
        this.backgroundIcon.setImageResource(
                currentTab == ToolTab.BACKGROUND ? R.drawable.ic_background_press : R.drawable.ic_background_normal);
        this.borderIcon.setImageResource(
                currentTab == ToolTab.BORDER ? R.drawable.ic_border_press : R.drawable.ic_border_normal);
        this.zoomIcon.setImageResource(
                currentTab == ToolTab.ZOOM ? R.drawable.ic_zoom_press : R.drawable.ic_zoom_normal);
        this.ratioLabel.setTextColor(
                androidx.core.content.ContextCompat.getColor(listener, currentTab == ToolTab.RATIO ? R.color.colorAccent : R.color.white_50));
        this.backgroundLabel.setTextColor(
                androidx.core.content.ContextCompat.getColor(listener, currentTab == ToolTab.BACKGROUND ? R.color.colorAccent : R.color.white_50));
        this.borderLabel.setTextColor(
                androidx.core.content.ContextCompat.getColor(listener, currentTab == ToolTab.BORDER ? R.color.colorAccent : R.color.white_50));
        this.zoomLabel.setTextColor(
                androidx.core.content.ContextCompat.getColor(listener, currentTab == ToolTab.ZOOM ? R.color.colorAccent : R.color.white_50));
        if (currentTab == ToolTab.BORDER && borderEnabled) {
            this.borderColorSeekBar.setVisibility(View.VISIBLE);
        } else {
            this.borderColorSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies the stored backgroundItem to the square view. CUSTOM uses applyBlur(0), which
     * shows workingBitmap unblurred; that is where onResult puts the picked image.
     * Exceptions are logged, so a failed pattern load leaves the previous background in place.
     */
    public final void applyBackground(int width, int height) {
        // Does nothing until the square view is bound and a background is committed. width and
        // height are used only for PATTERN.
        if (squareView == null || backgroundItem == null) return;
        try {
            // Only the five listed types change the view; any other type leaves it as it is.
            switch (backgroundItem.type) {
                case CUSTOM:
                    applyBlur(0);
                    break;
                case BLUR:
                    applyBlur(backgroundItem.blur_intensity);
                    break;
                case COLOR:
                    squareView.setBackgroundColor(backgroundItem.color_code);
                    squareView.invalidate();
                    break;
                case GRADIENT:
                    if (backgroundItem.gradient_item != null) {
                        squareView.setGradient(
                                GradientUtil.getGradientType(backgroundItem.gradient_item.getType()),
                                backgroundItem.gradient_item.getColors());
                        squareView.invalidate();
                    }
                    break;
                case PATTERN: {
                    // The pattern is loaded from assets again on every call. It repeats only when
                    // its category says so, and a null category means no repeat.
                    Bitmap patternBitmap = BitmapHelper.loadBitmapFromAssets(listener, backgroundItem.pattern_path);
                    if (patternBitmap != null) {
                        squareView.setPatternBitmap(
                                patternBitmap,
                                backgroundItem.category_pattern != null && backgroundItem.category_pattern.is_repeat,
                                width, height);
                        squareView.invalidate();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intensity 0 or 1 shows an unblurred copy of workingBitmap. Larger values shrink a big image
     * before blurring. A 2000x1500 image becomes 500x375, an 800x3000 image becomes 500x1875, and
     * a 400x1000 image becomes 200x500. The background is then sized to the square view's current
     * size.
     */
    public final void applyBlur(int intensity) {
        if (workingBitmap == null || workingBitmap.isRecycled()) return;
        // Copying first means the unblurred path never hands workingBitmap itself to the view.
        // When a side exceeds 500, the scaled bitmap replaces this copy.
        Bitmap blurSource = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (intensity > 1) {
            int sourceWidth  = workingBitmap.getWidth();
            int sourceHeight = workingBitmap.getHeight();
            // Downscale large images to at most 500px before blurring
            if (sourceWidth > 500 || sourceHeight > 500) {
                if (sourceWidth > 500) {
                    blurSource = Bitmap.createScaledBitmap(
                            workingBitmap, 500, (int) (500.0f / sourceWidth * sourceHeight), true);
                } else {
                    blurSource = Bitmap.createScaledBitmap(
                            workingBitmap, (int) (500.0f / sourceHeight * sourceWidth), 500, true);
                }
            }
            blurSource = BlurHelper.blur(listener, blurSource, intensity);
        }
        if (squareView != null) {
            squareView.setBackgroundBitmap(blurSource, squareView.getWidth(), squareView.getHeight());
            squareView.invalidate();
        }
    }

    /**
     * Highlights the committed item in the first attached background page. Throwable is caught, so
     * a missing or detached child manager only prints.
     */
    public final void notifyBackgroundChanged() {
        try {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null && fragment instanceof BackgroundFragment && fragment.isAdded()) {
                    ((BackgroundFragment) fragment).selectItem(backgroundItem);
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showProgress() {
        if (progressLayout != null) progressLayout.setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        if (progressLayout != null) progressLayout.setVisibility(View.GONE);
    }

    /**
     * Hides back and save while an editor panel occupies my_fragment, and the select* methods show
     * them again. Both views must be bound.
     */
    public final void setSaveVisible(boolean visible) {
        if (backButton != null && saveButton != null) {
            backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // ViewPager Adapter
    // ──────────────────────────────────────────────────────────────────────────

    public class SquarePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter
            implements RatioFragment.RatioListener,
                       BackgroundFragment.BackgroundListener,
                       GalleryFragment.GalleryCallback,
                       BlurFragment.BlurListener,
                       ColorFragment.ColorListener,
                       GradientFragment.GradientListener,
                       PatternFragment.PatternListener,
                       BorderTabFragment.PreviewListener,
                       FitZoomFragment.ZoomListener {

        /**
         * Behavior 1 is FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
         * shown page reaches the resumed state.
         */
        public SquarePagerAdapter(@NonNull FragmentManager fragmentManager) {
            // The page count and the order in getItem must match the TAB_* constants used by onClick
            // and findPagerFragment.
            super(fragmentManager, 1);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == TAB_RATIO_INDEX) {
                RatioFragment ratioFragment = new RatioFragment();
                ratioFragment.setListener(this);
                return ratioFragment;
            }
            if (position == TAB_BACKGROUND_INDEX) {
                BackgroundFragment backgroundFragment = new BackgroundFragment();
                backgroundFragment.listener = this;
                return backgroundFragment;
            }
            if (position == TAB_BORDER_INDEX) {
                BorderTabFragment borderTabFragment = new BorderTabFragment();
                borderTabFragment.editFragment = this;
                return borderTabFragment;
            }
            if (position == TAB_ZOOM_INDEX) {
                FitZoomFragment fitZoomFragment = new FitZoomFragment();
                fitZoomFragment.setListener(this);
                return fitZoomFragment;
            }
            return null;
        }

        // Ratio

        @Override
        public void onRatioSelected(RatioItem ratioItem, int position) {
            // The new ratio refits the frame without reloading the bitmap or background.
            if (ratioItem == null) return;
            ratio = ratioItem.getRatioW() / ratioItem.getRatioH();
            scheduleLayout(false);
        }

        // Background list

        @Override
        public void onBackgroundSelected(BackgroundItem backgroundItem) {
            // Ignored until a background is committed at the first full layout. CUSTOM opens the
            // gallery after an ad. BLUR opens the intensity editor if blur is already current;
            // otherwise it switches to blur at once. COLOR, GRADIENT and PATTERN open editors
            // seeded with the committed values and hide back and save until those editors close.
            if (backgroundItem == null || SquareFragment.this.backgroundItem == null) return;
            // Keeps the tapped item, because the parameter is reassigned to a fresh blur item that
            // copies the tapped item's intensity.
            final BackgroundItem item = backgroundItem;
            switch (backgroundItem.type) {
                case CUSTOM: {
                    AdViewHelper.showFullScreenAd(listener, this::openMenu);
                    return;
                }
                case BLUR:
                    if (SquareFragment.this.backgroundItem.type == BackgroundItem.TYPE.BLUR) {
                        backgroundItem = BackgroundUtil.getBackgroundBlurItem(listener);
                        SquareFragment.this.backgroundItem = backgroundItem;
                        SquareFragment.this.backgroundItem.blur_intensity = item.blur_intensity;
                        pushFragment(BlurFragment.newInstance(SquareFragment.this.backgroundItem.blur_intensity).setListener(this));
                        setSaveVisible(false);
                        return;
                    }
                    backgroundItem = BackgroundUtil.getBackgroundBlurItem(listener);
                    SquareFragment.this.backgroundItem = backgroundItem;
                    SquareFragment.this.backgroundItem.blur_intensity = item.blur_intensity;
                    applyBlur(SquareFragment.this.backgroundItem.blur_intensity);
                    return;
                case COLOR:
                    pushFragment(ColorFragment.newInstance(SquareFragment.this.backgroundItem.color_code).setListener(this));
                    setSaveVisible(false);
                    return;
                case GRADIENT:
                    pushFragment(GradientFragment.newInstance(
                            backgroundItem.gradient_item, SquareFragment.this.backgroundItem.gradient_index).setListener(this));
                    setSaveVisible(false);
                    return;
                case PATTERN:
                    pushFragment(PatternFragment.newInstance(
                            backgroundItem.category_pattern, SquareFragment.this.backgroundItem.pattern_path, false).setListener(this));
                    setSaveVisible(false);
                    return;
            }
        }

        /**
         * Replaces the whole screen with the gallery; the adapter is the gallery callback, so the
         * picked image arrives in onResult.
         */
        public final void openMenu() {
            ((FunctionActivity) listener)
                    .replaceFragment(GalleryFragment.newInstance(14, null).setGalleryCallback(this), false);
        }

        // Gallery callback

        @Override
        public void onResultReplace(Uri uri, int position) { }

        @Override
        public void onResultLitener(List<Uri> uris, boolean isMerge) { }

        @Override
        public void onResult(Uri uri) {
            // A null uri or a failed decode leaves everything unchanged. Otherwise the old working
            // bitmap is released and replaced by a copy of the decoded image. The image is shown
            // as the background, and a custom item becomes the committed background, so
            // applyBackground later redraws it through applyBlur(0).
            if (uri == null) return;
            int resolution = PlatformUtil.getWidthResolutionPickImage(listener);
            Bitmap bitmap = new ResizeImage(listener).getBitmapFromUri(listener, uri, resolution, resolution);
            if (bitmap == null) return;
            BitmapHelper.releaseBitmap(workingBitmap);
            workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (squareView != null) {
                squareView.setBackgroundBitmap(bitmap, squareView.getWidth(), squareView.getHeight());
                backgroundItem = BackgroundUtil.getBackgroundCustomItem(listener);
                squareView.invalidate();
            }
        }

        @Override
        public void onGalleryBack() {
            notifyBackgroundChanged();
        }

        @Override
        public void onGalleryClosed() {}

        // Blur

        @Override
        public void onBlurChanged(int progress) {
            // Live preview only; the committed intensity in backgroundItem is unchanged until
            // onBlurAccepted.
            if (squareView == null) return;
            applyBlur(progress);
        }

        @Override
        public void onBlurAccepted(int progress) {
            // Commits the intensity and the BLUR type, then closes the panel.
            if (squareView == null) return;
            if (backgroundItem != null) {
                backgroundItem.blur_intensity = progress;
                backgroundItem.type = BackgroundItem.TYPE.BLUR;
            }
            selectBlur();
        }

        @Override
        public void onBlurCancelled(int originalProgress) {
            // Redraws with the intensity stored in backgroundItem, which drops the preview, then
            // closes the panel.
            if (squareView == null) return;
            if (backgroundItem != null) {
                applyBlur(backgroundItem.blur_intensity);
            }
            selectBlur();
        }

        /**
         * Restores the buttons and pops the panel only if the blur editor is the one shown.
         */
        public final void selectBlur() {
            setSaveVisible(true);
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
            if (fragment != null && fragment.isAdded() && fragment instanceof BlurFragment) {
                popFragment(fragment);
            }
        }

        // Color

        @Override
        public void onColorPreview(int color) {
            // Preview only; nothing is committed until onColorAccepted.
            if (squareView == null) return;
            squareView.setBackgroundColor(color);
            squareView.invalidate();
        }

        @Override
        public void onColorAccepted(boolean isChanged, int paletteColor) {
            // A change replaces backgroundItem with a fresh color item holding the chosen color,
            // which the view already shows from the preview. Otherwise the list highlight is
            // re-synced. Either way the panel closes.
            if (isChanged) {
                backgroundItem = BackgroundUtil.getBackgroundColorItem(listener);
                backgroundItem.color_code = paletteColor;
            } else if (backgroundItem != null) {
                notifyBackgroundChanged();
            }
            selectColor();
        }

        @Override
        public void onColorCancelled(boolean isChanged) {
            // A preview changed the view only if isChanged is set, and only then is the committed
            // background redrawn at the view's current size.
            if (isChanged && backgroundItem != null && squareView != null) {
                applyBackground(squareView.getWidth(), squareView.getHeight());
            }
            notifyBackgroundChanged();
            selectColor();
        }

        public final void selectColor() {
            // Pops the panel only if the color editor is the one shown, then shows back and save
            // again.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
            if (fragment != null && fragment.isAdded() && fragment instanceof ColorFragment) {
                popFragment(fragment);
            }
            setSaveVisible(true);
        }

        // Gradient

        @Override
        public void onGradientPreview(ColorItem colorItem) {
            // Preview only; a null item or unbound view is ignored.
            if (colorItem == null || squareView == null) return;
            squareView.setGradient(
                    GradientUtil.getGradientType(colorItem.getType()),
                    colorItem.getColors());
            squareView.invalidate();
        }

        @Override
        public void onGradientAccepted(boolean isChanged, ColorItem colorItem, int position) {
            // A change replaces backgroundItem with a fresh gradient item holding the colors and
            // their list position. GradientFragment.newInstance receives that position the next
            // time the gradient editor opens.
            if (isChanged && colorItem != null) {
                backgroundItem.type = BackgroundItem.TYPE.GRADIENT;
                backgroundItem = BackgroundUtil.getBackgroundGradientItem(listener);
                backgroundItem.gradient_item  = colorItem;
                backgroundItem.gradient_index = position;
            } else if (backgroundItem != null) {
                notifyBackgroundChanged();
            }
            selectGradient();
        }

        @Override
        public void onGradientCancelled(boolean isChanged) {
            // Redraws the committed background only when a preview changed the view, then re-syncs
            // the list and closes the panel.
            if (isChanged && backgroundItem != null && squareView != null) {
                applyBackground(squareView.getWidth(), squareView.getHeight());
            }
            notifyBackgroundChanged();
            selectGradient();
        }

        public final void selectGradient() {
            // Pops the panel only if the gradient editor is the one shown, then shows back and
            // save again.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
            if (fragment != null && fragment.isAdded() && fragment instanceof GradientFragment) {
                popFragment(fragment);
            }
            setSaveVisible(true);
        }

        // Pattern

        @Override
        public void onPatternPreview(String assetPath, boolean isRepeat) {
            // Loads the asset on every preview; a null path, failed load or unbound view leaves
            // the view unchanged.
            if (assetPath == null) return;
            Bitmap patternBitmap = BitmapHelper.loadBitmapFromAssets(listener, assetPath);
            if (patternBitmap != null && squareView != null) {
                squareView.setPatternBitmap(patternBitmap, isRepeat, squareView.getWidth(), squareView.getHeight());
                squareView.invalidate();
            }
        }

        @Override
        public void onPatternAccepted(boolean isChanged, String assetPath,
                                      CategoriesPattern categoriesPattern, boolean isRepeat) {
            // Unlike color and gradient, this updates the existing backgroundItem in place. The
            // panel opens only from onBackgroundSelected, which requires a committed item.
            // gradient_index is reset to -1, and color_code is set to a fixed value.
            if (isChanged && categoriesPattern != null) {
                backgroundItem.type          = BackgroundItem.TYPE.PATTERN;
                backgroundItem.color_code    = 1111111;
                backgroundItem.gradient_index = -1;
                backgroundItem.pattern_path  = assetPath;
                backgroundItem.category_pattern = categoriesPattern;
            } else if (backgroundItem != null) {
                notifyBackgroundChanged();
            }
            selectPattern();
        }

        @Override
        public void onPatternCancelled(boolean isChanged, boolean saveUsed) {
            // Redraws the committed background only when a preview changed the view, then re-syncs
            // the list and closes the panel.
            if (isChanged && backgroundItem != null && squareView != null) {
                applyBackground(squareView.getWidth(), squareView.getHeight());
            }
            notifyBackgroundChanged();
            selectPattern();
        }

        public final void selectPattern() {
            // Pops the panel only if the pattern editor is the one shown, then shows back and save
            // again.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
            if (fragment != null && fragment.isAdded() && fragment instanceof PatternFragment) {
                popFragment(fragment);
            }
            setSaveVisible(true);
        }

        // Border

        @Override
        public void setColorEnabled(boolean enabled) {
            // The border page reports whether color is on, and the seek bar follows the same rule
            // as in updateTabs.
            borderEnabled = enabled;
            if (currentTab == ToolTab.BORDER && borderEnabled) {
                borderColorSeekBar.setVisibility(View.VISIBLE);
            } else {
                borderColorSeekBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void setPreviewBitmap(Bitmap bitmap) {
            // Replaces the framed photo with the border page's preview, sized to the square view's
            // current size; null input is ignored.
            if (bitmap != null && squareView != null) {
                squareView.setBitmap(bitmap, squareView.getWidth(), squareView.getHeight());
            }
        }

        // Zoom

        @Override
        public void onZoom(double position) {
            // Passes the zoom page's position straight to the square view and redraws.
            if (squareView == null) return;
            squareView.setPosition(position);
            squareView.invalidate();
        }
    }
}
