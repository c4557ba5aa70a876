/*
 * Runs the cutout editing screen. It takes a source image as either a copied bitmap or a content
 * Uri, passes it to AsyncTrimLoader, and shows the original and the returned mask in an
 * HCutoutView. Three mode tabs (AI, CUTOUT, SHAPE) switch the view between mask editing, lasso and
 * preview. A two-page pager supplies brush, blur and restore controls on page 0 and shape stickers
 * on page 1, and the inner adapter writes those choices straight into the view. Next passes the
 * view's result bitmap to a PicLayerFragment, whose save is relayed to CutoutCallback, and the
 * bitmaps are released when the view is destroyed.
 */
package app.collage.tabs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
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

import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.view.CustomViewPager;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.Boast;
import com.hstech.photocollagemaker.R;
import com.lib.hmuview.HCutoutView;

import app.ui.base.BaseCallbackFragment;

import ads.AdViewHelper;
import ads.AnalyticsHelper;

import loader.AsyncTrimLoader;
import app.ui.dialog.BackgroundPickerDialog;
import compat.AppColors;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

public class CutoutFragment extends BaseCallbackFragment implements HCutoutView.CutoutListener, View.OnClickListener, BackgroundPickerDialog.BackgroundPickerListener, PicLayerFragment.SaveListener {
    /**
     * Argument keys read back in onCreate; only the Uri factory writes them, so a fragment built
     * from a bitmap keeps the field defaults below.
     */
    public static final String URI_KEY = "EXTRA_URI";
    public static final String PHOTO_EDITOR_KEY = "EXTRA_IS_PHOTO_EDITOR";
    public static final String FUNC_TYPE_KEY = "EXTRA_FUNC_TYPE";
    public HCutoutView cutoutView;
    public Uri imageUri = null;

    public View layoutContainer;

    /**
     * Cached so the pager's first page is built with the current values; the adapter updates both
     * as the seek bars report changes.
     */
    public int brushSize = 50;
    public int blurSize = 0;

    public View undoButton;
    public View redoButton;
    public ImageView aiIcon;
    public ImageView lassoIcon;
    public ImageView shapeIcon;
    public ImageView lockButton;
    public TextView aiText;
    public TextView lassoText;
    public TextView shapeText;
    public ImageView undoIcon;
    public ImageView redoIcon;
    public View progressView;
    public ImageView defaultImage;

    public CustomViewPager viewPager;

    public static final int MODE_NONE = 0;
    public static final int MODE_ALT = 1;
    /**
     * Current tab; the click handler only acts when the tapped tab differs from this value, and
     * leaving SHAPE schedules a full-container layout.
     */
    public Mode mode = Mode.AI;
    public Bitmap originalBitmap;
    public Bitmap cutoutBitmap;
    public boolean photoEditor = true;
    /**
     * Keeps 7 and photoEditor true for bitmap-built fragments; the Uri factory's arguments
     * overwrite both in onCreate.
     */
    public int funcType = 7;
    public CutoutCallback callback = null;

