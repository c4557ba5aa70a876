/*
 * Shows a photo through a mask. drawMasked draws the photo with stickerMatrix into an offscreen
 * layer, then draws the mask stretched to the given size with DST_IN, so only the photo pixels
 * under the mask's opaque parts remain. onDraw runs it at view size, and captureBitmap runs it on
 * a new bitmap scaled to the frame's size and then draws the frame on top. Touches go to a
 * MatrixGesture that edits stickerMatrix in view coordinates, with rotation on. Flips and
 * addBitmapSticker edit the same matrix, and getStickerMatrix hands out a copy so a caller can
 * restore the placement later.
 */
package com.lib.hmuview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A photo seen through a style mask (the mask's alpha, stretched over the view). The user drags,
 * pinches and turns the photo under the mask; the style's frame is shown over the view by the
 * caller and drawn over the result by captureBitmap.
 */
public class HStyleView extends View {

    /** Not owned: the caller releases the photo. */
    public Bitmap stickerBitmap;
    /** Owned. */
    public Bitmap maskBitmap;
    /** Photo to view. */
    public final Matrix stickerMatrix = new Matrix();

    /**
     * Draws the photo and the frame; the filter flag smooths bitmaps that the matrix or the
     * capture scale stretches.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * The DST_IN mode set in the constructor keeps each layer pixel scaled by the mask's alpha at
     * that point.
     */
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the previous finger positions between events, so each view needs its own instance.
     */
    private final MatrixGesture gesture = new MatrixGesture();

    public HStyleView(Context context) {
        this(context, null);
    }

    public HStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HStyleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * The mask; the previous one is released. Null shows the whole photo.
     */
    public void setMaksBitmap(Bitmap mask) {
        // The old mask is recycled unless the same object is passed again, since recycling it
        // would also destroy the new mask.
        if (maskBitmap != null && maskBitmap != mask && !maskBitmap.isRecycled()) maskBitmap.recycle();
        maskBitmap = mask;
        invalidate();
    }

    /**
     * Sets the photo. A matrix (as given by getStickerMatrix earlier) places it again; without
     * one the photo is centred and covers the width x height view.
     */
    public void addBitmapSticker(Bitmap bitmap, int width, int height, Matrix matrix) {
        stickerBitmap = bitmap;
        stickerMatrix.reset();
        if (matrix != null) {
            stickerMatrix.set(matrix);
        } else if (bitmap != null && width > 0 && height > 0) {
            // The larger of the two ratios makes the photo cover both sides. Example: a 1000x500
            // view and a 2000x2000 photo give 0.5 and 0.25, so 0.5 is used; the photo becomes
            // 1000x1000 and shifts by (0, -250), so it overflows the top and bottom equally.
            float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            stickerMatrix.setScale(scale, scale);
            stickerMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        }
        invalidate();
    }

    public void flipHorizontally() {
        flip(-1f, 1f);
    }

    public void flipVertically() {
        flip(1f, -1f);
    }

    private void flip(float sx, float sy) {
        if (stickerBitmap == null) return;
        // The photo's centre is mapped into view space so the mirror happens where the photo is
        // shown now; flipping twice restores the matrix.
        float[] centre = {stickerBitmap.getWidth() / 2f, stickerBitmap.getHeight() / 2f};
        stickerMatrix.mapPoints(centre);
        stickerMatrix.postScale(sx, sy, centre[0], centre[1]);
        invalidate();
    }

    public Matrix getStickerMatrix() {
        return new Matrix(stickerMatrix);
    }

    /**
     * The masked photo with the frame over it, at the frame's size (the view's size without a
     * frame). Null before the view has a size.
     */
    public Bitmap captureBitmap(Bitmap frame) {
        int width = getWidth();
        int height = getHeight();
        // Without a layout pass there is nothing to scale from, and createBitmap would be given a
        // zero size.
        if (width <= 0 || height <= 0) return null;
        int resultWidth = frame != null ? frame.getWidth() : width;
        int resultHeight = frame != null ? frame.getHeight() : height;
        Bitmap result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The rest is drawn in view coordinates. Example: a 500x500 view and a 1000x1000 frame
        // give a scale of 2, so the mask rect of 0..500 fills all 1000 result pixels and the
        // photo's matrix is doubled as well.
        canvas.scale(resultWidth / (float) width, resultHeight / (float) height);
        drawMasked(canvas, width, height);
        if (frame != null) {
            // The frame is drawn after drawMasked has restored its layer, so the mask does not cut
            // the frame.
            canvas.drawBitmap(frame, null, new RectF(0, 0, width, height), paint);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMasked(canvas, getWidth(), getHeight());
    }

    private void drawMasked(Canvas canvas, int width, int height) {
        if (stickerBitmap == null || stickerBitmap.isRecycled()) return;
        // The layer isolates the photo so DST_IN trims only the photo, not whatever is already on
        // the canvas below; restoring composites the masked result back.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        canvas.drawBitmap(stickerBitmap, stickerMatrix, paint);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            // The mask is stretched to the full size whatever its own aspect ratio.
            canvas.drawBitmap(maskBitmap, null, new RectF(0, 0, width, height), maskPaint);
        }
        canvas.restoreToCount(layer);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a photo the touch is not consumed, so the views behind receive it.
        if (stickerBitmap == null) return false;
        // A null mapping means finger coordinates are used as they are; true is returned for the
        // whole gesture so the later events keep arriving.
        if (gesture.onTouch(event, stickerMatrix, null, true)) invalidate();
        return true;
    }
}
