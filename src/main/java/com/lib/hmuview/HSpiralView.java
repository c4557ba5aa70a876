/*
 * Stacks a back spiral layer, the subject with optional faded copies trailing to its left, and a
 * front spiral layer, placed by two matrices. spiralMatrix is fitted so the front layer (or the
 * back one) covers the view, and layerMatrix shares it between both layers; subjectMatrix
 * stretches the subject over the whole view. The setters and fitAll record viewWidth and
 * viewHeight so later size changes can rescale both matrices instead of refitting. onTouchEvent
 * picks which matrix the gesture edits from type. composeBitmap replays drawLayers over a filtered
 * background at the picture's resolution.
 */
package com.lib.hmuview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbetix.photocollagemaker.util.BitmapHelper;

import blur.BlurHelper;

/**
 * The subject (a cut-out of the photo) between the back and front layers of a spiral, with fading
 * copies trailing for motion. Touches move the spiral in SPIRAL mode and the subject in BG mode.
 */
public class HSpiralView extends View {

    /**
     * Only SPIRAL and BG affect touch handling here; in MOTION and ADJUST the view ignores
     * touches.
     */
    public enum ViewMode {
        SPIRAL,
        BG,
        MOTION,
        ADJUST
    }

    public ViewMode type = ViewMode.SPIRAL;
    /** Owned: the spiral layers loaded for the view. */
    public Bitmap frontBitmap;
    public Bitmap backBitmap;
    /** Not owned: the cut-out subject. */
    public Bitmap subjectBitmap;
    /** Spiral layers to view (both layers share it). */
    public final Matrix spiralMatrix = new Matrix();
    /** Subject to view. */
    public final Matrix subjectMatrix = new Matrix();
    /**
     * While true the subject stays where it was cut from and BG-mode touches do not move it.
     */
    public boolean isBackgroundOriginal = true;
    /** Number of trailing copies of the subject, and their spread in dp. */
    public int effectNumber = 0;
    public int effectDistance = 0;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Copies get their own paint because its alpha changes per copy, while paint stays opaque for
     * the layers and the subject itself.
     */
    private final Paint copyPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final MatrixGesture gesture = new MatrixGesture();
    /**
     * Size the matrices were last fitted to; fitAll scales relative to it.
     */
    private int viewWidth, viewHeight;

    public HSpiralView(Context context) {
        this(context, null);
    }

    public HSpiralView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSpiralView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setType(ViewMode type) {
        this.type = type;
    }

    /**
     * Sets the spiral layers (either may be null) and fits them over a width x height view,
     * covering it. The previous layers are released.
     */
    public void setImages(Bitmap front, Bitmap back, int width, int height) {
        // Each old layer is recycled unless it comes back as either new layer, so swapping or
        // reusing bitmaps never recycles one still shown.
        release(frontBitmap, front, back);
        release(backBitmap, front, back);
        frontBitmap = front;
        backBitmap = back;
        viewWidth = width;
        viewHeight = height;
        // Refitting discards any spiral move made by touch.
        fitSpiral(width, height);
        invalidate();
    }

    /**
     * Sets the subject and fits it to the whole width x height view, where it lines up with the
     * photo it was cut from.
     */
    public void setBackgroundBitmap(Bitmap bitmap, int width, int height) {
        subjectBitmap = bitmap;
        viewWidth = width;
        viewHeight = height;
        fitSubject(width, height);
        invalidate();
    }

    /**
     * True while the background is the photo the subject was cut from; a moved subject then goes
     * back to its place.
     */
    public void setIsBackgroundOriginal(boolean original) {
        isBackgroundOriginal = original;
        // Turning it on resets subjectMatrix, dropping any BG-mode move; turning it off keeps the
        // current placement.
        if (original) fitSubject(viewWidth, viewHeight);
        invalidate();
    }

    /**
     * number copies of the subject trail behind it, spread over distance dp.
     */
    public void setLayerEffect(int number, int distance) {
        effectNumber = number;
        effectDistance = distance;
        invalidate();
    }

