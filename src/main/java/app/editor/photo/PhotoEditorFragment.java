/*
 * Runs a single-photo editor: it decodes the image from the URI argument on an IO thread, then
 * keeps three working bitmaps in fields (sourceBitmap as the base, editBitmap as the cropped and
 * rotated base for filters and frames, displayBitmap as what is shown and saved). Each tool button
 * opens a child fragment in R.id.my_fragment or a full-screen fragment through the host activity,
 * and that fragment's callback writes a new bitmap back into these fields. Committed changes go
 * through pushEditorItem, which drops any redo steps and stores copies of the bitmaps, the
 * transform matrix and the crop rectangle in EditorHistory; undoEdit and redoEdit move
 * historyIndex and restore copies from it. Text and image stickers live in a StickerView sized to
 * the photo, and the text styling callbacks change the selected sticker in place. Saving draws the
 * display bitmap, the stickers scaled to output pixels and the frame overlay into one new bitmap.
 */
package app.editor.photo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbetix.htextsticker.stickerview.DefaultStickerTouchHandler;
import com.zenbetix.htextsticker.stickerview.Sticker;
import com.zenbetix.htextsticker.stickerview.StickerView;
import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.htextsticker.stickerview.model.ListTextArt;
import com.zenbetix.htextsticker.stickerview.model.ListTextFont;
import com.zenbetix.photocollagemaker.bean.EditorItem;
import com.zenbetix.photocollagemaker.bean.frame.ListFrame;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.activity.MainActivity;
import com.zenbetix.photocollagemaker.util.AppUtil;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.Boast;
import com.zenbetix.photocollagemaker.util.BorderUtil;
import com.zenbetix.photocollagemaker.util.FileUtils;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.zenbetix.photocollagemaker.util.PlatformUtil;
import com.zenbetix.photocollagemaker.util.PrefUtils;
import com.zenbetix.photocollagemaker.util.ResizeImage;
import com.hstech.photocollagemaker.R;

import textsticker.RemoveStickerAction;
import textsticker.DrawableSticker;
import textsticker.CallbackStickerAction;
import textsticker.ModeOneAction;
import textsticker.BaseDrawableSticker;
import textsticker.TextStickerItem;

import ads.AdViewHelper;
import ads.AnalyticsHelper;
import ads.RatingDialog;

import app.collage.filter.FilterFragment;
import app.collage.tabs.CutoutFragment;
import app.collage.task.BitmapTransformTask;
import app.collage.task.SimpleAdjustFilterJob;
import app.crop.CropFragment;
import app.frame.FrameFragment;
import app.spiral.SpiralFragment;
import app.ui.base.BaseCallbackFragment;
import app.ui.dialog.BackgroundPickerDialog;
import app.ui.editor.TextInputFragment;
import app.ui.editor.TextMenuFragment;
import app.ui.editor.TextEditFragment;
import app.ui.fragment.PlainFragment;
import app.ui.fragment.SaveResultFragment;

import border.SquareFragment;

import editor.cache.EditorHistory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import portrait2.PortraitFragment;

import sticker.fragment.StickerCategoryFragment;

import java.util.Arrays;

/**
 * Results from every tool come back through the callback interfaces listed here. Each tool
 * fragment gets this fragment as its listener when it is created. Child tool panels are stacked in
 * the R.id.my_fragment container, and their back stack entries are named by class name so that
 * popFragment can find them.
 */
