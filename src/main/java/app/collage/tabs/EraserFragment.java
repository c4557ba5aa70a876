/*
 * Runs a cutout editing screen built around an HCutoutView. newInstance stores an original bitmap,
 * a mask bitmap and a CutoutCache. Once the view exists, bindViews hands them to the cutout view
 * and embeds a SizeOffsetFragment, whose brush and restore changes are forwarded to that view. The
 * buttons drive undo, redo, lock toggling, cancel and accept. Accept reads the result bitmap and
 * cache back from the view and passes them to the CutoutCallback. The view fields stay null until
 * onViewCreated has run bindViews, which is why most handlers check cutoutView first.
 */
package app.collage.tabs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hstech.photocollagemaker.R;
import com.lib.hmuview.HCutoutView;

import ads.AnalyticsHelper;

import cutout.CutoutCache;

import app.ui.base.BaseCallbackFragment;

public class EraserFragment extends BaseCallbackFragment
        implements SizeOffsetFragment.SizeListener, View.OnClickListener, HCutoutView.CutoutListener {

    /**
     * These icons start at 0.3 alpha in bindViews and are changed afterwards only through
     * setUndoAlpha and setRedoAlpha.
     */
    public ImageView undoIcon;
    public ImageView redoIcon;
    public ImageView lockedIcon;
    public HCutoutView cutoutView;

    /**
     * These are set by newInstance and read only by applyBitmaps, which passes them to the cutout
     * view.
     */
    public Bitmap originalBitmap;
    public Bitmap maskBitmap;
    public CutoutCache cutoutCache = null;
    public CutoutCallback callback = null;

    /**
     * brushSize seeds the child SizeOffsetFragment and is kept in step by onBrushSizeChanged.
     * drawingMode is the child's second argument and is overwritten by onBlurSizeChanged.
     */
    public int brushSize = 50;
    public int drawingMode = 0;

    /**
     * The inputs go straight into fields. Call setCallback afterwards, because acceptCutout only
     * reports a result and goes back when a callback is present.
     */
    public static EraserFragment newInstance(Bitmap original, Bitmap mask, CutoutCache cache) {
        EraserFragment fragment = new EraserFragment();
        fragment.originalBitmap = original;
        fragment.maskBitmap = mask;
        fragment.cutoutCache = cache;
        return fragment;
    }

    public EraserFragment setCallback(CutoutCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eraser, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs before the analytics event, so every view field is assigned by the time the
        // screen is logged.
        bindViews(view);

        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.instance.logItemEvent("on_screen_eraser");
        }
    }

    /**
     * Order matters here: cutoutView must be found and given its listener before updateLockedAlpha
     * and applyBitmaps run, since applyBitmaps dereferences it without a check.
     */
    public final void bindViews(View view) {
        View btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        View btnAccept = view.findViewById(R.id.btn_accept);
        btnAccept.setOnClickListener(this);
        View btnUndo = view.findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(this);
        View btnRedo = view.findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);
        View btnLocked = view.findViewById(R.id.btn_locked);
        btnLocked.setOnClickListener(this);

        undoIcon = view.findViewById(R.id.img_undo);
        redoIcon = view.findViewById(R.id.img_redo);
        undoIcon.setAlpha(0.3f);
        redoIcon.setAlpha(0.3f);

        lockedIcon = view.findViewById(R.id.img_locked);
        cutoutView = view.findViewById(R.id.cutout_view);
        cutoutView.withListener(this);
        // The lock starts off, so the updateLockedAlpha call below dims the lock icon to 0.3.
        cutoutView.setCheckLockEraser(false);
        updateLockedAlpha();

        // The brush panel is created with the fragment's current brushSize and drawingMode, so it
        // opens showing the values last stored here.
        Fragment fragment = SizeOffsetFragment.newInstance(brushSize, drawingMode, false).setListener(this);
        showChildFragment(fragment);

        applyBitmaps();
    }

    @Override
    public void onDestroyView() {
        // Giải phóng bộ nhớ khi đóng màn hình
        if (cutoutView != null) {
            // The view's bitmaps are released while the view still exists. After
            // super.onDestroyView the hierarchy is gone.
            cutoutView.releaseBitmaps();
        }
        super.onDestroyView();
    }

    /**
     * The original is set before the mask and cache are restored onto it.
     */
    public final void applyBitmaps() {
        cutoutView.setBitmapOriginal(originalBitmap);
        cutoutView.restoreCache(maskBitmap, cutoutCache);
    }

    /**
     * The lock icon is fully opaque while the eraser lock is on and 0.3 while it is off. Before
     * binding, nothing happens.
     */
    public final void updateLockedAlpha() {
        if (lockedIcon != null && cutoutView != null) {
            lockedIcon.setAlpha(cutoutView.getCheckLockEraser() ? 1f : 0.3f);
        }
    }

    /**
     * Whatever sits in my_fragment is replaced, and the transaction goes onto the child back stack
     * under the fragment's class name.
     */
    public final void showChildFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.my_fragment, fragment);
        ft.addToBackStack(backStateName);
        ft.commit();
    }

    /**
     * Without a cutout view, an error toast is shown and the screen closes. With no callback set,
     * the result is read but discarded, and the screen stays open.
     */
    public final void acceptCutout() {
        if (cutoutView == null) {
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            listener.onBackPressed();
            return;
        }
        Bitmap bitmap = cutoutView.getResultBitmap();
        CutoutCache cache = cutoutView.getCutoutCache();
        if (callback != null) {
            callback.onCutoutDone(bitmap, cache);
            listener.onBackPressed();
        }
    }

    // --- Implement CutoutListener ---
    @Override
    public void onCutoutChanged() {
    }

    // --- Implement SizeListener ---
    @Override
    public void onBrushSizeChanged(int brushSize) {
        if (cutoutView == null) return;
        // The size is remembered here as well as applied to the view.
        this.brushSize = brushSize;
        cutoutView.setBrushSize(brushSize);
    }

    @Override
    public void onBlurSizeChanged(int blurSize) {
        if (cutoutView == null) return;
        // This value is only stored. The cutout view is not told about it.
        this.drawingMode = blurSize;
    }

    @Override
    public void onRestoreChanged(boolean restore) {
        if (cutoutView == null) return;
        // A restore value of true selects drawing mode 2 and false selects mode 1.
        cutoutView.setDrawingMode(restore ? 2 : 1);
    }

    @Override
    public void setUndoAlpha(float alpha) {
        // This relies on bindViews having assigned the icon. Called earlier, it would throw.
        undoIcon.setAlpha(alpha);
    }

    @Override
    public void setRedoAlpha(float alpha) {
        redoIcon.setAlpha(alpha);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                listener.onBackPressed();
                break;
            case R.id.btn_accept:
                acceptCutout();
                break;
            case R.id.btn_undo:
                if (cutoutView != null) cutoutView.undo();
                break;
            case R.id.btn_redo:
                if (cutoutView != null) cutoutView.redo();
                break;
            case R.id.btn_locked:
                if (cutoutView != null) {
                    // The lock state is flipped on the view first, so updateLockedAlpha reads the
                    // new value.
                    cutoutView.setCheckLockEraser(!cutoutView.getCheckLockEraser());
                    updateLockedAlpha();
                }
                break;
        }
    }

    public interface CutoutCallback {
        void onCutoutDone(Bitmap bitmap, CutoutCache cache);
    }
}
