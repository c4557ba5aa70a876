/*
 * Edits a portrait cutout. The picture arrives either as a private copy of a passed bitmap or as a
 * Uri, and AsyncTrimLoader turns it into a base bitmap and a mask; the mask is trimmed to its
 * opaque bounds on an io thread and handed to HPortraitView as its mask. After loading, the
 * sticker view and the portrait view are sized to one square that fits the container, and the
 * portrait is rebuilt on a white background with the default style. Tab buttons switch a
 * swipe-locked ViewPager of four pages, and the inner adapter takes all their callbacks to change
 * style, overlay, background or stickers. The eraser returns a new mask through onCutoutDone,
 * which trims it again, and saving draws the stickers onto a snapshot that is either returned to
 * resultListener or passed to the save screen.
 */
package portrait2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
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
import com.zenbetix.htextsticker.stickerview.DefaultStickerTouchHandler;
import com.zenbetix.htextsticker.stickerview.Sticker;
import com.zenbetix.htextsticker.stickerview.StickerView;
import com.zenbetix.photocollagemaker.bean.TrimBitmapItem;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.view.CustomViewPager;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.Boast;
import com.zenbetix.photocollagemaker.util.FileUtils;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.zenbetix.photocollagemaker.util.PortraitUtil;
import com.hstech.photocollagemaker.R;
import com.lib.hmuview.HPortraitView;

import androidx.annotation.NonNull;

import textsticker.RemoveStickerAction;
import textsticker.DrawableSticker;
import textsticker.ModeOneAction;
import textsticker.BaseDrawableSticker;

import java.util.Arrays;
import java.util.concurrent.Callable;

import ads.AdViewHelper;
import ads.AnalyticsHelper;

import app.ui.base.BaseCallbackFragment;
import app.ui.fragment.SaveResultFragment;
import app.collage.tabs.EraserFragment;


import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import loader.AsyncTrimLoader;

import cutout.CutoutCache;

import app.ui.dialog.BackgroundPickerDialog;

import compat.AppColors;

import io.reactivex.Observable;
import io.reactivex.Observer;

import org.jetbrains.annotations.Nullable;

/**
 * Handles its own button clicks, receives the eraser's result, and acts as the listener of the
 * background picker dialog it opens. The bitmaps held in fields belong to this fragment and are
 * released in onDestroyView.
 */
public class PortraitFragment extends BaseCallbackFragment implements View.OnClickListener, EraserFragment.CutoutCallback, BackgroundPickerDialog.BackgroundPickerListener {
    /**
     * Page indices of the ViewPager, used both by the adapter's getItem switch and by the tab
     * buttons in onClick.
     */
    public static final int TAB_STYLE = 0;
    public static final int TAB_COLOR_FRONT = 1;
    public static final int TAB_COLOR_BACK = 2;
    public static final int TAB_STICKER = 3;

    /**
     * Argument key written by newInstanceFromUri and read back in onCreate.
     */
    public static final String URI_KEY = "EXTRA_URI";

