/*
 * Places a photo as a movable layer over a chosen background. It loads a source bitmap, takes a
 * working copy, trims its transparent edges on an IO thread, then fits the background image and
 * HPicLayerView into the container and installs the trimmed bitmap as the layer. A
 * CutoutPagerFragment child reports background changes: asset overlays, gradients, ready bitmaps
 * or a reset. Each change replaces overlayBitmap and triggers a relayout. An edit request opens
 * EraserFragment, whose result replaces workingBitmap and is trimmed again. Saving either hands
 * the composed bitmap to a SaveListener in photo-editor mode, or checks storage, shows an ad and
 * opens SaveResultFragment.
 */
package app.collage.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;


import com.zenbetix.photocollagemaker.bean.TrimBitmapItem;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.Boast;
import com.zenbetix.photocollagemaker.util.FileUtils;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.zenbetix.photocollagemaker.util.PlatformUtil;
import com.hstech.photocollagemaker.R;
import com.lib.hmuview.HPicLayerView;

import io.reactivex.disposables.Disposable;

import ads.AdViewHelper;
import ads.AnalyticsHelper;

import app.ui.fragment.SaveResultFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import loader.AsyncTrimLoader;

import cutout.CutoutCache;

import app.ui.base.BaseCallbackFragment;

public class PicLayerFragment extends BaseCallbackFragment
        implements HPicLayerView.EditCallback,
        View.OnClickListener, EraserFragment.CutoutCallback,
        CutoutPagerFragment.CutoutListener {

    /**
     * These are the Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String EXTRA_URI = "EXTRA_URI";
    public static final String EXTRA_IS_CUTOUT = "EXTRA_IS_CUTOUT";
    public static final String EXTRA_IS_PHOTO_EDITOR = "EXTRA_IS_PHOTO_EDITOR";

    public ImageView backgroundImage;
    public HPicLayerView picLayerView;
    public View progressLayout;
    public View containerLayout;

    /**
     * sourceBitmap is the given bitmap, or the trim loader's first result. workingBitmap is a
     * mutable ARGB_8888 copy, the loader's second result, or later the eraser output.
     * trimmedBitmap is the layer shown. overlayBitmap is the chosen background. transBitmap is a
     * source-sized bitmap used as the background when there is no overlay. All five are released
     * in onDestroyView.
     */
    public Bitmap sourceBitmap;
    public Bitmap workingBitmap;
    public Bitmap trimmedBitmap;
    public Bitmap overlayBitmap;
    public Bitmap transBitmap;

    public Uri imageUri = null;
    public boolean isCutout = false;
    public CutoutCache cutoutCache = null;
    public boolean isPhotoEditor = false;
    /**
     * This starts true, becomes false whenever an overlay, gradient or ready bitmap is applied,
     * and returns to true on onReset. It is passed to the SaveListener.
     */
    public boolean isPlainBackground = true;
    public Disposable disposable;
    public SaveListener saveListener = null;

    /**
     * The bitmap is kept in a field, while the uri and both flags travel in the arguments Bundle.
     */
    public static PicLayerFragment newInstance(Uri uri, Bitmap bitmap, boolean isCutout, boolean isPhotoEditor) {
        PicLayerFragment fragment = new PicLayerFragment();
        fragment.sourceBitmap = bitmap;
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_URI, uri);
        bundle.putBoolean(EXTRA_IS_CUTOUT, isCutout);
        bundle.putBoolean(EXTRA_IS_PHOTO_EDITOR, isPhotoEditor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when newInstance was bypassed. In that case the fields keep
        // their defaults: null uri, both flags false.
        if (getArguments() != null) {
            imageUri = getArguments().getParcelable(EXTRA_URI);
            isCutout = getArguments().getBoolean(EXTRA_IS_CUTOUT);
            isPhotoEditor = getArguments().getBoolean(EXTRA_IS_PHOTO_EDITOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pic_layer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.instance.logItemEvent("on_screen_piclayer");
        }
    }

    @Override
    public void onDestroyView() {
        // Giải phóng bộ nhớ triệt để khi đóng màn hình
        BitmapHelper.releaseBitmap(sourceBitmap);
        BitmapHelper.releaseBitmap(workingBitmap);
        BitmapHelper.releaseBitmap(trimmedBitmap);
        BitmapHelper.releaseBitmap(overlayBitmap);
        BitmapHelper.releaseBitmap(transBitmap);

        if (backgroundImage != null) backgroundImage.setImageBitmap(null);
        if (picLayerView != null) picLayerView.release();

        if (cutoutCache != null) {
            BitmapHelper.releaseBitmap(cutoutCache.getBitmap());
        }
        super.onDestroyView();
    }

    public final void bindViews(View view) {
        View btnSave = view.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        View btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        ImageView imgSave = view.findViewById(R.id.img_save);
        imgSave.setImageResource(isPhotoEditor ? R.drawable.ic_accept : R.drawable.ic_save);

        progressLayout = view.findViewById(R.id.layout_progress);
        backgroundImage = view.findViewById(R.id.img_background);
        containerLayout = view.findViewById(R.id.layout_container);
        picLayerView = view.findViewById(R.id.pic_layer_view);

        try {
            // The uri is drawn as the background only outside cutout mode. A load failure is
            // printed and ignored, so the screen still opens.
            if (imageUri != null && !isCutout) {
                com.bumptech.glide.Glide.with(listener).load(imageUri).into(backgroundImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loading starts before the child panel is attached, and shows the progress layout while
        // it runs.
        loadInitialBitmap();

        CutoutPagerFragment cutoutFragment = new CutoutPagerFragment();
        // The listener field is set directly, so the panel's background and edit callbacks come
        // back to this fragment.
        cutoutFragment.listener = this;
        showChildFragment(cutoutFragment);
    }

    public final void showChildFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.my_fragment, fragment);
        ft.addToBackStack(backStateName);
        ft.commit();
    }

    /**
     * Photo editor, cutout or missing-uri cases work from the in-memory sourceBitmap. Otherwise
     * AsyncTrimLoader produces the bitmaps first, and onBitmapsReady continues into loadAsync.
     */
    public final void loadInitialBitmap() {
        showProgress();
        if (isPhotoEditor || isCutout || imageUri == null) {
            loadAsync(null);
        } else {
            new AsyncTrimLoader(listener, sourceBitmap, imageUri)
                    .start(this::onBitmapsReady);
        }
    }

    /**
     * prepareWorkingBitmap runs on the IO scheduler, and the callbacks run on the main thread. The
     * returned string is ignored in onNext, so only completion matters.
     */
    public final void loadAsync(final Bitmap originalImgBitmap) {
        Observable.fromCallable(() -> prepareWorkingBitmap(originalImgBitmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String data) {
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // On error the subscription is only disposed. The progress layout is not
                        // hidden here.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            hideProgress();

                            // Without a trimmed bitmap there is no layer to show. While attached,
                            // the fragment shows an error and finishes its host. Otherwise the
                            // first layout pass runs and installs the layer.
                            if (trimmedBitmap == null && isAdded()) {
                                Boast.cancel();
                                Context context = listener;
                                Boast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                                listener.finish();
                            } else {
                                layoutLater(true);
                            }

                            if (disposable != null) {
                                disposable.dispose();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * This fills workingBitmap, trimmedBitmap and transBitmap off the main thread. The parameter
     * is used only on the trim-loader path, where it becomes workingBitmap as is.
     */
    private String prepareWorkingBitmap(Bitmap preloadedBitmap) throws Exception {
        if (isPhotoEditor || isCutout || imageUri == null) {
            if (sourceBitmap != null) {
                workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        } else {
            workingBitmap = preloadedBitmap;
        }

        trimTransparentCopy(workingBitmap);

        if (sourceBitmap != null) {
            transBitmap = BitmapHelper.createBitmapTrans(listener, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        }

        return "Load Data";
    }

    /**
     * The loader's first bitmap replaces sourceBitmap, and its second becomes the working bitmap
     * passed to loadAsync.
     */
    private void onBitmapsReady(Bitmap preloadedBitmap, Bitmap transBitmap) {
        this.sourceBitmap = preloadedBitmap;
        loadAsync(transBitmap);
    }

    /**
     * A null input or a null trim result leaves trimmedBitmap unchanged, so any earlier trimmed
     * layer is kept.
     */
    public final void trimTransparentCopy(Bitmap workingBitmap) {
        if (workingBitmap == null) {
            return;
        }
        TrimBitmapItem item = BitmapHelper.trimTransparentBitmap(workingBitmap);
        if (item == null) {
            return;
        }
        trimmedBitmap = item.getBitmap();
    }

    /**
     * The layer is placed in the given view size and made editable except in cutout mode.
     */
    public final void setupLayer(int width, int height) {
        if (picLayerView == null) {
            return;
        }
        picLayerView.setLayerBitmap(trimmedBitmap, width, height);
        picLayerView.setEditCallback(this);
        picLayerView.setEditable(!isCutout);
        picLayerView.invalidate();
    }

    public final void layoutLater(boolean setupLayer) {
        if (containerLayout == null) {
            return;
        }
        // Posting to the container defers the measurement until the queued layout has run, so its
        // width and height can be read.
        containerLayout.post(() -> layoutImageViews(setupLayer));
    }

    /**
     * The overlay's size, or else transBitmap's, is fitted inside the container with its aspect
     * ratio kept. For example, a 1080x1200 container and a 2000x1000 overlay give scale min(0.54,
     * 1.2) = 0.54, which yields 1080x540.
     */
    private void layoutImageViews(boolean setupLayer) {
        // This is the layer view's aspect ratio before the relayout, taken as 1.0 when its height
        // is still 0. It is compared below to decide whether a resize is needed.
        float picView = (picLayerView.getHeight() == 0) ? 1.0f :
                (picLayerView.getWidth() * 1.0f / picLayerView.getHeight());
        int bitmapWidth = 0;
        int bitmapHeight = 0;

        if (overlayBitmap != null) {
            bitmapWidth = overlayBitmap.getWidth();
            bitmapHeight = overlayBitmap.getHeight();
        } else if (transBitmap != null) {
            bitmapWidth = transBitmap.getWidth();
            bitmapHeight = transBitmap.getHeight();
        }

        float scale = Math.min(containerLayout.getWidth() * 1.0f / bitmapWidth, containerLayout.getHeight() * 1.0f / bitmapHeight);
        bitmapWidth = (int) (bitmapWidth * scale);
        bitmapHeight = (int) (bitmapHeight * scale);
        // With neither bitmap present, the sizes are 0, the scale is Infinity or NaN, 0 times that
        // is NaN, and the int cast gives 0. The method therefore returns here.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }

        ViewGroup.LayoutParams bgLayout = backgroundImage.getLayoutParams();
        bgLayout.width = bitmapWidth;
        bgLayout.height = bitmapHeight;
        backgroundImage.setLayoutParams(bgLayout);

        if (overlayBitmap != null) {
            backgroundImage.setImageBitmap(overlayBitmap);
        } else {
            backgroundImage.setImageBitmap(transBitmap);
        }
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams layoutParams = picLayerView.getLayoutParams();
        layoutParams.width = bitmapWidth;
        layoutParams.height = bitmapHeight;
        picLayerView.setLayoutParams(bgLayout);

        // The first layout installs the layer. Later layouts only resize it when the new
        // width-to-height ratio differs exactly from the old one.
        if (setupLayer) {
            setupLayer(bitmapWidth, bitmapHeight);
        } else if (picView != (bitmapWidth * 1.0f / bitmapHeight)) {
            picLayerView.resize(bitmapWidth, bitmapHeight);
        }
    }

    public final void showProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackClicked();
                break;
            case R.id.btn_save:
                saveResult();
                break;
        }
    }

    /**
     * The result is composed from the overlay and source through the layer view. Photo-editor mode
     * skips the storage check and bitmap null check entirely, then pops the overlays.
     */
    public final void saveResult() {
        if (picLayerView == null) {
            return;
        }
        Bitmap bitmap = picLayerView.createResultBitmap(overlayBitmap, sourceBitmap);

        if (isPhotoEditor) {
            if (saveListener != null) {
                saveListener.onSaved(bitmap, isPlainBackground);
            }
            ((FunctionActivity) listener).popAllOverlays();
            return;
        }
        // The warning text joins two resource strings around the literal "2MB".
        String warning = getResources().getString(R.string.no_space_left_on_device1) + "2MB" + getResources().getString(R.string.no_space_left_on_device2);
        // When isStorageLow returns true, the space warning is shown and nothing is saved.
        if (FileUtils.isStorageLow()) {
            Boast.cancel();
            Boast.makeText(listener, warning, Toast.LENGTH_SHORT).show();
        } else {
            if (bitmap == null) {
                Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
            saveBitmap(bitmap);
        }
    }

    public final void saveBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The result screen opens only from the full-screen ad's completion callback.
        AdViewHelper.showFullScreenAd(listener, () -> finishWithBitmap(bitmap));
    }

    private void finishWithBitmap(final Bitmap bitmap) {
        ((FunctionActivity) listener).replaceFragment(
                SaveResultFragment.newInstance(bitmap, false), false);
    }

    public void onBackClicked() {
        ((FunctionActivity) listener).closeTopFragment();
    }

    public final void openEraser() {
        // The eraser receives sourceBitmap as its original, workingBitmap as its mask, and the
        // current cache. This fragment is registered to receive onCutoutDone.
        EraserFragment fragment = EraserFragment.newInstance(sourceBitmap, workingBitmap, cutoutCache).setCallback(this);
        ((FunctionActivity) (listener)).replaceFragment(fragment, true);
    }

    @Override
    public void onItemChanged(String overlayPath, String frontPath) {
        // An empty overlay path is ignored. Only frontPath may be empty, and it is still loaded
        // and passed on.
        if (TextUtils.isEmpty(overlayPath)) {
            return;
        }
        showProgress();
        // The previous overlay is freed before it is replaced.
        BitmapHelper.releaseBitmap(overlayBitmap);
        overlayBitmap = BitmapHelper.loadBitmapFromAssets(listener, overlayPath);
        Bitmap frontBitmap = BitmapHelper.loadBitmapFromAssets(listener, frontPath);
        layoutLater(false);

        if (picLayerView != null) {
            picLayerView.setFrontBitmap(frontBitmap);
            picLayerView.invalidate();
        }
        hideProgress();
        isPlainBackground = false;
    }

    @Override
    public void onReset() {
        // With no overlay, the next layout falls back to transBitmap's size.
        BitmapHelper.releaseBitmap(overlayBitmap);
        overlayBitmap = null;
        layoutLater(false);
        if (picLayerView != null) {
            picLayerView.setFrontBitmap(null);
            picLayerView.invalidate();
        }
        isPlainBackground = true;
    }

    @Override
    public void onClear() {
        hideProgress();
    }

    @Override
    public void onRemove() {
        showProgress();
    }

    @Override
    public void onColorsChanged(int gradientType, int[] colors) {
        // Gradients are ignored until loading has produced a working bitmap.
        if (workingBitmap == null) {
            return;
        }
        showProgress();
        BitmapHelper.releaseBitmap(overlayBitmap);

        // The single PlatformUtil width value is used for both sides, so the gradient is square.
        // For example, 1080 gives a 1080x1080 bitmap.
        int mapResolution = PlatformUtil.getWidthResolution(listener);
        this.overlayBitmap = GradientUtil.createGradientBitmap(gradientType, colors, mapResolution, mapResolution);
        layoutLater(false);

        if (picLayerView != null) {
            picLayerView.setFrontBitmap(null);
            picLayerView.invalidate();
        }
        hideProgress();
        isPlainBackground = false;
    }

    @Override
    public void onEdit() {
        // The eraser needs both an original and a mask. If either is missing, an error is shown
        // instead of the ad.
        if (sourceBitmap == null || workingBitmap == null) {
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        AdViewHelper.showFullScreenAd(listener, this::openEraser);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The supplied bitmap becomes the new overlay, and the previous one is freed first.
        BitmapHelper.releaseBitmap(overlayBitmap);
        overlayBitmap = bitmap;
        layoutLater(false);
        if (picLayerView != null) {
            picLayerView.setFrontBitmap(null);
            picLayerView.invalidate();
        }
        hideProgress();
        isPlainBackground = false;
    }

    @Override
    public void onCutoutDone(Bitmap resultBitmap, CutoutCache cutoutCache) {
        // Without a layer view or result, the eraser output is dropped and the existing cache and
        // working bitmap stay in place.
        if (picLayerView == null) {
            return;
        }
        if (resultBitmap == null) {
            return;
        }
        // The old cache's bitmap is freed before the new cache takes its place.
        if (this.cutoutCache != null) {
            BitmapHelper.releaseBitmap(this.cutoutCache.getBitmap());
        }
        this.cutoutCache = cutoutCache;

        showProgress();
        BitmapHelper.releaseBitmap(workingBitmap); // Xóa workingBitmap cũ trước khi gán ảnh mới
        workingBitmap = resultBitmap;

        // The fresh result is trimmed and installed at the layer view's current size, with no
        // relayout of the background.
        trimTransparentCopy(workingBitmap);
        if (trimmedBitmap != null) {
            picLayerView.setLayerBitmap(trimmedBitmap, picLayerView.getWidth(), picLayerView.getHeight());
            picLayerView.invalidate();
        }
        hideProgress();
    }

    public interface SaveListener {
        void onSaved(Bitmap bitmap, boolean isPlainBackground);
    }

    /**
     * This returns the fragment so it can be chained after newInstance.
     */
    public PicLayerFragment setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }
}