public class PhotoEditorFragment extends BaseCallbackFragment
        implements View.OnClickListener,
        TextMenuFragment.TextMenuCallback,
        TextEditFragment.TextEditCallback,
        TextInputFragment.TextInputCallback,
        ShapeFragment.ShapeListener,
        CropFragment.CropListener,
        BitmapTransformTask.TransformCallback,
        FilterFragment.FilterListener,
        StickerCategoryFragment.BitmapCallback,
        BackgroundPickerDialog.BackgroundPickerListener,
        FrameFragment.FrameListener ,
        SpiralFragment.ResultListener,
        CutoutFragment.CutoutCallback,
        PortraitFragment.OnResultListener,
        SquareFragment.SquareResultListener,
        SaveResultFragment.OnSaveDoneListener {

    /**
     * Argument key under which newInstance stores the photo URI and onCreate reads it back.
     */
    public static final String EXTRA_URI_KEY = "EXTRA_URI";
    private StickerView stickerView;
    private View layoutContainer;
    private View layoutProgress;
    private View viewHideNative;
    private View layoutTop;
    private View layoutBottom;
    private ImageView photoImage;
    private ImageView frameImage;
    private ImageView undoImage;
    private ImageView redoImage;
    private ImageView filterImage;
    private ImageView textImage;
    private ImageView stickerImage;
    private ImageView frameButtonImage;
    private ImageView brushImage;
    private ImageView mosaicImage;
    private ImageView spiralImage;
    private ImageView cutoutImage;
    private ImageView portraitImage;
    private ImageView squareImage;

    /**
     * Base image, either decoded from imageUri or replaced by loadBitmapIntoEditor. CropFragment
     * receives it, so a crop starts from this image rather than from the filtered one.
     */
    private Bitmap sourceBitmap;
    /**
     * Bitmap shown in photoImage and drawn by saveImage. Flips, rotations, filter results and
     * re-filtered crops replace it, and the previous instance is released first.
     */
    private Bitmap displayBitmap;
    /**
     * Input for filters and frame overlays. It holds the crop result and any flips or rotations
     * baked in by applyPendingTransform.
     */
    private Bitmap editBitmap;
    private Uri imageUri = null;
    private EditorHistory editorHistory;
    /**
     * Position in editorHistory of the step currently shown. pushEditorItem moves it to the last
     * step, and undo/redo step it by one.
     */
    private int historyIndex = 0;
    /**
     * True while the ShapeFragment tool panel is open; updateToolAlphas dims the other tool icons
     * when it is set.
     */
    private boolean isCropMode = false;
    /**
     * Set by onTransformed, so that the next closeSubFragments call bakes transformMatrixTemp into
     * editBitmap one time and records a history step.
     */
    private boolean hasPendingTransform = false;
    /**
     * True only during the initial load. handleBackPress ignores back presses while it is set.
     */
    private boolean isBusy = false;
    /**
     * Last crop rectangle from CropFragment. It is passed back when crop reopens and copied into
     * every history step. It is cleared when transforms are baked or a new base bitmap arrives,
     * because its coordinates no longer fit.
     */
    private RectF cropFrameRect = null;
    /**
     * Accumulated flips and rotations returned by BitmapTransformTask. It is handed to
     * CropFragment and copied into each history step.
     */
    private Matrix transformMatrix = new Matrix();
    /**
     * Flips and rotations made since the shape panel opened. openCropFragment resets it, and
     * applyPendingTransform applies it to editBitmap and then resets it.
     */
    private Matrix transformMatrixTemp = new Matrix();
    /**
     * Passed to SaveResultFragment; loadBitmapIntoEditor sets it from the cutout or spiral result.
     */
    private boolean isNewBitmap = false;
    /**
     * Frame overlay rendered from editBitmap and a ListFrame. saveImage draws it last, over the
     * stickers.
     */
    private Bitmap frameBitmap = null;
    private ListFrame currentFrame = null;
    /**
     * Corner action icons for the selected sticker; initStickerIcons creates them and gives each
     * its touch action.
     */
    private DrawableSticker deleteIcon, resizeIcon, flipIcon, editIcon;
    /**
     * Stores the URI in the fragment arguments rather than in a field, so it is still available
     * when the system recreates the fragment.
     */
    public static PhotoEditorFragment newInstance(Uri uri) {
        PhotoEditorFragment fragment = new PhotoEditorFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_URI_KEY, uri);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the URI before any view exists, because loadImageFromUri, started from onViewCreated,
     * needs it.
     */
    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUri = getArguments().getParcelable(EXTRA_URI_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_editor, container, false);
    }

    /**
     * Disposes the pending load first, so its main-thread callbacks do not touch views that are
     * being torn down. Then it empties the history and frees the working bitmaps before calling
     * the superclass.
     */
    @Override
    public void onDestroyView() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (editorHistory != null) {
            editorHistory.clear();
        }
        BitmapHelper.releaseBitmap(sourceBitmap);
        BitmapHelper.releaseBitmap(editBitmap);
        BitmapHelper.releaseBitmap(displayBitmap);
        if (stickerView != null) stickerView.release();
        super.onDestroyView();
    }

    /**
     * Setup is done here rather than in onCreateView because bindViews needs the inflated view
     * tree and starts the image load.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.instance.logItemEvent("on_screen_photo_editor");
        }
    }

    private void bindViews(View view) {
        initNativeAd(view);

        // The history is created here, so undo, redo, the filter button and the load all require
        // onViewCreated to have run first.
        editorHistory = new EditorHistory(listener);
        isBusy = false;

        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_save).setOnClickListener(this);
        view.findViewById(R.id.btn_undo).setOnClickListener(this);
        view.findViewById(R.id.btn_redo).setOnClickListener(this);

        view.findViewById(R.id.btn_crop).setOnClickListener(this);
        view.findViewById(R.id.btn_filter).setOnClickListener(this);
        view.findViewById(R.id.btn_text).setOnClickListener(this);
        view.findViewById(R.id.btn_sticker).setOnClickListener(this);
        view.findViewById(R.id.btn_frame).setOnClickListener(this);

        view.findViewById(R.id.btn_mosaic).setOnClickListener(this);
        view.findViewById(R.id.btn_brush).setOnClickListener(this);
        view.findViewById(R.id.btn_spiral).setOnClickListener(this);
        view.findViewById(R.id.btn_cutout).setOnClickListener(this);
        view.findViewById(R.id.btn_portrait).setOnClickListener(this);
        view.findViewById(R.id.btn_square).setOnClickListener(this);


        layoutContainer = view.findViewById(R.id.layout_container);
        layoutContainer.setOnClickListener(this);

        layoutProgress = view.findViewById(R.id.layout_progress);
        viewHideNative = view.findViewById(R.id.view_hide_native);
        layoutTop = view.findViewById(R.id.layout_top);
        layoutBottom = view.findViewById(R.id.layout_bot);
        photoImage = view.findViewById(R.id.img_photo);
        frameImage = view.findViewById(R.id.img_frame);

        undoImage = view.findViewById(R.id.img_undo);
        redoImage = view.findViewById(R.id.img_redo);

        filterImage = view.findViewById(R.id.img_filter);
        textImage = view.findViewById(R.id.img_text);
        stickerImage = view.findViewById(R.id.img_sticker);
        frameButtonImage = view.findViewById(R.id.img_frame_button);

        brushImage = view.findViewById(R.id.img_brush);
        mosaicImage = view.findViewById(R.id.img_mosaic);
        spiralImage = view.findViewById(R.id.img_spiral);
        cutoutImage = view.findViewById(R.id.img_cutout);
        portraitImage = view.findViewById(R.id.img_portrait);
        squareImage = view.findViewById(R.id.img_square);
        layoutContainer.setOnClickListener(this);
        stickerView = view.findViewById(R.id.sticker_view);

        // PlainFragment is the idle base of the child back stack; handleBackPress treats it as the
        // state with no tool panel open.
        addFragment(new PlainFragment());
        // Must come after stickerView is looked up, because it registers the sticker listener on
        // that view.
        initStickerIcons();
        // Must come after editorHistory is created, because the background load pushes the first
        // step into it.
        showLoadingState();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Most tool buttons first call closeSubFragments, so an open shape panel is closed and its
        // pending flips or rotations are recorded before another tool reads the bitmaps.
        switch (v.getId()) {
            case R.id.btn_back:
                handleBackPress();
                break;
            case R.id.btn_save:
                saveImage();
                break;
            // A tap on the container outside any sticker hides the sticker handles and closes text
            // menus or editors, returning to the top bar.
            case R.id.layout_container:
                if (stickerView != null) stickerView.setShowIcons(false);

                for (Fragment f : getChildFragmentManager().getFragments()) {
                    if (f instanceof TextMenuFragment || f instanceof TextEditFragment) {
                        if (f.isAdded()) {
                            popFragment(f);
                            setOverlayVisible(true);
                        }
                    }
                }
                break;
            case R.id.btn_undo:
                undoEdit();
                break;
            case R.id.btn_redo:
                redoEdit();
                break;
            case R.id.btn_crop:
                openCropFragment();
                break;
            case R.id.btn_filter:
                closeSubFragments();
                // openFilterFragment reads the history item at historyIndex, so the filter opens
                // only when that index points at an existing step.
                if (historyIndex < 0 || historyIndex >= editorHistory.getStepKeys().size()) return;
                // The filter panel opens in the callback passed to AdViewHelper.showFullScreenAd,
                // after the full-screen ad step.
                AdViewHelper.showFullScreenAd(listener, this::openFilterFragment);
                break;
            case R.id.btn_text:
                // The text input opens with empty text and a null sticker, so onTextAccepted later
                // takes its branch that creates a new text sticker.
                closeSubFragments();
                ((FunctionActivity) listener).replaceFragment(
                        TextInputFragment.newInstance("", null).setListener(this), false);
                setOverlayVisible(false);
                break;
            case R.id.btn_sticker:
                closeSubFragments();
                // The chosen image comes back through onBitmapReady, because the fragment's
                // listener field is set to this fragment.
                StickerCategoryFragment stickerCategoryFragment = new StickerCategoryFragment();
                stickerCategoryFragment.listener = this;
                showFragment(stickerCategoryFragment);
                break;
            case R.id.btn_frame:
                closeSubFragments();
                // FrameFragment gets currentFrame and reports through onFrameSelected,
                // onFramePreview and onFrameConfirmed.
                showFragmentWithAnimation(
                        FrameFragment.newInstance(currentFrame).setListener(this));
                setOverlayVisible(false);
                break;
            // Mosaic and brush only close the shape panel; they open no tool here.
            case R.id.btn_mosaic:
            case R.id.btn_brush:
                closeSubFragments();
                break;
            // Spiral, cutout, portrait and square each pass displayBitmap to a full-screen tool
            // after the ad step, and the result returns through onResult or onCutoutReady.
            case R.id.btn_spiral:
                closeSubFragments();
                AdViewHelper.showFullScreenAd(listener, this::openSpiralFragment);
                break;
            case R.id.btn_cutout:
                closeSubFragments();
                AdViewHelper.showFullScreenAd(listener, this::openCutoutFragment);
                break;
            case R.id.btn_portrait:
                closeSubFragments();
                AdViewHelper.showFullScreenAd(listener, this::openPortraitFragment);
                break;

            case R.id.btn_square:
                closeSubFragments();
                AdViewHelper.showFullScreenAd(listener, this::openSquareFragment);
                break;

        }
    }

    /**
     * Back handling depends on the top fragment in R.id.my_fragment. In the idle PlainFragment
     * state it opens BackgroundPickerDialog. Tool panels are popped and the top bar is restored,
     * and the frame panel handles back itself.
     */
    public void handleBackPress() {
        if (isBusy) return;

        Fragment current = getChildFragmentManager().findFragmentById(R.id.my_fragment);

        if (current instanceof PlainFragment) {
            openTextSheet();
        } else if (current instanceof ShapeFragment) {
            closeSubFragments();
        } else if (current instanceof TextMenuFragment) {
            popFragment(current);
            setOverlayVisible(true);
            if (stickerView != null) stickerView.setShowIcons(false);
        } else if (current instanceof TextEditFragment) {
            popFragment(current);
            setOverlayVisible(true);
        } else if (current instanceof StickerCategoryFragment) {
            popFragment(current);
            setOverlayVisible(true);
        } else if (current instanceof FrameFragment) {
            ((FrameFragment) current).handleBack();
            setOverlayVisible(true);
        }
    }

    /**
     * Decodes the photo off the main thread through loadImageFromUri and shows the progress layer
     * until it finishes. isBusy blocks back presses during that time, and onNext is ignored
     * because only completion matters.
     */
    @SuppressLint("CheckResult")
    private void showLoadingState() {
        isBusy = true;
        showProgress();
        Observable.fromCallable(() -> loadImageFromUri())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {
                        // The subscription is kept so that onDestroyView can cancel a load that is
                        // still running.
                        loadDisposable = disposable;
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull String s) {
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) {
                        // On a load failure the progress layer is cleared and an error toast is
                        // shown; the history stays as it was.
                        isBusy = false;
                        hideProgress();
                        if (loadDisposable != null && loadDisposable.isDisposed()) {
                            loadDisposable.dispose();
                        }
                        Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        isBusy = false;
                        hideProgress();
                        // The bounds check keeps getCurrentBitmap inside the history, and the
                        // bitmap shown is the step just pushed at index 0.
                        if (historyIndex >= 0 && historyIndex < editorHistory.getStepKeys().size()) {
                            Bitmap bitmap = editorHistory.getCurrentBitmap(historyIndex);
                            if (photoImage != null) photoImage.setImageBitmap(bitmap);
                        }
                        // Layout sizing is posted rather than run directly, so the container has
                        // been measured when the scale is computed.
                        scheduleImageSizeUpdate();
                        refreshUndoRedo();
                        if (loadDisposable != null && loadDisposable.isDisposed()) {
                            loadDisposable.dispose();
                        }

                    }
                });
    }

    /**
     * Subscription of the initial load; it is set in onSubscribe and disposed in onDestroyView.
     */
    private Disposable loadDisposable;

    /**
     * Runs on an IO thread. Each field gets its own copy, and the history item gets three more
     * copies, so that releasing a field bitmap later does not free a bitmap stored in history. If
     * there is no URI or decoding returns null, the pushed item holds null bitmaps. The returned
     * string only serves as the Observable's value.
     */
    private String loadImageFromUri() throws Exception {
        // The value from PlatformUtil.getWidthResolution is used as both the width and the height
        // bound for the decoded image.
        int maxSize = PlatformUtil.getWidthResolution(listener);

        if (imageUri != null) {
            ResizeImage resizeImage = new ResizeImage(listener);
            sourceBitmap = resizeImage.getBitmapFromUri(listener, imageUri, maxSize, maxSize);
        }

        Bitmap src = null, edit = null, display = null;
        if (sourceBitmap != null) {
            displayBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            editBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            src = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            display = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            edit = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        // The default item carries default filter settings. Its three bitmap slots are the
        // original, source and current images that undo and redo restore from.
        EditorItem item = EditorItem.getDefaultEditorItem();
        item.setOriginalBitmap(edit);
        item.setSrcBitmap(src);
        item.setCurBitmap(display);
        editorHistory.push(item);
        // The first step is index 0, which leaves undo dimmed until another step is pushed.
        historyIndex = 0;
        return "Load Image";
    }

    /**
     * Fits the photo, frame and sticker views inside layoutContainer while keeping the aspect
     * ratio. For example, with a 1000x1500 container and a 2000x1000 bitmap, the scale is
     * min(0.5, 1.5) = 0.5, so the three views become 1000x500, centred in the container. This
     * depends on the container already being measured, and a width or height of 0 makes the
     * views 0 in that direction.
     */
    private void updateImageSize() {
        if (displayBitmap == null) return;

        float scaleW = layoutContainer.getWidth() * 1f / displayBitmap.getWidth();
        float scaleH = layoutContainer.getHeight() * 1f / displayBitmap.getHeight();
        float scale = Math.min(scaleW, scaleH);

        int newW = (int) (displayBitmap.getWidth() * scale);
        int newH = (int) (displayBitmap.getHeight() * scale);

        ViewGroup.LayoutParams lpPhoto = photoImage.getLayoutParams();
        lpPhoto.width = newW;
        lpPhoto.height = newH;
        photoImage.setLayoutParams(lpPhoto);

        ViewGroup.LayoutParams lpFrame = frameImage.getLayoutParams();
        lpFrame.width = newW;
        lpFrame.height = newH;
        frameImage.setLayoutParams(lpFrame);

        ViewGroup.LayoutParams lpSticker = stickerView.getLayoutParams();
        lpSticker.width = newW;
        lpSticker.height = newH;
        stickerView.setLayoutParams(lpSticker);

        // Runs after each scheduled resize, so the frame overlay is rebuilt from the current
        // editBitmap after crops, undo and new images, and the previous overlay is released first.
        if (currentFrame != null && frameImage != null) {
            BitmapHelper.releaseBitmap(frameBitmap);
            frameBitmap = BorderUtil.createBitmapFrame(listener, editBitmap, currentFrame, true);
            frameImage.setImageBitmap(frameBitmap);
        }
    }

    /**
     * Builds the export bitmap in three layers: the display photo, then the stickers mapped from
     * view coordinates to output pixels, then the frame overlay. Low storage shows a toast;
     * otherwise the result screen opens after the ad step.
     */
    private void saveImage() {
        if (displayBitmap == null || stickerView == null) {
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        int photoW = displayBitmap.getWidth();
        int photoH = displayBitmap.getHeight();
        // Only photos smaller than this on both sides are enlarged. For example, 800x600 gives
        // scale max(1.35, 1.8) = 1.8 and an output of 1440x1080. A 2000x900 photo keeps its size
        // because one side already reaches 1080.
        float photoSize = 1080;
        // Small photos are scaled up before rendering the stickers on top
        if (photoW < photoSize && photoH < photoSize) {
            float scale = Math.max(photoSize / photoW, photoSize / photoH);
            photoW *= scale;
            photoH *= scale;
        }

        Bitmap finalBitmap = Bitmap.createBitmap(photoW, photoH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        // The photo is stretched to the full output rectangle, so an enlarged photo is upscaled
        // with bitmap filtering.
        canvas.drawBitmap(displayBitmap, null, new RectF(0, 0, photoW, photoH), paint);

        float screenWidth = stickerView.getWidth();
        // Converts sticker view pixels to output pixels. With the sticker view 540 wide and an
        // output of 1440, the factor is about 2.67. One factor serves both axes because
        // updateImageSize gives the sticker view the photo's aspect ratio.
        float scaleFactor = photoW / screenWidth;

        if (null != stickerView) {
            // Handles and tool panels are removed before drawing, so the selection icons do not
            // end up in the export.
            stickerView.setShowIcons(false);
            removeOverlayFragments();

            // Stickers are drawn in list order, so the one moved to the end on selection appears
            // on top.
            for (int i = 0; i < stickerView.getStickersList().size(); i++) {
                Sticker sticker = stickerView.getStickersList().get(i);
                Matrix matrix = new Matrix();
                // The sticker's matrix is copied before scaling, so the sticker on screen keeps
                // its placement.
                matrix.set(sticker.getMatrix());
                matrix.postScale(scaleFactor, scaleFactor);
                sticker.drawWithMatrix(canvas, matrix);
            }
        }

        // The frame overlay is drawn last and stretched to the output size, so it covers the
        // stickers at the edges.
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new RectF(0, 0, photoW, photoH), paint);
        }
        String message = getResources().getString(R.string.no_space_left_on_device1) + "2MB" + getResources().getString(R.string.no_space_left_on_device2);
        // FileUtils.isStorageLow is checked only after the bitmap is composed, and the toast text
        // combines the two string resources around "2MB".
        if (FileUtils.isStorageLow()) {
            Boast.cancel();
            Boast.makeText(listener, message, Toast.LENGTH_SHORT).show();
        } else {
            showSaveFallback(finalBitmap);
        }
    }


    /**
     * The host activity removes its top fragment when this callback fires.
     */
    @Override
    public void onCloseRequested() {
        ((FunctionActivity) listener).closeTopFragment();
    }

    /**
     * A repeated tap within the AppUtil.isMultiClick(300) window is dropped. Otherwise a
     * BitmapTransformTask flips displayBitmap with both transform matrices, and its result returns
     * through onTransformed, which also hides the progress layer. The three methods below follow
     * the same path with their own transform type.
     */
    @Override
    public void flipImageHorizontal() {
        if (AppUtil.isMultiClick(300)) {
            return;
        } else {
            showProgress();
            BitmapTransformTask task = new BitmapTransformTask(
                    displayBitmap,
                    BitmapTransformTask.TransformType.FLIP_HORIZONTAL,
                    transformMatrix,
                    transformMatrixTemp);
            task.execute();
            task.callback = this;
        }
    }

    @Override
    public void flipImageVertical() {
        if (AppUtil.isMultiClick(300)) {
            return;
        } else {
            showProgress();
            BitmapTransformTask task = new BitmapTransformTask(
                    displayBitmap,
                    BitmapTransformTask.TransformType.FLIP_VERTICAL,
                    transformMatrix,
                    transformMatrixTemp);
            task.execute();
            task.callback = this;
        }
    }

    @Override
    public void rotateImageLeft() {
        if (AppUtil.isMultiClick(300)) {
            return;

        }
        showProgress();
        BitmapTransformTask task = new BitmapTransformTask(
                displayBitmap,
                BitmapTransformTask.TransformType.ROTATE_LEFT,
                transformMatrix,
                transformMatrixTemp);
        task.execute();
        task.callback = this;

    }

    @Override
    public void rotateImageRight() {
        if (AppUtil.isMultiClick(300)) {
            return;
        } else {
            showProgress();
            BitmapTransformTask task = new BitmapTransformTask(
                    displayBitmap,
                    BitmapTransformTask.TransformType.ROTATE_RIGHT,
                    transformMatrix,
                    transformMatrixTemp);
            task.execute();
            task.callback = this;
        }
    }

    /**
     * Sent from the shape panel. closeSubFragments bakes any flips first, and then CropFragment
     * opens after the ad step.
     */
    @Override
    public void onCropRequested() {
        closeSubFragments();
        AdViewHelper.showFullScreenAd(listener, this::openTextEditorForCrop);
    }

    /**
     * Replaces editBitmap with the cropped image and records the crop rectangle. The filter
     * settings of the current history step are re-run on the cropped image, so the display keeps
     * its look, and the history step is pushed when that job finishes. Only when no item exists at
     * the index is the crop shown as is and pushed at once.
     */
    @Override
    public void onCropped(Bitmap croppedBitmap, int quality,   RectF frame) {

        if (croppedBitmap == null) return;
        if (historyIndex < 0 || historyIndex >= editorHistory.getStepKeys().size()) return;

        // Saved before any re-filtering, so that pushEditorItem copies this rectangle into the new
        // step.
        cropFrameRect = frame;
        BitmapHelper.releaseBitmap(editBitmap);
        editBitmap = croppedBitmap;

        EditorItem item = null;
        if (historyIndex >= 0 && historyIndex < editorHistory.getStepKeys().size()) {
            item = editorHistory.getItemAt(historyIndex);
        }

        if (item != null) {
            applyFilterToItem(item);
        } else {
            BitmapHelper.releaseBitmap(displayBitmap);
            displayBitmap = croppedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (photoImage != null) photoImage.setImageBitmap(displayBitmap);
            scheduleImageSizeUpdate();
            pushEditorItem(null);
        }
    }

    /**
     * Adds an image chosen from the sticker picker. A sticker smaller than the view in both
     * directions is halved around its own centre; for example, 400x300 becomes 200x150 around the
     * point (200,150) of the sticker. Larger images are added at their own scale.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap == null) return;
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);

        BaseDrawableSticker sticker = new BaseDrawableSticker(drawable);
        if (sticker.getWidth() < stickerView.getWidth()
                && sticker.getHeight() < stickerView.getHeight()) {
            sticker.matrix.postScale(
                    0.5f, 0.5f,
                    sticker.getWidth() >> 1,
                    sticker.getHeight() >> 1);
        }

        stickerView.addSticker(sticker);
        // New image stickers get the delete, resize and flip handles and are shown selected.
        stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
        stickerView.setShowIcons(true);
    }

    /**
     * CropFragment starts from sourceBitmap together with the previous transformMatrix and
     * cropFrameRect, so it can restore the earlier rotation and rectangle. Both integer arguments
     * are passed as 0.
     */
    private void openTextEditorForCrop() {
        int rotateQuality = 0;
        int rotation = 0;
        ((FunctionActivity) listener).replaceFragment(
                CropFragment.newInstance(sourceBitmap,
                                rotateQuality,
                                null,
                                rotation,
                                cropFrameRect,
                                transformMatrix)
                        .setListener(this), true);
    }

    /**
     * Receives a flip or rotation of displayBitmap. The new bitmap is shown at once, while
     * editBitmap is updated only later, by applyPendingTransform.
     */
    @Override
    public void onTransformed(Bitmap result,
                              BitmapTransformTask.TransformType type,
                              Matrix matrix,
                              Matrix matrixTemp) {

        // The flag is set before the null check, so closeSubFragments runs applyPendingTransform
        // for this call even when result is null.
        hasPendingTransform = true;
        hideProgress();
        if (result == null) return;

        BitmapHelper.releaseBitmap(displayBitmap);
        displayBitmap = result;

        scheduleImageSizeUpdate();
        if (displayBitmap != null) {
            photoImage.setImageBitmap(displayBitmap);
        }
        // The task returns the updated matrices. The main one feeds crop and history, and the
        // temporary one collects the turns to bake into editBitmap.
        transformMatrix = matrix;
        transformMatrixTemp = matrixTemp;

    }

    /**
     * post queues updateImageSize behind pending layout passes, so it reads the container size
     * after the bitmap change has been laid out.
     */
    private void scheduleImageSizeUpdate() {
        layoutContainer.post(this::updateImageSize);
    }

    /**
     * The spiral result becomes the new base image; newBitmap is false, so isNewBitmap is cleared.
     */
    @Override
    public void onResult(Bitmap spiralBitmap) {
        loadBitmapIntoEditor(spiralBitmap, false);
    }


    /**
     * Pops every text, shape or sticker picker panel. Each pop is inclusive by class-name tag, so
     * any entries stacked above it go too.
     */
    private void removeOverlayFragments() {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof ShapeFragment || f instanceof TextEditFragment
                    || f instanceof TextMenuFragment || f instanceof StickerCategoryFragment) {
                popFragment(f);
            }
        }
    }

    /**
     * Places the small native ad in R.id.native_view under the key "NATIVE_EDITOR".
     */
    private void initNativeAd(View view) {
        FrameLayout nativeLayout = view.findViewById(R.id.native_view);
        AdViewHelper.showNativeSmallDark(listener, nativeLayout, "NATIVE_EDITOR");
    }

    /**
     * Each handle icon gets an action object. The edit icon's callback routes to
     * handleStickerEdit. The integer passed to each DrawableSticker constructor differs for all
     * four icons.
     */
    private void initStickerIcons() {
        deleteIcon = new DrawableSticker(ContextCompat.getDrawable(listener, R.drawable.icon_delete),
                0);
        deleteIcon.setActionListener(new RemoveStickerAction());

        resizeIcon = new DrawableSticker(ContextCompat.getDrawable(listener, R.drawable.icon_resize),
                3);
        resizeIcon.setActionListener(new DefaultStickerTouchHandler());

        flipIcon = new DrawableSticker(ContextCompat.getDrawable(listener, R.drawable.icon_flip),
                1);
        flipIcon.setActionListener(new ModeOneAction());

        editIcon = new DrawableSticker(ContextCompat.getDrawable(listener, R.drawable.icon_edit),
                2);
        CallbackStickerAction editEvent = new CallbackStickerAction();
        editEvent.listener = this::handleStickerEdit;
        editIcon.setActionListener(editEvent);


        // Only selection and removal react; the other sticker events are left empty.
        stickerView.setOnStickerOperationListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouched(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerMoved(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerScaled(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerChanged(@NonNull Sticker sticker, int type) {

            }

            // A selected sticker is moved to the end of the list, so saveImage draws it last. For
            // example, with three stickers, touching the one at index 0 moves it to index 2.
            @Override
            public void onStickerSelected(@NonNull Sticker sticker) {
                if (stickerView == null) return;

                int index = stickerView.getCurrentStickerPosition();
                Sticker currentSticker = stickerView.getCurrentSticker();
                if (currentSticker == null) return;

                if (index < stickerView.getStickersList().size() - 1) {
                    stickerView.moveSticker(index, stickerView.getStickersList().size() - 1);
                }

                // An image sticker closes text panels and the sticker picker, while a text sticker
                // opens or retargets the text menu through showStickerOptions.
                if (currentSticker instanceof BaseDrawableSticker) {
                    stickerView.setShowIcons(true);
                    stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
                    for (Fragment f : getChildFragmentManager().getFragments()) {
                        if (f instanceof StickerCategoryFragment
                                || f instanceof TextMenuFragment
                                || f instanceof TextEditFragment) {
                            if (f.isAdded()) {
                                popFragment(f);
                                setOverlayVisible(true);
                            }
                        }
                    }
                } else if (currentSticker instanceof TextStickerItem) {
                    stickerView.setShowIcons(true);
                    stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
                    showStickerOptions((TextStickerItem) currentSticker);
                }
            }

            // Removing a sticker closes every tool panel, because those panels may target the
            // removed sticker.
            @Override
            public void onStickerRemoved(@NonNull Sticker sticker, int type) {
                removeOverlayFragments();
                setOverlayVisible(true);
            }
        });


    }

    /**
     * Called from the edit icon's action. An image sticker has no editor, so only a text sticker
     * opens its options.
     */
    private void handleStickerEdit(StickerView view) {
        if (view == null) return;

        Sticker current = view.getCurrentSticker();

        if (current instanceof BaseDrawableSticker) {
        } else if (current instanceof TextStickerItem) {
            showStickerOptions((TextStickerItem) current);
        }
    }

    /**
     * Type 0 opens the full-screen text input preloaded with the sticker's text. Any other type
     * opens TextEditFragment with that type for the same sticker.
     */
    @Override
    public void onMenuItemSelected(int type, TextStickerItem sticker) {
        if (sticker == null) return;

        if (type == 0) {
            setOverlayVisible(false);
            ((FunctionActivity) listener).replaceFragment(TextInputFragment.newInstance(sticker.getText(), sticker).setListener(this), false);
        } else {
            setOverlayVisible(false);
            showFragment(TextEditFragment.newInstance(type, sticker).setListener(this));
        }
    }

    /**
     * The user backed out of a text panel, so only the top bar is restored.
     */
    @Override
    public void onCancelled() {
        setOverlayVisible(true);
    }

    /**
     * The top bar is restored before the null check, so a null text still returns to the editor.
     */
    @Override
    public void onTextAccepted(String text, TextStickerItem textSticker) {
        setOverlayVisible(true);

        if (text == null) return;

        // A null sticker means the text button started this input, so a new centred text sticker
        // is created and its menu is opened.
        if (textSticker == null) {
            // The width passed is 100 less than the photo view; a 1080-wide view gives 980.
            textSticker = new TextStickerItem(listener, photoImage.getWidth() - 100, text);
            textSticker.setText(text);
            textSticker.setTextGradient(GradientUtil.getFirstColorItem(), 0);
            textSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
            textSticker.updateLayout();

            stickerView.addSticker(textSticker);
            showStickerOptions(textSticker);
            stickerView.setShowIcons(true);
            stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
        } else {
            // Changing the text resizes the sticker. Translating by the old centre minus the new
            // one keeps it in place: a centre moving from (300,200) to (320,200) gives dx = -20,
            // which shifts it back.
            PointF oldCenter = textSticker.getCurrentCenter();
            textSticker.setText(text);
            PointF newCenter = textSticker.getCurrentCenter();
            float dx = oldCenter.x - newCenter.x;
            float dy = oldCenter.y - newCenter.y;

            textSticker.getMatrix().postTranslate(dx, dy);
            stickerView.invalidate();
        }
    }

    /**
     * This and the other text style handlers below modify the selected sticker and redraw the
     * view. The cast requires the selected sticker to be a TextStickerItem when the callback
     * fires.
     */
    @Override
    public void onTextStyleChanged(int styleId) {
        if (stickerView == null) return;

        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setTextStyle(styleId);
        stickerView.invalidate();
    }

    /**
     * A null colour is ignored here, while the fill, border and shadow handlers treat null as
     * removing that effect.
     */
    @Override
    public void onTextColorChanged(ColorItem colorItem, int alpha) {
        if (colorItem == null) return;

        if (stickerView == null) return;

        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setTextGradient(colorItem, alpha);
        stickerView.invalidate();
    }

    @Override
    public void onShadowXChanged(int alpha) {
        if (stickerView == null) return;

        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setShadowX(alpha);
        stickerView.invalidate();
    }

    @Override
    public void onFillColorChanged(ColorItem colorItem, int alpha) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        if (colorItem == null) {
            textSticker.clearFill();
        } else {
            textSticker.setFillGradient(colorItem, alpha);
        }
        stickerView.invalidate();
    }

    @Override
    public void onLetterSpacingChanged(float skewX) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setLetterSpacingValue(skewX);
        stickerView.invalidate();
    }

    @Override
    public void onTextAlphaChanged(int radius) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setAlpha(radius);
        stickerView.invalidate();
    }

    @Override
    public void onBorderColorChanged(ColorItem colorItem, int alpha) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        if (colorItem == null) {
            textSticker.clearBorder();
        } else {
            textSticker.setBorderGradient(colorItem, alpha);
        }
        stickerView.invalidate();
    }

    @Override
    public void onBorderWidthChanged(int width) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setBorderWidth(width);
        stickerView.invalidate();
    }

    @Override
    public void onShadowColorChanged(ColorItem colorItem, int alpha) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        if (colorItem == null) {
            textSticker.clearShadow();
        } else {
            textSticker.setShadowGradient(colorItem, alpha);
        }
        stickerView.invalidate();
    }

    @Override
    public void onFillAlphaChanged(int blur) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setFillAlpha(blur);
        stickerView.invalidate();
    }

    @Override
    public void onShadowYChanged(int value) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setShadowY(value);
        stickerView.invalidate();
    }

    @Override
    public void onLineSpacingChanged(float rotation) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        // The incoming value is passed as the first spacing argument, and the second stays fixed
        // at 1.0f.
        textSticker.setSpacing(rotation, 1.0f);
        stickerView.invalidate();
    }

    @Override
    public void onShadowRadiusChanged(int size) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setShadowRadius(size);
        stickerView.invalidate();
    }

    /**
     * Resets the selected text sticker and reapplies the first gradient colour. A sticker with
     * label text art is recentred, and an open TextEditFragment is refreshed with the reset
     * sticker.
     */
    @Override
    public void onStyleReset() {
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        // Read before reset, so the recentre decision uses the text art the sticker had before
        // resetting.
        boolean isLabel = textSticker.getTextArt() != null && textSticker.getTextArt().is_label;
        textSticker.reset();
        textSticker.setTextGradient(GradientUtil.getFirstColorItem(), 0);
        if (isLabel) {
            stickerView.centerSticker(textSticker);
        }
        stickerView.invalidate();

        Fragment f = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (f != null && f.isAdded() && f instanceof TextEditFragment) {
            ((TextEditFragment) f).applySticker(textSticker, false);
        }
    }

    @Override
    public void onFontChanged(ListTextFont font) {
        if (font == null) return;

        if (stickerView == null) return;

        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setFont(font.font_path, true);
        stickerView.invalidate();
    }

    /**
     * Resets the sticker and applies the chosen art, or only resets it when art is null, and then
     * rebuilds the layout so the width check uses the new size.
     */
    @Override
    public void onTextArtApplied(ListTextArt art, int color) {
        if (stickerView == null) return;

        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        boolean isLabel = textSticker.getTextArt() != null && textSticker.getTextArt().is_label;
        textSticker.reset();
        if (art != null) {
            textSticker.applyTextArt(art);
        }

        textSticker.updateLayout();

        // Labels, new or previous, are limited to half the view width. A 700-wide label in a
        // 1000-wide view is scaled by 500/700 (about 0.71); narrower labels are only centred.
        if ((art != null && art.is_label) || isLabel) {
            if (textSticker.getWidth() > stickerView.getWidth() * 0.5f) {
                float scale = (stickerView.getWidth() * 0.5f) / textSticker.getWidth();
                stickerView.scaleSticker(textSticker, scale);
            } else {
                stickerView.centerSticker(textSticker);
            }
        }
        stickerView.invalidate();

        // An open TextEditFragment is refreshed so its controls show the art-applied sticker.
        Fragment f = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (f != null && f.isAdded() && f instanceof TextEditFragment) {
            ((TextEditFragment) f).applySticker(textSticker, false);
        }
    }

    @Override
    public void onUnderlineChanged(boolean isUnderline) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setUnderline(isUnderline);
        stickerView.invalidate();
    }

    @Override
    public void onAllCapsChanged(boolean isAllCaps) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setAllCaps(isAllCaps);
        stickerView.invalidate();
    }

    @Override
    public void onAlignmentChanged(Layout.Alignment alignment) {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.setAlignment(alignment);
        stickerView.invalidate();
    }

    @Override
    public void onStyleCleared() {
        if (stickerView == null) return;
        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) return;

        textSticker.resetStyle();
        stickerView.invalidate();
    }

    /**
     * Closes the style editor if it is on top and then opens the full-screen input with the
     * sticker's current text.
     */
    @Override
    public void onEditText(TextStickerItem sticker) {
        if (sticker == null) return;
        Fragment f = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (f != null && f.isAdded() && f instanceof TextEditFragment) {
            popFragment(f);
        }
        setOverlayVisible(false);
        ((FunctionActivity) listener).replaceFragment(TextInputFragment.newInstance(sticker.getText(), sticker).setListener(this), false);
    }

    private void prepareTextMenu() {
    }

    /**
     * When a text menu or text editor is already on top, it is only pointed at the new sticker.
     * Other open panels are cleared, and a fresh TextMenuFragment slides in.
     */
    private void showStickerOptions(TextStickerItem sticker) {
        Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (currentFragment != null && currentFragment.isAdded()) {
            if (currentFragment instanceof TextMenuFragment) {
                ((TextMenuFragment) currentFragment).setSticker(sticker);
                return;
            } else if (currentFragment instanceof TextEditFragment) {
                ((TextEditFragment) currentFragment).applySticker(sticker, true);
                return;
            }
            prepareTextMenu();
            removeOverlayFragments();
        }
        stickerView.setShowIcons(true);
        showFragmentWithAnimation(TextMenuFragment.newInstance(sticker).setListener(this));
    }

    /**
     * An applied frame is remembered in currentFrame, and the panel closes in both cases. Building
     * the overlay is left to onFrameConfirmed, onFramePreview or updateImageSize.
     */
    @Override
    public void onFrameSelected(boolean applied, ListFrame frame, int color) {
        if (!applied) {
            closeFrameFragment();
            return;
        }
        currentFrame = frame;
        closeFrameFragment();
    }

    @Override
    public void onFrameCancelled() {
        setOverlayVisible(true);
    }

    /**
     * Renders the previewed frame over editBitmap at once without changing currentFrame.
     */
    @Override
    public void onFramePreview(ListFrame frame) {
        if (frameImage == null) return;

        BitmapHelper.releaseBitmap(frameBitmap);
        frameBitmap = BorderUtil.createBitmapFrame(
                listener, editBitmap, frame, true);
        frameImage.setImageBitmap(frameBitmap);
    }

    /**
     * Rebuilds the overlay from currentFrame, so the last frame stored by onFrameSelected is the
     * one kept.
     */
    @Override
    public void onFrameConfirmed(boolean applied) {
        if (!applied) {
            closeFrameFragment();
            return;
        }
        BitmapHelper.releaseBitmap(frameBitmap);
        frameBitmap = BorderUtil.createBitmapFrame(
                listener, editBitmap, currentFrame, true);
        frameImage.setImageBitmap(frameBitmap);
        closeFrameFragment();
    }

    /**
     * Takes the filtered bitmap as the new displayBitmap; this fragment now owns it and releases
     * it on the next replacement. The history step stores copies together with the filter tag and
     * adjustment values, and applyFilterToItem reads them back to refilter after a crop.
     */
    @Override
    public void onApply(boolean applied, Bitmap bitmap, String filterTag,
                        float intensity, int catIndex,
                        float brightness, float contrast,
                        float saturation, float vignette,
                        float sharpen, float temperature) {
        // A recycled bitmap is rejected before it can replace the display.
        if (applied && bitmap != null) {
            if (bitmap.isRecycled()) return;
            BitmapHelper.releaseBitmap(displayBitmap);
            displayBitmap = bitmap;
            photoImage.setImageBitmap(bitmap);
            Bitmap src = null, edit = null, display = null;
            if (editBitmap != null) {
                src = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (editBitmap != null) {
                edit = editBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (displayBitmap != null) {
                display = displayBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            EditorItem item = new EditorItem(src, edit, display, filterTag, intensity, catIndex,
                    brightness, contrast, saturation, vignette, sharpen, temperature);
            pushEditorItem(item);
        }
    }

    /**
     * Leaves the shape or crop tool. Sticker touches are enabled, the ShapeFragment is popped,
     * pending flips and rotations are baked into editBitmap, and the tool icons and top bar are
     * restored.
     */
    private void closeSubFragments() {
        isCropMode = false;
        if (stickerView != null) stickerView.setTouchEnabled(true);
        Fragment f = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (f != null && f.isAdded() && f instanceof ShapeFragment) {
            popFragment(f);
        }
        // Runs after the shape panel is popped, so turns made in that panel are baked and pushed
        // as one history step.
        applyPendingTransform();
        updateToolAlphas();
        setOverlayVisible(true);
    }

    /**
     * Opens the save result screen in the host activity with the composed bitmap and isNewBitmap.
     */
    private void showEditorResult(Bitmap bitmap) {
        ((FunctionActivity) listener).replaceFragment(
                SaveResultFragment.newInstance(bitmap, isNewBitmap).setListener(this),
                false);
    }

    /**
     * true shows the top bar and hides the bottom layout and viewHideNative; false does the
     * opposite while a tool panel is open. It does nothing before the views are bound.
     */
    private void setOverlayVisible(boolean isMain) {
        if (layoutTop == null || layoutBottom == null) return;

        if (isMain) {
            if (layoutTop.getVisibility() != View.VISIBLE) {
                layoutTop.setVisibility(View.VISIBLE);
            }
            layoutBottom.setVisibility(View.GONE);
            viewHideNative.setVisibility(View.GONE);
        } else {
            if (layoutTop.getVisibility() == View.VISIBLE) {
                layoutTop.setVisibility(View.GONE);
            }
            layoutBottom.setVisibility(View.VISIBLE);
            viewHideNative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every tool icon is set to 0.3 alpha while the shape panel is open and to full alpha
     * otherwise.
     */
    private void updateToolAlphas() {
        filterImage.setAlpha(isCropMode ? 0.3f : 1f);
        textImage.setAlpha(isCropMode ? 0.3f : 1f);
        stickerImage.setAlpha(isCropMode ? 0.3f : 1f);
        frameButtonImage.setAlpha(isCropMode ? 0.3f : 1f);
        brushImage.setAlpha(isCropMode ? 0.3f : 1f);
        mosaicImage.setAlpha(isCropMode ? 0.3f : 1f);
        spiralImage.setAlpha(isCropMode ? 0.3f : 1f);
        cutoutImage.setAlpha(isCropMode ? 0.3f : 1f);
        portraitImage.setAlpha(isCropMode ? 0.3f : 1f);
        squareImage.setAlpha(isCropMode ? 0.3f : 1f);
    }

    /**
     * Bakes the flips and rotations gathered in transformMatrixTemp into editBitmap; displayBitmap
     * was already updated by onTransformed. A 90-degree turn of an 800x600 editBitmap yields
     * 600x800.
     */
    private void applyPendingTransform() {
        if (!hasPendingTransform) return;
        hasPendingTransform = false;
        if (editBitmap == null) return;

        int w = editBitmap.getWidth();
        int h = editBitmap.getHeight();
        // This is the same object as transformMatrixTemp, and it is reset only after createBitmap
        // has used it.
        Matrix combined = transformMatrixTemp;
        Bitmap transformed = Bitmap.createBitmap(editBitmap, 0, 0, w, h, combined, true);
        BitmapHelper.releaseBitmap(editBitmap);
        editBitmap = transformed;
        // The crop rectangle no longer matches the turned bitmap, so it is dropped before the step
        // is recorded.
        cropFrameRect = null;
        transformMatrixTemp.reset();
        pushEditorItem(null);
    }

    /**
     * Toggles the shape panel. A second tap closes it and records pending transforms, while the
     * first tap opens it with a fresh temporary matrix.
     */
    private void openCropFragment() {
        Fragment f = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (f != null && f.isAdded() && f instanceof ShapeFragment) {
            closeSubFragments();
            return;
        }
        isCropMode = true;
        transformMatrixTemp.reset();
        ShapeFragment shapeFragment = new ShapeFragment();
        shapeFragment.listener = this;
        showFragment(shapeFragment);
        updateToolAlphas();
        setOverlayVisible(false);
        // Sticker touches are disabled while the shape panel is open; closeSubFragments enables
        // them again.
        if (stickerView != null) stickerView.setTouchEnabled(false);
    }

    /**
     * The filter screen receives the current history item, and its result returns through onApply.
     */
    private void openFilterFragment() {
        EditorItem item = editorHistory.getItemAt(historyIndex);
        ((FunctionActivity) listener).replaceFragment(
                FilterFragment.createInstance(item).setListener(this), false);
    }

    /**
     * Shows BackgroundPickerDialog on the host activity's fragment manager, tagged with its class
     * name.
     */
    private void openTextSheet() {
        BackgroundPickerDialog dialog = new BackgroundPickerDialog();
        dialog.listener = this;
        dialog.show(listener.getSupportFragmentManager(),
                BackgroundPickerDialog.class.getSimpleName());
    }

    /**
     * After a save, the rating dialog is shown only if the static MainActivity.exitDialogShown
     * flag is still false and the preference allows it. Setting the flag stops it from showing
     * again while that flag stays set.
     */
    @Override
    public void onSaveFinished() {
        if (!MainActivity.exitDialogShown && PrefUtils.getPrefShowRateApp(listener)) {
            MainActivity.exitDialogShown = true;
            RatingDialog ratingDialog = new RatingDialog(listener);
            ratingDialog.show();
        }
    }

    @Override
    public void onCutoutReady(Bitmap bitmap, boolean isNewSquare) {
        loadBitmapIntoEditor(bitmap, isNewSquare);
    }

    /**
     * Replaces the base image with a tool result and pushes a step, so undo can still return to
     * the earlier image. Exceptions are printed and swallowed, which leaves whatever state was
     * reached.
     */
    private void loadBitmapIntoEditor(Bitmap bitmap, boolean newBitmap) {
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            isNewBitmap = newBitmap;

            // All three working bitmaps are released and replaced by fresh copies of the incoming
            // bitmap.
            BitmapHelper.releaseBitmap(sourceBitmap);
            BitmapHelper.releaseBitmap(displayBitmap);
            BitmapHelper.releaseBitmap(editBitmap);

            sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            displayBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            editBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            Bitmap srcCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap curBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            EditorItem item = EditorItem.getDefaultEditorItem();
            // The incoming bitmap itself becomes the history item's original without a copy, so
            // the history now holds that instance.
            item.setOriginalBitmap(bitmap);
            item.setSrcBitmap(srcCopy);
            item.setCurBitmap(curBitmap);

            // Turns and crop belong to the previous image, so they reset before pushEditorItem
            // copies them into the step.
            transformMatrix = new Matrix();
            cropFrameRect = null;

            scheduleImageSizeUpdate();
            pushEditorItem(item);

            if (photoImage != null) {
                photoImage.setImageBitmap(displayBitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a history step. When historyIndex is not the last step, every later step is removed
     * first; for example, with five steps and index 2, steps 4 and 3 are dropped. A null item is
     * built from copies of the current bitmaps and the last step's settings. The matrix and crop
     * rectangle are copied, so later field changes do not alter the stored step.
     */
    private void pushEditorItem(EditorItem item) {
        if (historyIndex < editorHistory.getStepKeys().size() - 1) {
            for (int i = editorHistory.getStepKeys().size() - 1; i >= 0; i--) {
                if (i > historyIndex) {
                    editorHistory.removeAt(i);
                } else {
                    break;
                }
            }
        }

        // A null argument means "snapshot the current fields". copyEditorItem carries the last
        // step's settings into the new bitmaps; if there are no steps yet, a default item gets the
        // display and edit copies.
        if (item == null) {
            Bitmap originalCopy = null;
            Bitmap editCopy = null;
            Bitmap displayCopy = null;

            if (sourceBitmap != null)
                originalCopy = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (editBitmap != null)
                editCopy = editBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (displayBitmap != null)
                displayCopy = displayBitmap.copy(Bitmap.Config.ARGB_8888, true);

            if (editorHistory.getStepKeys().size() > 0) {
                EditorItem last =
                        editorHistory.getItemAt(editorHistory.getStepKeys().size() - 1);
                if (last == null) {
                    item = EditorItem.getDefaultEditorItem();
                } else {
                    item = EditorItem.copyEditorItem(
                            originalCopy, editCopy, displayCopy, last);
                }
            } else {
                item = EditorItem.getDefaultEditorItem();
                item.setCurBitmap(displayCopy);
                item.setSrcBitmap(editCopy);
            }
        }

        // A fresh Matrix and RectF are stored rather than references, because the fields are reset
        // or replaced later.
        item.matrix = new Matrix();
        if (transformMatrix != null) {
            item.matrix.set(transformMatrix);
        }

        if (cropFrameRect != null) {
            item.cropFrameRect = new RectF();
            item.cropFrameRect.set(cropFrameRect);
        } else {
            item.cropFrameRect = null;
        }

        editorHistory.push(item);
        // The new step becomes current, and the undo/redo icons are refreshed for it.
        historyIndex = editorHistory.getStepKeys().size() - 1;
        refreshUndoRedo();
    }

    /**
     * Steps back one history entry and restores copies of its bitmaps, matrix and crop rectangle.
     * The copies let the fields be released later without freeing history bitmaps.
     */
    private void undoEdit() {
        // The first step has nothing before it, so undo stops at index 0 or with one or fewer
        // steps.
        if (editorHistory.getStepKeys().size() <= 1 || historyIndex == 0) return;
        historyIndex--;

        // A null entry is removed and the method returns at the decremented index without updating
        // the views.
        if (editorHistory.getItemAt(historyIndex) == null) {
            editorHistory.removeAt(historyIndex);
            return;
        }

        Bitmap origBitmap = editorHistory.getOriginalBitmap(historyIndex);
        if (origBitmap != null) {
            BitmapHelper.releaseBitmap(sourceBitmap);
            sourceBitmap = origBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Bitmap editBmp = editorHistory.getSrcBitmap(historyIndex);
        if (editBmp != null) {
            BitmapHelper.releaseBitmap(editBitmap);
            editBitmap = editBmp.copy(Bitmap.Config.ARGB_8888, true);
        }

        Bitmap displayBmp = editorHistory.getCurrentBitmap(historyIndex);
        if (displayBmp != null) {
            BitmapHelper.releaseBitmap(displayBitmap);
            displayBitmap = displayBmp.copy(Bitmap.Config.ARGB_8888, true);
        }

        // The matrix and crop rectangle come back as fresh objects, so a later crop or turn does
        // not change the stored step.
        transformMatrix = new Matrix();
        if (editorHistory.getMatrix(historyIndex) != null) {
            transformMatrix.set(editorHistory.getMatrix(historyIndex));
        }

        cropFrameRect = null;
        if (editorHistory.getCropFrameRect(historyIndex) != null) {
            cropFrameRect = new RectF(editorHistory.getCropFrameRect(historyIndex));
        }

        photoImage.setImageBitmap(displayBitmap);

        scheduleImageSizeUpdate();
        refreshUndoRedo();
    }

    /**
     * Mirror of undoEdit one step forward, restoring the next step's copies.
     */
    private void redoEdit() {
        if (editorHistory.getStepKeys().size() == 0) return;
        // Nothing to redo when the current step is already the last.
        if (historyIndex == editorHistory.getStepKeys().size() - 1) return;

        historyIndex++;

        // As in undo, a null entry is removed and the method returns without refreshing the views.
        if (editorHistory.getItemAt(historyIndex) == null) {
            editorHistory.removeAt(historyIndex);
            return;
        }

        Bitmap origBitmap = editorHistory.getOriginalBitmap(historyIndex);
        if (origBitmap != null) {
            BitmapHelper.releaseBitmap(sourceBitmap);
            sourceBitmap = origBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Bitmap editBmp = editorHistory.getSrcBitmap(historyIndex);
        if (editBmp != null) {
            BitmapHelper.releaseBitmap(editBitmap);
            editBitmap = editBmp.copy(Bitmap.Config.ARGB_8888, true);
        }

        Bitmap displayBmp = editorHistory.getCurrentBitmap(historyIndex);
        if (displayBmp != null) {
            BitmapHelper.releaseBitmap(displayBitmap);
            displayBitmap = displayBmp.copy(Bitmap.Config.ARGB_8888, true);
        }

        photoImage.setImageBitmap(displayBitmap);

        transformMatrix = new Matrix();
        if (editorHistory.getMatrix(historyIndex) != null) {
            transformMatrix.set(editorHistory.getMatrix(historyIndex));
        }

        cropFrameRect = null;
        if (editorHistory.getCropFrameRect(historyIndex) != null) {
            cropFrameRect = new RectF(editorHistory.getCropFrameRect(historyIndex));
        }

        scheduleImageSizeUpdate();
        refreshUndoRedo();
    }

    /**
     * This and the three methods below hand the full-screen tool the current displayBitmap; the
     * result comes back as a new base image through loadBitmapIntoEditor.
     */
    private void openCutoutFragment() {
        ((FunctionActivity) listener).replaceFragment(
                CutoutFragment.newInstance(displayBitmap).setCallback(this), false);
    }

    private void openSpiralFragment() {
        ((FunctionActivity) listener).replaceFragment(
                SpiralFragment.newInstanceFromBitmap(displayBitmap).setResultListener(this), false);
    }

    private void openPortraitFragment() {
        ((FunctionActivity) listener).replaceFragment(
                PortraitFragment.newInstanceFromBitmap(displayBitmap).setResultListener(this), false);
    }

    private void openSquareFragment() {
        ((FunctionActivity) listener).replaceFragment(
                SquareFragment.newInstanceFromBitmap(displayBitmap).setResultListener(this), false);
    }

    /**
     * Re-runs the step's stored filter and adjustments on editBitmap, for example after a crop. It
     * returns without doing anything when editBitmap is null.
     */
    private void applyFilterToItem(EditorItem item) {
        if (editBitmap == null) return;
        showProgress();

        SimpleAdjustFilterJob job = new SimpleAdjustFilterJob(
                editBitmap,
                item.getFilterConfig(),
                item.getFilterIntensity(),
                item.getCurBrightness(),
                item.getCurContrast(),
                item.getCurSaturation(),
                item.getCurVignette(),
                item.getCurSharpen(),
                item.getCurTemp());
        job.execute();
        // The job's result goes to setEditedBitmap, which hides the progress layer and records the
        // step.
        job.callback = this::setEditedBitmap;
    }

    /**
     * The filtered bitmap replaces displayBitmap, gets resized into view, and is recorded as a
     * history step built from the current fields.
     */
    private void setEditedBitmap(Bitmap newBitmap) {
        hideProgress();
        if (newBitmap == null) return;

        BitmapHelper.releaseBitmap(displayBitmap);
        displayBitmap = newBitmap;
        photoImage.setImageBitmap(newBitmap);
        scheduleImageSizeUpdate();

        pushEditorItem(null);
    }

    /**
     * An empty history dims both buttons; otherwise each button checks whether the neighbouring
     * step exists.
     */
    private void refreshUndoRedo() {
        if (editorHistory.getStepKeys().size() > 0) {
            updateUndoAlpha();
            updateRedoAlpha();
        } else {
            undoImage.setAlpha(0.3f);
            redoImage.setAlpha(0.3f);
        }
    }

    /**
     * Undo is bright only when a non-null step exists before historyIndex. With three steps and
     * index 2, step 1 is checked; at index 0 the icon is dimmed.
     */
    private void updateUndoAlpha() {
        if (undoImage == null) return;

        if (historyIndex <= 0) {
            undoImage.setAlpha(0.3f);
        } else if (historyIndex - 1 >= editorHistory.getStepKeys().size() - 1) {
            undoImage.setAlpha(0.3f);
        } else {
            EditorItem prev = editorHistory.getItemAt(historyIndex - 1);
            undoImage.setAlpha(prev == null ? 0.3f : 1.0f);
        }
    }

    /**
     * Redo is dimmed at the last step. With three steps and index 1, it is bright only if step 2
     * is non-null.
     */
    private void updateRedoAlpha() {
        if (redoImage == null) return;

        if (historyIndex == editorHistory.getStepKeys().size() - 1) {
            redoImage.setAlpha(0.3f);
        } else if (historyIndex + 1 <= editorHistory.getStepKeys().size() - 1) {
            EditorItem next = editorHistory.getItemAt(historyIndex + 1);
            redoImage.setAlpha(next == null ? 0.3f : 1.0f);
        } else {
            redoImage.setAlpha(0.3f);
        }
    }

    /**
     * Adds the panel on top of the current child, keeping the one below, and names the back stack
     * entry with the class name that popFragment pops by.
     */
    private void showFragment(Fragment fragment) {
        String tag = fragment.getClass().getName();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.add(R.id.my_fragment, fragment);
        tx.addToBackStack(tag);
        tx.commit();
    }

    /**
     * Same as showFragment but slides the panel in with the menu_up animation, and uses
     * menu_pop_enter when the entry is popped.
     */
    private void showFragmentWithAnimation(Fragment fragment) {
        String tag = fragment.getClass().getName();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.setCustomAnimations(R.anim.menu_up, 0,
                R.anim.menu_pop_enter, 0);
        tx.add(R.id.my_fragment, fragment);
        tx.addToBackStack(tag);
        tx.commit();
    }

    /**
     * Replaces whatever is in the container instead of stacking on it; bindViews uses it for the
     * idle PlainFragment.
     */
    private void addFragment(Fragment fragment) {
        String tag = fragment.getClass().getName();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(R.id.my_fragment, fragment);
        tx.addToBackStack(tag);
        tx.commit();
    }

    /**
     * Pops back to the entry named with this fragment's class name, inclusive, which removes it
     * and anything added after it. The pop runs asynchronously.
     */
    private void popFragment(Fragment fragment) {
        String tag = fragment.getClass().getName();
        FragmentManager fm = getChildFragmentManager();
        fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops the frame panel only when it is the top child and then restores the top bar.
     */
    private void closeFrameFragment() {
        Fragment f = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (f != null && f.isAdded() && f instanceof FrameFragment) {
            popFragment(f);
            setOverlayVisible(true);
        }
    }

    private void showProgress() {
        if (layoutProgress != null) layoutProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        if (layoutProgress != null) layoutProgress.setVisibility(View.GONE);
    }

    /**
     * Opens the result screen with the composed bitmap after the ad step; a null bitmap opens
     * nothing.
     */
    private void showSaveFallback(Bitmap bitmap) {
        if (bitmap == null) return;
        AdViewHelper.showFullScreenAd(listener,
                () -> showEditorResult(bitmap));
    }
}