    /**
     * Stays null in bitmap mode, because newInstanceFromBitmap sets no arguments; setupViews and
     * loadPortrait then fall back to sourceBitmap.
     */
    public Uri imageUri = null;
    public StickerView stickerView;
    public DrawableSticker resizeSticker;
    public DrawableSticker deleteSticker;
    public DrawableSticker flipSticker;
    public ImageView backgroundImage;
    public HPortraitView portraitView;
    /**
     * In bitmap mode this first holds the copy made by newInstanceFromBitmap. setBitmaps later
     * replaces it with the loader's base bitmap, and trimBitmap reads its size.
     */
    public Bitmap sourceBitmap;
    public View progressLayout;
    /**
     * Trimmed and fitted mask shown by portraitView. If it is still null after the first load,
     * onComplete reports an error and finishes the activity.
     */
    public Bitmap resultBitmap;
    /**
     * Shared by startLoading and onCutoutDone, so it holds whichever subscription was stored last;
     * onDestroyView disposes it before the bitmaps are released.
     */
    public Disposable disposable;
    /**
     * Raw mask from the loader or from the eraser; the eraser button and saveResult both refuse to
     * run while it is null.
     */
    public Bitmap maskBitmap;
    public ImageView styleIcon;
    public ImageView colorFrontIcon;
    public ImageView colorBackIcon;
    public ImageView stickerIcon;
    public TextView styleLabel;
    public TextView colorFrontLabel;
    public TextView colorBackLabel;
    public TextView stickerLabel;
    public View containerLayout;
    public CustomViewPager viewPager;
    /**
     * Selects the flow: true closes this screen on back and hands the saved bitmap to
     * resultListener with an accept icon, false opens the picker dialog on back and goes to the
     * save screen.
     */
    public boolean fromBitmap = false;
    /**
     * Tab whose page is shown; updateTabs derives the icon alpha, label colour and touch locks
     * from it.
     */
    public PortraitTab currentTab = PortraitTab.STYLE;

    /**
     * Constant order matches TAB_STYLE to TAB_STICKER, though the code always converts between
     * them explicitly.
     */
    public enum PortraitTab {
        STYLE, COLOR_FRONT, COLOR_BACK, STICKER;
    }

    /**
     * A null or recycled input leaves sourceBitmap null. Otherwise the picture is copied as
     * mutable ARGB_8888, so releasing sourceBitmap here does not touch the caller's bitmap.
     */
    public static PortraitFragment newInstanceFromBitmap(Bitmap sourceBitmap) {
        PortraitFragment fragment = new PortraitFragment();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()){
            fragment.sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        fragment.fromBitmap = true;
        return fragment;
    }

    /**
     * The Uri travels in the arguments bundle and is read back in onCreate, not stored in a field
     * here.
     */
    public static PortraitFragment newInstanceFromUri(Uri sourceUri) {
        PortraitFragment fragment = new PortraitFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(URI_KEY, sourceUri);
        fragment.fromBitmap = false;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * In bitmap mode the screen is simply closed; otherwise the BackgroundPickerDialog is opened
     * instead of leaving.
     */
    public void handleBack() {
        if (fromBitmap) {
            ((FunctionActivity) listener).closeTopFragment();
        } else {
            showStyleDialog();
        }
    }

    /**
     * Cutout cache returned by the eraser. It is passed back on the next applyEffect, and its
     * bitmap is released when it is replaced and in onDestroyView.
     */
    public CutoutCache maskResult = null;

    /**
     * The eraser receives the current source, mask and cached cutout, and reports back through
     * onCutoutDone.
     */
    public final void applyEffect() {
        ((FunctionActivity) listener)
                .replaceFragment(EraserFragment.newInstance(sourceBitmap, maskBitmap, maskResult).setCallback(PortraitFragment.this), true);
    }

    /**
     * Ignores the result when the view is gone or the mask is null. Otherwise it adopts the new
     * cache and mask, then trims the mask off the main thread and applies it.
     */
    @Override
    public void onCutoutDone(Bitmap maskBitmap, CutoutCache cutoutCache) {
        if (portraitView == null){
            return;
        }
        if (maskBitmap == null){
            return;
        }
        // The old cache bitmap and old mask are released before the fields are overwritten, so
        // each is released exactly once here.
        if (this.maskResult != null){
            BitmapHelper.releaseBitmap(this.maskResult.getBitmap());
        }
        this.maskResult = cutoutCache ;
        BitmapHelper.releaseBitmap(this.maskBitmap);
        this.maskBitmap = maskBitmap;
        // Trimming runs on io and applyResult runs on the main thread. The subscription is kept so
        // onDestroyView can cancel a pending apply.
        disposable = Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // Reads the field when the task runs, not when it is created, so a later
                // reassignment of maskBitmap changes what gets trimmed.
                return trimBitmap(PortraitFragment.this.maskBitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    applyResult(bitmap);
                });
    }


