/*
 * Hosts an edit screen where a copied photo is placed as a sticker inside a style's frame and
 * mask, then handed back to the caller. newInstance copies the source bitmap and stores the matrix
 * and style. onViewCreated calls initViews, which loads the frame bitmap, binds the buttons and
 * posts updateViewSize. updateViewSize fits the frame into the container, sizes the style view and
 * the frame image, then applyViewSize adds the sticker and the mask. On accept, acceptEdit
 * captures the composed bitmap and its matrix, gives them to editCallback and leaves the screen,
 * and onDestroyView releases both bitmaps this fragment holds.
 */
package border;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenbetix.photocollagemaker.bean.style.ListStyle;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.hstech.photocollagemaker.R;
import com.lib.hmuview.HStyleView;

import ads.AdViewHelper;
import app.ui.base.BaseCallbackFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BorderEditFragment extends BaseCallbackFragment implements View.OnClickListener {
    public EditCallback editCallback = null;

    public View tipsView;
    public ImageView frameImage;
    public ListStyle style;
    public Bitmap originalBitmap, frameBitmap;

    public HStyleView styleView;
    /**
     * Placement of the photo sticker from an earlier edit; it may be null and is passed unchanged
     * to addBitmapSticker.
     */
    public Matrix stickerMatrix;

    public View containerView;

    /**
     * Scales the frame bitmap to fit inside the container while keeping its aspect ratio, using
     * the smaller of the two axis ratios. For a 1000x800 container and a 500x500 frame, per is
     * min(2.0, 1.6) = 1.6, so both views become 800x800. Needs containerView and frameBitmap set;
     * scheduleResize checks frameBitmap before posting this.
     */
    private void updateViewSize() {
        if (styleView == null) {
            return;
        }
        float wi = containerView.getWidth();
        float he = containerView.getHeight();
        float bw = frameBitmap.getWidth();
        float bh = frameBitmap.getHeight();

        float per = Math.min(1.f * wi / bw, 1.f * he / bh);
        int w = (int)(bw * per);
        int h = (int)(bh * per);

        ViewGroup.LayoutParams lp = styleView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        styleView.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2 = frameImage.getLayoutParams();
        lp2.width = w;
        lp2.height = h;
        frameImage.setLayoutParams(lp2);

        // The sticker is added only once the view sizes are known, because addBitmapSticker
        // receives these same dimensions.
        applyViewSize(w, h);
    }

    public static BorderEditFragment newInstance(Bitmap src, Matrix matrix, ListStyle style) {
        BorderEditFragment fragment = new BorderEditFragment();
        // A null or recycled source leaves originalBitmap null. Otherwise a mutable ARGB_8888 copy
        // is taken, so the bitmap released in onDestroyView belongs to this fragment and the
        // caller's bitmap stays usable.
        if (src != null && !src.isRecycled()) {
            fragment.originalBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        }
        fragment.stickerMatrix = matrix;
        fragment.style = style;
        return fragment;
    }

    public final void loadNativeAd(View rootView) {
         // Find the FrameLayout to place the ad view into
        FrameLayout adContainerView = rootView.findViewById(R.id.native_view);
        AdViewHelper.showNativeSmallDark(listener, adContainerView, "NATIVE_ALL");
    }

    /**
     * Set view width and view height for real style bitmap
     */
    public final void applyViewSize(int w, int h) {
        if (styleView == null) {
            return;
        }
        // Uses the matrix from newInstance, so a placement saved by an earlier edit is restored.
        styleView.addBitmapSticker(originalBitmap, w, h, stickerMatrix);
        if (style != null) {
            // The mask is read from assets at style.mask_path; with no style, this call sets no
            // mask.
            Bitmap mask = BitmapHelper.loadBitmapFromAssets(listener, style.mask_path);
            styleView.setMaksBitmap(mask);
        }
    }

    public final void acceptEdit() {
        if (styleView == null) {
            // Without the style view nothing can be captured, so an error toast shows and the
            // screen stays open.
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The frame bitmap is handed to captureBitmap, so it must not have been released yet;
        // onDestroyView releases it only after the view is gone.
        Bitmap bm = styleView.captureBitmap(frameBitmap);
        Matrix matrix = styleView.getStickerMatrix();
        if (editCallback != null) editCallback.onEdited(bm, matrix);
        // The callback runs before leaving, so the caller receives the result while this screen is
        // still attached.
        listener.onBackPressed();
    }

    public final void scheduleResize() {
        if (frameBitmap == null) {
            return;
        }
        // post defers the sizing to a later main-thread pass. Run directly, getWidth and getHeight
        // on a container not yet laid out would return 0, making the scale 0.
        containerView.post(this::updateViewSize);
    }

    public BorderEditFragment setListener(EditCallback listener) {
        this.editCallback = listener;
        return this;
    }

    public final void initViews(View rootView) {
        loadNativeAd(rootView);

        if (style != null) {
            // Must be loaded before scheduleResize at the end of this method, which does nothing
            // while frameBitmap is null.
            frameBitmap = BitmapHelper.loadBitmapFromAssets(listener, style.frame_path);
        }

        rootView.findViewById(R.id.btn_close_tips).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.btn_accept).setOnClickListener(this);
        rootView.findViewById(R.id.btn_flip_vertical).setOnClickListener(this);
        rootView.findViewById(R.id.btn_flip_horizontal).setOnClickListener(this);

        tipsView = rootView.findViewById(R.id.layout_tips);
        styleView = rootView.findViewById(R.id.style_square_view);
        frameImage = rootView.findViewById(R.id.img_frame);
        frameImage.setImageBitmap(frameBitmap);
        // containerView must be assigned before scheduleResize, which posts through it.
        containerView = rootView.findViewById(R.id.layout_container);

        scheduleResize();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Cancel leaves without calling editCallback. The flip buttons change the sticker, and
        // invalidate forces a redraw.
        switch (v.getId()) {
            case R.id.btn_cancel:
                listener.onBackPressed();
                break;
            case R.id.btn_accept:
                acceptEdit();
                break;
            case R.id.btn_close_tips:
                if (tipsView != null) tipsView.setVisibility(View.GONE);
                break;
            case R.id.btn_flip_vertical:
                if (styleView != null) {
                    styleView.flipVertically();
                    styleView.invalidate();
                }
                break;
            case R.id.btn_flip_horizontal:
                if (styleView != null) {
                    styleView.flipHorizontally();
                    styleView.invalidate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_style, container, false);
    }

    @Override
    public void onDestroyView() {
        // Both bitmaps belong to this fragment: one is the copy from newInstance, the other was
        // loaded in initViews.
        BitmapHelper.releaseBitmap(originalBitmap);
        BitmapHelper.releaseBitmap(frameBitmap);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Receives the composed bitmap and the final sticker matrix, so a later newInstance call can
     * restore the placement.
     */
    public interface EditCallback {
        void onEdited(Bitmap bm, Matrix matrix);
    }
}