    /**
     * Bitmap.copy makes a mutable ARGB_8888 copy, so onDestroyView frees the copy and not the
     * caller's bitmap. A null or recycled input leaves originalBitmap null, and the loader then
     * receives a null bitmap and a null Uri.
     */
    public static CutoutFragment newInstance(Bitmap bitmap) {
        CutoutFragment fragment = new CutoutFragment();

        if (bitmap != null && !bitmap.isRecycled()) {
            fragment.originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        fragment.photoEditor = true;
        return fragment;
    }

    /**
     * The values go through the argument Bundle rather than fields, so they survive fragment
     * recreation and are restored in onCreate. photoEditor is set false here, which makes back
     * open the background picker instead of closing the screen.
     */
    public static CutoutFragment newInstance(Uri uri, int funcType) {
        CutoutFragment fragment = new CutoutFragment();
        Bundle args = new Bundle();
        args.putParcelable(URI_KEY, uri);
        args.putBoolean(PHOTO_EDITOR_KEY, false);
        args.putInt(FUNC_TYPE_KEY, funcType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCutoutChanged() {
        // The pager is hidden in CUTOUT mode; any edit reported by the view shows it again.
        if (viewPager != null) {
            if (viewPager.getVisibility() != View.VISIBLE) {
                viewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaved(Bitmap bitmap, boolean isFullRes) {
        if (callback != null) {
            callback.onCutoutReady(bitmap, isFullRes);
        }
    }

    @Override
    public void onCloseRequested() {
        ((FunctionActivity) listener).closeTopFragment();
    }

    @Override
    public void setUndoAlpha(float alpha) {
        undoIcon.setAlpha(alpha);
    }

    @Override
    public void setRedoAlpha(float alpha) {
        redoIcon.setAlpha(alpha);
    }

    /**
     * Loader completion. It stores both bitmaps and hides the spinner, then either shows an error
     * and finishes the host when no mask came back, or hides the placeholder and gives the
     * original and the mask to the view.
     */
    private void showResult(Bitmap original, Bitmap result) {
        this.originalBitmap = original;
        this.cutoutBitmap = result;
        hideProgress();
        // getString needs an attached fragment, hence the isAdded check before the error path.
        if (cutoutBitmap == null && isAdded()) {
            Boast.cancel();
            Boast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            listener.finish();
        } else {
            if (defaultImage != null) {
                defaultImage.setVisibility(View.GONE);
            }

            if (cutoutView != null) {
                cutoutView.setBitmapOriginal(originalBitmap);
                cutoutView.applyMaskBitmap(cutoutBitmap);

                // function type 12 opens directly in shape mode
                if (funcType == 12) {
                    // Resize is queued before preview starts, the same order the shape tab click
                    // uses.
                    scheduleResize(true);
                    cutoutView.enterPreviewMode();
                }

                cutoutView.invalidate();
            }
        }
    }

    /**
     * The spinner shown here is hidden by showResult once the loader calls back with the original
     * and the trimmed result.
     */
    public final void loadCutout() {
        showProgress();
        new AsyncTrimLoader(listener, originalBitmap, imageUri).load((original, result) -> {
            showResult(original, result);
        });
    }

    /**
     * Nothing is exported until the view exists and yields a result. This fragment is registered
     * as the PicLayerFragment's save listener, so its saved bitmap returns through onSaved.
     */
    public final void exportCutout() {
        if (cutoutView == null) {
            return;
        }

        Bitmap bitmap = cutoutView.getResultBitmap();
        if (bitmap == null) {
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }

        ((FunctionActivity) listener).replaceFragment(PicLayerFragment.newInstance(
                null,
                bitmap, true, photoEditor).setSaveListener(this), false);
    }

    public final void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * The lock state is owned by the view; the icon is fully opaque when the lock is on and 0.3
     * when it is off.
     */
    public final void updateLockIcon() {
        if (lockButton != null && cutoutView != null) {
            lockButton.setAlpha(cutoutView.getCheckLockEraser() ? 1f : 0.3f);
        }
    }

    /**
     * Undo and redo are hidden in SHAPE mode and shown in the other two modes.
     */
    public final void setUndoRedoVisible(boolean show) {
        if (undoButton == null || redoButton == null) return;

        if (show) {
            if (undoButton.getVisibility() != View.VISIBLE) {
                undoButton.setVisibility(View.VISIBLE);
            }
            if (redoButton.getVisibility() != View.VISIBLE) {
                redoButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (undoButton.getVisibility() == View.VISIBLE) {
                undoButton.setVisibility(View.GONE);
            }
            if (redoButton.getVisibility() == View.VISIBLE) {
                redoButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The active tab gets full alpha and white text, the others 0.5 and white_50, and the lock
     * button is hidden in SHAPE. The views are used without null checks, so this must run after
     * initViews.
     */
    public final void updateModeTabs() {
        aiIcon.setAlpha(mode == Mode.AI ? 1f : 0.5f);
        lassoIcon.setAlpha(mode == Mode.CUTOUT ? 1f : 0.5f);
        shapeIcon.setAlpha(mode == Mode.SHAPE ? 1f : 0.5f);

        aiIcon.setAlpha(mode != Mode.AI ? 0.5f : 1f);

        lockButton.setVisibility(mode == Mode.SHAPE ? View.GONE : View.VISIBLE);

        aiText.setTextColor(AppColors.getColor(listener, mode == Mode.AI ? R.color.white : R.color.white_50));
        lassoText.setTextColor(AppColors.Compat.getColor(listener, mode == Mode.CUTOUT ? R.color.white : R.color.white_50));
        shapeText.setTextColor(AppColors.Compat.getColor(listener, mode == Mode.SHAPE ? R.color.white : R.color.white_50));
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUri = getArguments().getParcelable(URI_KEY);
            photoEditor = getArguments().getBoolean(PHOTO_EDITOR_KEY);
            funcType = getArguments().getInt(FUNC_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cutout, container, false);
    }

    /**
     * Fills the native_view frame with a small dark native ad under the placement name
     * "NATIVE_CUTOUT".
     */
    public final void loadNativeAd(View view) {
        FrameLayout nativeView = view.findViewById(R.id.native_view);

        AdViewHelper.showNativeSmallDark(listener, nativeView,
                "NATIVE_CUTOUT"
        );
    }

    /**
     * Posted to the container so its width and height are read after layout, when they are no
     * longer zero.
     */
    public final void scheduleResize(boolean isPreviewMode) {
        if (layoutContainer == null) return;

        layoutContainer.post(() -> {
            resizeCutoutView(isPreviewMode);
        });
    }

    /**
     * Full mode fills the container; preview mode fits the bitmap's aspect inside it. Example:
     * container 1080×1500 and bitmap 2000×1000 give ratios 0.54 and 1.5, min 0.54, so the view
     * becomes 1080×540.
     */
    private void resizeCutoutView(boolean isPreviewMode) {
        if (cutoutView == null || originalBitmap == null) {
            return;
        }

        int containerW = layoutContainer.getWidth();
        int containerH = layoutContainer.getHeight();

        int w = containerW;
        int h = containerH;

        if (isPreviewMode) {
            float ratio = Math.min(
                    containerW * 1f / originalBitmap.getWidth(),
                    containerH * 1f / originalBitmap.getHeight()
            );
            w = (int) (originalBitmap.getWidth() * ratio);
            h = (int) (originalBitmap.getHeight() * ratio);
        }

        ViewGroup.LayoutParams params = cutoutView.getLayoutParams();
        params.width = w;
        params.height = h;

        cutoutView.setLayoutParams(params);
    }

    /**
     * The analytics event is logged on each view creation, and only when the helper instance
     * exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.instance.logItemEvent("on_screen_cutout");
        }
    }

    /**
     * SHAPE uses pager page 1 and hides undo, redo and the lock; AI and CUTOUT use page 0.
     */
    public enum Mode {
        AI, CUTOUT, SHAPE
    }

    /**
     * Receives the final saved cutout; isFullRes is passed through from PicLayerFragment.
     */
    public interface CutoutCallback {
        void onCutoutReady(Bitmap bitmap, boolean isFullRes);
    }

    public CutoutFragment setCallback(CutoutCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Order matters: views must be bound before updateLockIcon, updateModeTabs and loadCutout use
     * them, and the funcType 12 branch sets the mode before the tabs are painted.
     */
    public final void initViews(View view) {
        loadNativeAd(view);

        View backButton = view.findViewById(R.id.btn_back);
        View nextButton = view.findViewById(R.id.btn_next);
        View aiButton = view.findViewById(R.id.btn_ai);
        View cutoutButton = view.findViewById(R.id.btn_cutout);
        View shapeButton = view.findViewById(R.id.btn_shape);
        View lockedButton = view.findViewById(R.id.btn_locked);

        layoutContainer = view.findViewById(R.id.layout_container);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        aiButton.setOnClickListener(this);
        cutoutButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        lockedButton.setOnClickListener(this);

        aiIcon = view.findViewById(R.id.img_ai);
        lassoIcon = view.findViewById(R.id.img_lasso);
        shapeIcon = view.findViewById(R.id.img_shape);
        aiText = view.findViewById(R.id.tv_ai);
        lassoText = view.findViewById(R.id.tv_lasso);
        shapeText = view.findViewById(R.id.tv_shape);


        undoButton = view.findViewById(R.id.btn_undo);
        undoButton.setOnClickListener(this);
        redoButton = view.findViewById(R.id.btn_redo);
        redoButton.setOnClickListener(this);

        undoIcon = view.findViewById(R.id.img_undo);
        redoIcon = view.findViewById(R.id.img_redo);
        undoIcon.setAlpha(0f);
        redoIcon.setAlpha(0f);

        lockButton = view.findViewById(R.id.img_locked);

        cutoutView = view.findViewById(R.id.cutout_view);
        progressView = view.findViewById(R.id.layout_progress);

        defaultImage = view.findViewById(R.id.img_default);
        cutoutView.withListener(this);
        // The eraser lock starts off on every view creation.
        cutoutView.setCheckLockEraser(false);
        updateLockIcon();

        viewPager = view.findViewById(R.id.view_pager);
        CutoutPagerAdapter adapter = new CutoutPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Swiping is locked, so pages change only through the tab clicks.
        viewPager.setSwipeLocked(Boolean.TRUE);

        // The placeholder is shown while the loader runs, and a Uri takes precedence over the
        // bitmap. Failures are only logged, since showResult hides the placeholder once the load
        // completes.
        try {
            if (imageUri != null) {
                com.bumptech.glide.Glide.with(listener).load(imageUri).into(defaultImage);
            } else if (originalBitmap != null) {
                defaultImage.setImageBitmap(originalBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (funcType == 12) {
            mode = Mode.SHAPE;
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
            setUndoRedoVisible(false);
        }

        updateModeTabs();
        loadCutout();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Ids are compared with an if chain rather than a switch because resource ids are not
        // compile-time constants in library modules, which the suppressed lint warns about.
        int id = v.getId();
        if (id == R.id.btn_back) {
            listener.onBackPressed();
        } else if (id == R.id.btn_next) {
            exportCutout();
        } else if (id == R.id.btn_ai) {
            // Tapping the current tab again does nothing. Switching to AI re-applies the stored
            // loader mask to the view and returns the pager to page 0.
            if (mode != Mode.AI) {
                if (mode == Mode.SHAPE) {
                    scheduleResize(false);
                }
                mode = Mode.AI;
                if (cutoutView != null) {
                    cutoutView.applyMaskBitmap(cutoutBitmap);
                }

                if (viewPager != null) {
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                    if (viewPager.getVisibility() != View.VISIBLE) {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                }

                setUndoRedoVisible(true);
                updateModeTabs();
            }
        } else if (id == R.id.btn_cutout) {
            if (mode != Mode.CUTOUT) {
                if (mode == Mode.SHAPE) {
                    scheduleResize(false);
                }
                mode = Mode.CUTOUT;
                if (cutoutView != null) {
                    // Lasso mode hides the pager entirely; onCutoutChanged shows it again after
                    // the next edit.
                    cutoutView.startLasso();
                }
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                    viewPager.setVisibility(View.GONE);
                }
                setUndoRedoVisible(true);
                updateModeTabs();
            }
        } else if (id == R.id.btn_shape) {
            if (mode != Mode.SHAPE) {
                // The resize is posted, so it runs after this handler has switched the view into
                // preview mode.
                scheduleResize(true);
                mode = Mode.SHAPE;
                if (cutoutView != null) {
                    cutoutView.enterPreviewMode();
                }
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                    if (viewPager.getVisibility() != View.VISIBLE) {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                }
                setUndoRedoVisible(false);
                updateModeTabs();
            }
        } else if (id == R.id.btn_locked) {
            if (cutoutView != null) {
                // Flips the view's lock flag, then refreshes the icon from the view's new state.
                cutoutView.setCheckLockEraser(!cutoutView.getCheckLockEraser());
                updateLockIcon();
            }
        } else if (id == R.id.btn_undo) {
            if (cutoutView != null) {
                cutoutView.undo();
            }
        } else if (id == R.id.btn_redo) {
            if (cutoutView != null) {
                cutoutView.redo();
            }
        }
    }

    /**
     * An inner class, so the pager callbacks can write the fragment's cutoutView and size fields
     * directly.
     */
    public class CutoutPagerAdapter extends FragmentPagerAdapter implements SizeOffsetFragment.SizeListener, ShapeTabFragment.OnShapeSelectedListener {

        public CutoutPagerAdapter(@NonNull FragmentManager fm) {
            // Only the visible page is resumed.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Page 0 is built with the current brush and blur sizes and always starts in
                    // erase mode.
                    return SizeOffsetFragment.newInstance(brushSize, blurSize, false).setListener(this);
                case 1:
                    ShapeTabFragment shapeTabFragment = new ShapeTabFragment();
                    shapeTabFragment.listener = this;
                    return shapeTabFragment;
            }
            // Only reached for positions outside 0–1, which getCount rules out.
            return new Fragment();
        }

        @Override
        public void onBrushSizeChanged(int size) {
            if (cutoutView == null) {
                return;
            }
            // Stored before it is applied, so a rebuilt page 0 reopens at the same size; changes
            // are dropped entirely while the view is null.
            brushSize = size;
            cutoutView.setBrushSize(size);
        }

        @Override
        public void onBlurSizeChanged(int size) {
            if (cutoutView == null) {
                return;
            }
            blurSize = size;
            cutoutView.setMaskBlurSize(size);
        }

        @Override
        public void onRestoreChanged(boolean restore) {
            if (cutoutView == null) {
                return;
            }
            // drawing mode 2 restores, 1 erases
            cutoutView.setDrawingMode(restore ? 2 : 1);
        }

        @Override
        public void onShapeSelected(String shapeAssetPath) {
            // A null path clears the sticker by passing a null bitmap; the asset is loaded before
            // the view check.
            Bitmap bitmap = shapeAssetPath != null ? BitmapHelper.loadBitmapFromAssets(listener, shapeAssetPath) : null;
            if (cutoutView == null) {
                return;
            }
            cutoutView.setBitmapSticker(bitmap);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the fragment's own bitmaps, then the view's, before the superclass tears the
        // view down.
        BitmapHelper.releaseBitmap(originalBitmap);
        BitmapHelper.releaseBitmap(cutoutBitmap);
        if (cutoutView != null) {
            cutoutView.releaseBitmaps();
        }
        super.onDestroyView();
    }

    /**
     * Bitmap-built screens close; Uri-built screens open the background picker, whose callbacks
     * return to this fragment.
     */
    public void onBackPressedAction() {
        if (photoEditor) {
            ((FunctionActivity) listener).closeTopFragment();
        } else {
            showShapeDialog();
        }
    }

    /**
     * Shown on the activity's fragment manager, tagged with the dialog's simple class name.
     */
    public final void showShapeDialog() {
        BackgroundPickerDialog dialog = new BackgroundPickerDialog();
        dialog.listener = this;
        dialog.show(listener.getSupportFragmentManager(), BackgroundPickerDialog.class.getSimpleName());
    }
}