    /**
     * A missing view or mask only shows an error toast and saves nothing.
     */
    public final void saveResult() {
        if (portraitView == null || maskBitmap == null) {
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Icons are hidden first, so the sticker handles are not part of what gets drawn into the
        // result.
        if (stickerView != null) {
            stickerView.setShowIcons(false);
        }
        Bitmap bitmap = portraitView.createSnapshot();

        Canvas canvas = new Canvas(bitmap);
        // stickers are drawn in view coordinates, scale them to the snapshot size
        float scaleSticker = bitmap.getWidth() * 1.0f / stickerView.getWidth();

        if (stickerView != null) {
            stickerView.setShowIcons(false);
            // Stickers are drawn in list order, so the last one, which onStickerTouchUp moves the
            // touched sticker to, ends up on top.
            for (int i = 0; i < stickerView.getStickersList().size(); i++) {
                Sticker sticker = stickerView.getStickersList().get(i);
                Matrix m = new Matrix();
                m.set(sticker.getMatrix());
                // The copy is scaled rather than the sticker's own matrix, so the on-screen layout
                // is unchanged. For example, a 1080 px snapshot over a 540 px view gives 2.0, and
                // a sticker at (100, 50) is drawn at (200, 100).
                m.postScale(scaleSticker, scaleSticker);
                sticker.drawWithMatrix(canvas, m);
            }
        }

        // Bitmap mode returns the composed bitmap to the caller and closes, without writing
        // anything to storage.
        if (fromBitmap) {
            if (resultListener != null) {
                resultListener.onResult(bitmap);
            }
            ((FunctionActivity) listener).closeTopFragment();
        } else {
            // The warning text is built from two resources around a fixed "2MB". When storage is
            // low it replaces the save, and the result screen is not opened.
            String message = getResources().getString(R.string.no_space_left_on_device1) + "2MB" + getResources().getString(R.string.no_space_left_on_device2);
            if (FileUtils.isStorageLow()) {
                Boast.cancel();
                Boast.makeText(listener, message, Toast.LENGTH_SHORT).show();
            } else {
                retryShowResult(bitmap);
            }
        }
    }

    /**
     * Deferred to the container's queue, so the sizing reads the container's laid-out width and
     * height instead of running inside the load callback. Nothing happens before setupViews has
     * found the container.
     */
    public final void resizeStickerLater(int stickerNewSize) {
        if (containerLayout == null) {
            return;
        }

        containerLayout.post(() -> resizeStickerView(stickerNewSize));
    }

    @Override
    public void onCloseRequested() {
        ((FunctionActivity) listener).closeTopFragment();
    }

    /**
     * The argument cancels out: size is stickerNewSize times min(w/s, h/s), which is min(w, h) up
     * to float rounding. A 1080x1500 container with s = 800 gives min(1.35, 1.875) times 800, so
     * 1080.
     */
    private void resizeStickerView(int stickerNewSize) {

        if (stickerView == null) {
            return;
        }
        // largest square that fits into the container
        int size =
                (int) (stickerNewSize * Math.min(
                        containerLayout.getWidth() * 1.0f / stickerNewSize,
                        containerLayout.getHeight() * 1.0f / stickerNewSize)
                );
        // Both views get the same square, so sticker coordinates line up with the portrait.
        // saveResult relies on this when it scales stickers by the snapshot width over the sticker
        // view width.
        ViewGroup.LayoutParams vlp = stickerView.getLayoutParams();

        vlp.width = size;
        vlp.height = size;
        stickerView.setLayoutParams(vlp);
        ViewGroup.LayoutParams plp = portraitView.getLayoutParams();
        plp.width = size;
        plp.height = size;
        portraitView.setLayoutParams(plp);
        // The portrait view takes the same square and is rebuilt at its size, so the background,
        // mask and style all match the sticker view.
        updatePortrait(size, size);
    }

    /**
     * Rebuilds the portrait at the given size, in this order: a new white background, also shown
     * as the preview; the current resultBitmap as mask; and the default style asset as the source.
     * If that asset fails to load, the previous source stays in place.
     */
    public final void updatePortrait(int width, int height) {
        if (portraitView == null) {
            return;
        }
        Bitmap bitmap = portraitView.createWhiteBitmap(width, height);
        portraitView.setBackgroundBitmap(bitmap, width, height);
        setPreviewBitmap(bitmap);
        portraitView.setBitmapMask(resultBitmap);
        String asset = PortraitUtil.getStyleDefault();
        Bitmap asm = BitmapHelper.loadBitmapFromAssets(listener, asset);
        if (asm != null) {
            portraitView.setSourceBitmap(asm, width, height);
        }
        portraitView.invalidate();
    }

    /**
     * Mirrors the portrait background into the image view behind it, and does nothing before the
     * view has been created.
     */
    public final void setPreviewBitmap(Bitmap bitmap) {
        if (backgroundImage != null) {
            backgroundImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Loader callback entry point: it stores both bitmaps and then starts trimming the mask.
     */
    private void setBitmaps(Bitmap source, Bitmap mask) {
        this.sourceBitmap = source;
        this.maskBitmap = mask;
        startLoading();
    }

    /**
     * Runs loadData on an io thread and ignores its string result; all decisions are made in
     * onComplete on the main thread, where resultBitmap is read.
     */
    public final void startLoading() {
        Observable.fromCallable(this::loadData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {

                    }

                    // An error ends the stream without calling onComplete, so only the
                    // subscription is disposed here.
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            hideProgress();
                            // A null result while the fragment is attached counts as a failed
                            // load: the user sees an error toast and the host activity is
                            // finished.
                            if (resultBitmap == null && isAdded()) {
                                Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
                                listener.finish();
                            } else {
                                // Shorter side of the source, for example 2000 for a 3000x2000
                                // picture, used as the reference size for the square.
                                int stickerNewSize = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                                resizeStickerLater(stickerNewSize);
                            }
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Writes resultBitmap on the io thread for onComplete to read later. A null mask leaves it
     * unchanged. It returns a fixed string because RxJava 2 rejects a null from fromCallable.
     */
    private String loadData() throws Exception {


        if (maskBitmap != null) {
            resultBitmap = trimBitmap(maskBitmap);
        }
        return "Load Data";
    }

    /**
     * Opaque bounds of the mask, in mask pixels, from the last successful trim; they are written
     * on the io thread.
     */
    public int cropLeft;
    public int cropTop;
    public int cropRight;
    public int cropBottom;

    /**
     * sourceBitmap must already be set, because its longer side is the target size. The method
     * returns null when the input is null, when it has no trimmable content, or when fitting
     * fails.
     */
    public final Bitmap trimBitmap(Bitmap tmpMask) {
        if (tmpMask == null) {
            return null;
        }
        TrimBitmapItem trimBitmapItem = BitmapHelper.trimTransparentBitmap(tmpMask);
        if (trimBitmapItem == null) {
            return null;
        }
        // bounds of the non-transparent area
        cropLeft = trimBitmapItem.getFirstX();
        cropTop = trimBitmapItem.getFirstY();
        cropRight = trimBitmapItem.getLastX();
        cropBottom = trimBitmapItem.getLastY();
        Bitmap bitmap = trimBitmapItem.getBitmap();
        // Fits the cropped mask to the longer side of the source, for example 3000 for a 3000x2000
        // source.
        bitmap = HPortraitView.fitBitmap(Math.max(sourceBitmap.getWidth(), sourceBitmap.getHeight()), bitmap);
        // When fitting yields null the input mask is released too; both callers pass the
        // maskBitmap field.
        if (bitmap == null) {
            BitmapHelper.releaseBitmap(tmpMask);
        }
        return bitmap;
    }

    /**
     * The previous result is released before it is replaced; a null result leaves both the field
     * and the view's mask unchanged.
     */
    private void applyResult(Bitmap result) throws Exception {
        if (result != null) {
            BitmapHelper.releaseBitmap(resultBitmap);
            resultBitmap = result;
            portraitView.setBitmapMask(resultBitmap);
            portraitView.invalidate();
        }
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * A null bitmap does nothing. Otherwise a full-screen ad is shown, with showResult passed as
     * its callback.
     */
    public final void retryShowResult(Bitmap resultBitmap) {
        if (resultBitmap == null) {
            return;
        }
        AdViewHelper.showFullScreenAd(listener, () -> showResult(resultBitmap));
    }

    /**
     * Replaces this screen with SaveResultFragment holding the composed bitmap.
     */
    private void showResult(Bitmap resultBitmap) {
        SaveResultFragment fragment = SaveResultFragment.newInstance(resultBitmap, false);
        ((FunctionActivity) listener).replaceFragment(fragment, false);
    }

    /**
     * Only the Uri flow has arguments, so in bitmap mode imageUri stays null.
     */
    @Override
    public void onCreate(@androidx.annotation.Nullable @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUri = getArguments().getParcelable(URI_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portrait, container, false);
    }

    /**
     * The analytics event is logged only when the helper instance exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        if (AnalyticsHelper.getInstance() != null){
            AnalyticsHelper.instance.logItemEvent("on_screen_portrait");
        }
    }

    /**
     * Pending work is disposed before any bitmap is released, so a late callback cannot reach a
     * released mask or result; super runs last.
     */
    @Override
    public void onDestroyView() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        BitmapHelper.releaseBitmap(sourceBitmap);
        BitmapHelper.releaseBitmap(maskBitmap);
        BitmapHelper.releaseBitmap(resultBitmap);
        if (portraitView != null) {
            portraitView.recycleAll();
        }
        if (stickerView != null) {
            stickerView.release();
        }
        if (maskResult != null){
            BitmapHelper.releaseBitmap(maskResult.getBitmap());
        }

        super.onDestroyView();
    }

    /**
     * Finds every view the other methods use, wires the click handlers and builds the pager. It
     * must run before loadPortrait, which shows the progress layout.
     */
    public final void setupViews(View view) {
        setupNativeAd(view);

        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_save).setOnClickListener(this);
        view.findViewById(R.id.btn_style).setOnClickListener(this);
        view.findViewById(R.id.btn_color_front).setOnClickListener(this);
        view.findViewById(R.id.btn_color_back).setOnClickListener(this);
        view.findViewById(R.id.btn_sticker).setOnClickListener(this);
        view.findViewById(R.id.btn_eraser).setOnClickListener(this);

        ImageView imgSave = view.findViewById(R.id.img_save);
        // The save button shows an accept icon in bitmap mode and a save icon otherwise, matching
        // what saveResult does.
        imgSave.setImageResource(fromBitmap ? R.drawable.ic_accept : R.drawable.ic_save);

        containerLayout = view.findViewById(R.id.layout_container);
        stickerView = view.findViewById(R.id.sticker_view);
        backgroundImage = view.findViewById(R.id.img_background);
        backgroundImage.setOnClickListener(this);
        portraitView = view.findViewById(R.id.portrait_view);
        progressLayout = view.findViewById(R.id.layout_progress);
        styleIcon = view.findViewById(R.id.img_style);
        colorFrontIcon = view.findViewById(R.id.img_color_front);
        colorBackIcon = view.findViewById(R.id.img_color_back);
        styleLabel = view.findViewById(R.id.tv_style);
        stickerIcon = view.findViewById(R.id.img_sticker);
        colorFrontLabel = view.findViewById(R.id.tv_color_front);
        colorBackLabel = view.findViewById(R.id.tv_color_back);
        stickerLabel = view.findViewById(R.id.tv_sticker);
        viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager ties the four pages to this fragment's lifecycle.
        PortraitPagerAdapter adapter = new PortraitPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Swiping is locked, so only the tab buttons change the page. A limit of 3 keeps all four
        // pages alive.
        viewPager.setSwipeLocked(Boolean.TRUE);
        viewPager.setOffscreenPageLimit(3);

        // Shows the original picture right away, from the Uri through Glide or from the copied
        // bitmap, while the mask is still loading; load errors are only printed.
        try {
            if (imageUri != null) {
                Glide.with(listener).load(imageUri).into(backgroundImage);
            } else if (sourceBitmap != null) {
                backgroundImage.setImageBitmap(sourceBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: the icons exist before any sticker is touched, tab state is applied to
        // the found views, and loading starts last.
        setupStickers();
        updateTabs();
        loadPortrait();
    }

    /**
     * The progress layout stays visible until startLoading completes. The loader receives
     * whichever of the bitmap or the Uri was given, and its base and mask go to setBitmaps.
     */
    public final void loadPortrait() {
        showProgress();
        new AsyncTrimLoader(listener, sourceBitmap, imageUri).load((baseBitmap, maskBitmap) -> {
            setBitmaps(baseBitmap, maskBitmap);
        });
    }

    /**
     * Builds the three handle icons, with delete, resize and flip actions, that onStickerTouchUp
     * and onStickerLoaded attach to the sticker view.
     */
    public final void setupStickers() {
        deleteSticker = new DrawableSticker(AppColors.getDrawable(listener, R.drawable.icon_delete), 0);
        deleteSticker.setActionListener(new RemoveStickerAction());

        resizeSticker = new DrawableSticker(AppColors.DrawableApi.getDrawable(listener, R.drawable.icon_resize), 3);
        resizeSticker.setActionListener(new DefaultStickerTouchHandler());

        flipSticker = new DrawableSticker(AppColors.DrawableApi.getDrawable(listener, R.drawable.icon_flip), 1);
        flipSticker.setActionListener(new ModeOneAction());

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            // Brings the touched sticker to the end of the list, so it draws above the others.
            // Only BaseDrawableSticker instances get the three handle icons.
            @Override
            public void onStickerTouchUp(@NonNull Sticker sticker) {
                if (stickerView == null) {
                    return;
                }
                int currentPosition = stickerView.getCurrentStickerPosition();
                Sticker currentSticker = stickerView.getCurrentSticker();
                if (currentSticker == null) {
                    return;
                }
                // bring the touched sticker to the top
                if (currentPosition < stickerView.getStickersList().size() - 1) {
                    stickerView.moveSticker(currentPosition, stickerView.getStickersList().size() - 1);
                }

                if (currentSticker instanceof BaseDrawableSticker) {
                    stickerView.setShowIcons(true);
                    stickerView.setIcons(Arrays.asList(deleteSticker, resizeSticker, flipSticker));
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker, int flip) {

            }

            @Override
            public void onStickerRotationChanged(@NonNull Sticker sticker, int angle) {

            }
        });
    }


    /**
     * Dispatches on view id. Tab buttons act only when they change the tab, and tapping the
     * background while on the sticker tab hides the sticker handles.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveResult();
                break;
            case R.id.btn_back:
                handleBack();
                break;
            case R.id.btn_eraser:
                // The eraser needs both the source and the mask, so it cannot open before loading
                // has finished.
                if (sourceBitmap == null || maskBitmap == null) {
                    Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    return;
                }
                AdViewHelper.showFullScreenAd(listener, () -> applyEffect());
                break;
            case R.id.btn_style:
                if (currentTab != PortraitTab.STYLE) {
                    currentTab = PortraitTab.STYLE;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_STYLE);
                    }
                }
                break;
            case R.id.btn_color_front:
                if (currentTab != PortraitTab.COLOR_FRONT) {
                    currentTab = PortraitTab.COLOR_FRONT;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_COLOR_FRONT);
                    }
                }
                break;
            case R.id.btn_color_back:
                if (currentTab != PortraitTab.COLOR_BACK) {
                    currentTab = PortraitTab.COLOR_BACK;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_COLOR_BACK);
                    }
                }
                break;
            case R.id.btn_sticker:
                if (currentTab != PortraitTab.STICKER) {
                    currentTab = PortraitTab.STICKER;
                    updateTabs();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(TAB_STICKER);
                    }
                }
                break;
            case R.id.img_background:
                if (currentTab == PortraitTab.STICKER) {
                    if (stickerView != null) {
                        stickerView.setShowIcons(false);
                    }
                }
                break;
        }
    }

    /**
     * The selected tab gets full alpha and a white label, the others 0.3 alpha and white_50. The
     * sticker tab unlocks the sticker view and locks the portrait view, and every other tab does
     * the reverse, so touches reach only one of them.
     */
    public final void updateTabs() {
        try {
            styleIcon.setAlpha(currentTab == PortraitTab.STYLE ? 1.0f : 0.3f);
            colorFrontIcon.setAlpha(currentTab == PortraitTab.COLOR_FRONT ? 1.0f : 0.3f);
            colorBackIcon.setAlpha(currentTab == PortraitTab.COLOR_BACK ? 1.0f : 0.3f);
            stickerIcon.setAlpha(currentTab == PortraitTab.STICKER ? 1.0f : 0.3f);

            styleLabel.setTextColor(AppColors.getColor(listener, currentTab == PortraitTab.STYLE ? R.color.white : R.color.white_50));
            colorFrontLabel.setTextColor(AppColors.ColorApi.getColor(listener, currentTab == PortraitTab.COLOR_FRONT? R.color.white: R.color.white_50));
            colorBackLabel.setTextColor(AppColors.ColorApi.getColor(listener, currentTab == PortraitTab.COLOR_BACK ? R.color.white : R.color.white_50));
            stickerLabel.setTextColor(AppColors.ColorApi.getColor(listener, currentTab == PortraitTab.STICKER ? R.color.white : R.color.white_50));


            if (stickerView != null) {
                stickerView.setLocked(currentTab != PortraitTab.STICKER);
            }

            if (portraitView != null) {
                portraitView.setLocked(currentTab == PortraitTab.STICKER);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the composed bitmap in bitmap mode only; the setter returns this so it can be
     * chained after newInstanceFromBitmap.
     */
    public OnResultListener resultListener = null;

    public PortraitFragment setResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public final void hideProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    public final void showProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This fragment is set as the dialog's listener, so its choices come back to the methods
     * implemented here.
     */
    public final void showStyleDialog() {
        BackgroundPickerDialog dialog = new BackgroundPickerDialog();
        dialog.listener = this;
        dialog.show(listener.getSupportFragmentManager(), BackgroundPickerDialog.class.getSimpleName());
    }

    /**
     * Fills the native ad slot from the layout under a fixed placement name.
     */
    public final void setupNativeAd(View view) {
        FrameLayout nativeLayout = view.findViewById(R.id.native_view);
        AdViewHelper.showNativeSmallDark(listener, nativeLayout, "NATIVE_PORTRAIT");
    }

    /**
     * Callback for the saved bitmap in bitmap mode.
     */
    public static interface OnResultListener {
        public void onResult(Bitmap bitmap);
    }

    /**
     * An inner class, so every page callback can reach the fragment's portraitView and stickerView
     * directly; each page is given this adapter as its listener.
     */
    public class PortraitPagerAdapter extends FragmentPagerAdapter implements
            PortraitStyleFragment.StyleSelectListener,
            StickerFragment.StickerSelectionListener,
            PortraitColorFragment.PortraitColorListener{

        public PortraitPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, 1);
        }

        @Override
        public int getCount() {
            // Four pages, one per TAB_ constant.
            return 4;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case TAB_STYLE:
                    PortraitStyleFragment styleFragment = new PortraitStyleFragment();
                    styleFragment.setOnStyleSelectedListener(this);
                    fragment = styleFragment;
                    break;
                case TAB_COLOR_FRONT:
                    fragment = PortraitColorFragment.newInstance(true).setListener(this);
                    break;
                case TAB_COLOR_BACK:
                    fragment = PortraitColorFragment.newInstance(false).setListener(this);
                    break;
                case TAB_STICKER:
                    StickerFragment stickerFragment = new StickerFragment();
                    stickerFragment.stickerListener = this;
                    fragment = stickerFragment;
                    break;
                default:
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Loads the chosen asset and sets it as the portrait source at the view's current size.
         */
        @Override
        public void onStyleSelected(String asset) {
            Bitmap bitmap = BitmapHelper.loadBitmapFromAssets(listener, asset);
            if (portraitView != null) {
                portraitView.setSourceBitmap(bitmap, portraitView.getWidth(), portraitView.getHeight());
                portraitView.invalidate();
            }
        }

        /**
         * A null bitmap adds nothing. A sticker smaller than the view in both sides is halved
         * about its centre: a 400x300 image on a 1080 px view scales around (200, 150) to 200x150.
         * Larger stickers keep their size.
         */
        @Override
        public void onStickerLoaded(Bitmap bitmap) {
             if (bitmap == null) {
                return;
             }
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            BaseDrawableSticker sticker = new BaseDrawableSticker(drawable);
            if (sticker.getWidth() < stickerView.getWidth() &&
                    sticker.getHeight() < stickerView.getHeight()) {
                sticker.matrix
                        .postScale(0.5f, 0.5f,
                                sticker.getWidth() >> 1, sticker.getHeight() >> 1);
            }
            stickerView.addSticker(sticker);
            stickerView.setIcons(Arrays.asList(deleteSticker, resizeSticker, flipSticker));
            stickerView.setShowIcons(true);
        }

        /**
         * Builds a gradient at the portrait view's size. With replace set it becomes the overlay;
         * otherwise it becomes the background and the preview. A null gradient changes nothing.
         */
        @Override
        public void onPermissionResult(boolean replace, int orientation, int[] colors) {
            if (portraitView == null){
                return;
            }
            Bitmap bitmap = GradientUtil.createGradientBitmap(orientation, colors, portraitView.getWidth(), portraitView.getHeight());
            if (bitmap != null){
                if (replace){
                    portraitView.setOverlayBitmap(bitmap, portraitView.getWidth(), portraitView.getHeight());
                    portraitView.invalidate();
                } else {
                    portraitView.setBackgroundBitmap(bitmap, portraitView.getWidth(), portraitView.getHeight());
                    setPreviewBitmap(bitmap);
                    portraitView.invalidate();
                }
            }
        }

        /**
         * Same routing as onPermissionResult, but for a bitmap the page already produced.
         */
        @Override
        public void onBitmapReady(boolean replace, Bitmap bitmap) {
            if (portraitView == null){
                return;
            }
            if (bitmap != null){
                if (replace){
                    portraitView.setOverlayBitmap(bitmap, portraitView.getWidth(), portraitView.getHeight());
                    portraitView.invalidate();
                } else {
                    portraitView.setBackgroundBitmap(bitmap, portraitView.getWidth(), portraitView.getHeight());
                    setPreviewBitmap(bitmap);
                    portraitView.invalidate();
                }
            }
        }

        /**
         * Progress is shown when the page reports completion and hidden on cancel.
         */
        @Override
        public void onComplete() {
            showProgress();
        }

        @Override
        public void onCancel() {
            hideProgress();
        }
    }

}