    /**
     * The view takes a new size. With meetSize (the shape changed) everything is fitted afresh,
     * otherwise the layers keep their place relative to the view.
     */
    public void fitAll(int width, int height, boolean meetSize) {
        // Without a recorded size there is no ratio to scale by, so the layers are fitted afresh.
        if (meetSize || viewWidth <= 0 || viewHeight <= 0) {
            fitSpiral(width, height);
            fitSubject(width, height);
        } else {
            float sx = width / (float) viewWidth;
            float sy = height / (float) viewHeight;
            // Both matrices get the same per-axis post-scale, so spiral and subject stay lined up
            // relative to the view.
            spiralMatrix.postScale(sx, sy);
            subjectMatrix.postScale(sx, sy);
        }
        viewWidth = width;
        viewHeight = height;
        invalidate();
    }

    /**
     * The final picture at the picture's resolution (see HPicLayerView.resultSize): the background
     * with gray (0..100) and blur applied as on screen, drawn to fit, then the back layer, the
     * subject with its copies and the front layer. A null subject uses the view's own, a null
     * picture the background. Runs off the main thread. Null without a background or before the
     * view has a size.
     */
    public Bitmap composeBitmap(Bitmap background, Bitmap picture, int gray, int blur, Bitmap subject) {
        if (background == null || background.isRecycled() || getWidth() <= 0 || getHeight() <= 0) return null;
        int width = background.getWidth();
        int height = background.getHeight();
        // The result is shaped like the view and sized from the picture, or from the background
        // when there is no picture.
        Point size = HPicLayerView.resultSize(picture != null ? picture : background, getWidth(), getHeight());
        Bitmap result = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap filtered = background;
        if (blur > 1) {
            // blurred at a long side of 500, as on screen
            float scale = Math.min(1f, 500f / Math.max(width, height));
            Bitmap small = Bitmap.createScaledBitmap(background, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            filtered = BlurHelper.blur(getContext(), small, blur);
            // The scaled copy is recycled unless createScaledBitmap returned the background itself
            // or the blur returned its input.
            if (small != background && small != filtered) small.recycle();
        }
        Paint backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        // A gray of 0 or 1 leaves the colours untouched; larger values go through the grayscale
        // colour matrix.
        if (gray > 1) {
            backgroundPaint.setColorFilter(new ColorMatrixColorFilter(BitmapHelper.getColorGrayScaleMatrix(gray)));
        }
        // The filtered background is stretched to fill the result, not cropped, so a background of
        // another shape is distorted.
        canvas.drawBitmap(filtered, null, new RectF(0, 0, size.x, size.y), backgroundPaint);
        // Only a blurred copy made here is recycled; the caller's background never is.
        if (filtered != background) filtered.recycle();
        // The layers are then drawn in view coordinates, as onDraw draws them, and scaled up to
        // the result.
        canvas.scale(size.x / (float) getWidth(), size.y / (float) getHeight());
        drawLayers(canvas, subject != null ? subject : subjectBitmap);
        return result;
    }

    private static void release(Bitmap old, Bitmap keep1, Bitmap keep2) {
        if (old != null && old != keep1 && old != keep2 && !old.isRecycled()) old.recycle();
    }

    /**
     * Both layers are centred and cover the view; they share the size of the front layer (or the
     * back one without it).
     */
    private void fitSpiral(int width, int height) {
        spiralMatrix.reset();
        Bitmap reference = frontBitmap != null ? frontBitmap : backBitmap;
        if (reference == null || width <= 0 || height <= 0) return;
        // max makes the layers cover the view and crops the overflow: a 1000x1000 layer in a
        // 1080x1920 view scales by 1.92 to 1920x1920 and shifts by -420 horizontally.
        float scale = Math.max(width / (float) reference.getWidth(), height / (float) reference.getHeight());
        spiralMatrix.setScale(scale, scale);
        spiralMatrix.postTranslate((width - reference.getWidth() * scale) / 2f, (height - reference.getHeight() * scale) / 2f);
    }

    private void fitSubject(int width, int height) {
        subjectMatrix.reset();
        if (subjectBitmap == null || width <= 0 || height <= 0) return;
        // Separate x and y scales stretch the subject to exactly the view's size, as composeBitmap
        // stretches the background to the result, so the two line up.
        subjectMatrix.setScale(width / (float) subjectBitmap.getWidth(), height / (float) subjectBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLayers(canvas, subjectBitmap);
    }

    private void drawLayers(Canvas canvas, Bitmap subject) {
        if (backBitmap != null && !backBitmap.isRecycled()) {
            canvas.drawBitmap(backBitmap, layerMatrix(backBitmap), paint);
        }
        if (subject != null && !subject.isRecycled()) {
            Matrix matrix = subject == subjectBitmap ? subjectMatrix : fitMatrix(subject);
            // effectDistance is in dp; density turns it into pixels. In composeBitmap the canvas
            // is scaled, so the spread grows with the result.
            float spread = effectDistance * getResources().getDisplayMetrics().density;
            // the farthest copy first, so nearer copies cover it
            for (int i = effectNumber; i >= 1; i--) {
                Matrix copy = new Matrix(matrix);
                // Example with effectNumber 3: copies i = 3, 2, 1 shift left by all, 2/3 and 1/3
                // of spread, with alphas round(153*k/4) for k = 1, 2, 3, that is 38, 77 and 115,
                // so the nearest copy is the most opaque. With effectNumber 0 the loop never runs,
                // so there is no division by zero.
                copy.postTranslate(-spread * i / effectNumber, 0);
                copyPaint.setAlpha(Math.round(255 * 0.6f * (effectNumber - i + 1) / (effectNumber + 1)));
                canvas.drawBitmap(subject, copy, copyPaint);
            }
            canvas.drawBitmap(subject, matrix, paint);
        }
        if (frontBitmap != null && !frontBitmap.isRecycled()) {
            canvas.drawBitmap(frontBitmap, layerMatrix(frontBitmap), paint);
        }
    }

    /**
     * The shared spiral matrix, for a layer whose size differs from the reference layer stretched
     * to that size first.
     */
    private Matrix layerMatrix(Bitmap layer) {
        Bitmap reference = frontBitmap != null ? frontBitmap : backBitmap;
        Matrix matrix = new Matrix();
        // The reference layer gets spiralMatrix unchanged.
        if (reference != null && layer != reference) {
            // For example, a 500x500 back layer under a 1000x1000 front layer is first scaled by 2
            // in each direction.
            matrix.setScale(reference.getWidth() / (float) layer.getWidth(), reference.getHeight() / (float) layer.getHeight());
        }
        matrix.postConcat(spiralMatrix);
        return matrix;
    }

    /**
     * A subject other than the view's own, placed like the view's own would be.
     */
    private Matrix fitMatrix(Bitmap subject) {
        Matrix matrix = new Matrix();
        if (subjectBitmap != null) {
            // Another subject, such as a full-resolution cut-out, is first scaled to the view's
            // own subject size and then given subjectMatrix, so it lands exactly where the
            // on-screen subject is.
            matrix.setScale(subjectBitmap.getWidth() / (float) subject.getWidth(), subjectBitmap.getHeight() / (float) subject.getHeight());
            matrix.postConcat(subjectMatrix);
        } else {
            // Without a view subject, it is stretched over the view as fitSubject would do.
            matrix.setScale(getWidth() / (float) subject.getWidth(), getHeight() / (float) subject.getHeight());
        }
        return matrix;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Matrix target = null;
        // SPIRAL moves the shared spiral matrix; BG moves the subject only once the background is
        // no longer the original photo.
        if (type == ViewMode.SPIRAL && (frontBitmap != null || backBitmap != null)) {
            target = spiralMatrix;
        } else if (type == ViewMode.BG && !isBackgroundOriginal && subjectBitmap != null) {
            target = subjectMatrix;
        }
        // Returning false when no matrix applies lets other views handle the touch.
        if (target == null) return false;
        if (gesture.onTouch(event, target, null, true)) invalidate();
        return true;
    }
}
