/*
 * Keeps a layer bitmap, placed by layerMatrix, over whatever the parent draws behind the view,
 * with an optional front bitmap stretched over the whole view on top. setLayerBitmap fits the
 * layer to a recorded view size, and resize and onSizeChanged rescale the same matrix when that
 * size changes. Each touch is checked for a tap on the layer and, when editable, is also passed to
 * the gesture helper, which edits layerMatrix. onDraw and createResultBitmap share drawLayers, so
 * the result matches the screen at a larger resolution. The view never draws the background
 * itself, so createResultBitmap is given it.
 */
package com.lib.hmuview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A cut-out layer over the background shown behind the view, with an optional front picture
 * drawn over both. When editable, the layer is dragged and pinched into place; a tap on the
 * layer asks the callback to edit it.
 */
public class HPicLayerView extends View {

    /** Not owned: the caller releases it. */
    public Bitmap layerBitmap;
    /** Owned: replaced and released by the view. */
    public Bitmap frontBitmap;
    /** Layer to view. */
    public final Matrix layerMatrix = new Matrix();
    public boolean editable = true;
    public EditCallback editCallback;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final MatrixGesture gesture = new MatrixGesture();
    /**
     * Distance in pixels a finger may travel from its down point before the press stops counting
     * as a tap.
     */
    private final int touchSlop;
    /**
     * Down point of the current touch; tap tells whether it can still end as a tap and is cleared
     * by a second finger or a move beyond touchSlop.
     */
    private float downX, downY;
    private boolean tap;
    /**
     * Size the layer matrix was last fitted to or scaled for; it stays zero until setLayerBitmap
     * or resize records a positive size.
     */
    private int viewWidth, viewHeight;

    public HPicLayerView(Context context) {
        this(context, null);
    }

    public HPicLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HPicLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Places the layer in the middle of a width x height view, fitted to 80% of it.
     */
    public void setLayerBitmap(Bitmap bitmap, int width, int height) {
        layerBitmap = bitmap;
        viewWidth = width;
        viewHeight = height;
        layerMatrix.reset();
        // The matrix stays identity when there is nothing to fit, so a null bitmap or an
        // unmeasured view never reaches the division below.
        if (bitmap == null || width <= 0 || height <= 0) return;
        // Example: a 1000x500 bitmap in a 1080x1920 view gives min(864/1000, 1536/500) = 0.864, so
        // the layer becomes 864x432 and is centred at offsets (108, 744).
        float scale = Math.min(width * 0.8f / bitmap.getWidth(), height * 0.8f / bitmap.getHeight());
        layerMatrix.setScale(scale, scale);
        layerMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
    }

    /**
     * The front picture covers the whole view. The previous one is released.
     */
    public void setFrontBitmap(Bitmap bitmap) {
        // The identity check keeps a bitmap passed in again from being recycled while still in
        // use; release passes null, which recycles the current one.
        if (frontBitmap != null && frontBitmap != bitmap && !frontBitmap.isRecycled()) {
            frontBitmap.recycle();
        }
        frontBitmap = bitmap;
    }

    /**
     * The view takes a new size: the layer keeps its place relative to the view.
     */
    public void resize(int width, int height) {
        if (viewWidth > 0 && viewHeight > 0 && width > 0 && height > 0) {
            // Post-scaling by the new-to-old ratio keeps each layer point at the same fraction of
            // the view; x and y scale separately, so a change of aspect ratio stretches the layer.
            layerMatrix.postScale(width / (float) viewWidth, height / (float) viewHeight);
        }
        viewWidth = width;
        viewHeight = height;
        invalidate();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEditCallback(EditCallback callback) {
        editCallback = callback;
    }

    /**
     * Draws the background (stretched to the result), the layer and the front picture, at the
     * picture's resolution (see resultSize). Without a picture the result has the view's size
     * enlarged so that the layer keeps its own resolution. Null before the view has a size.
     */
    public Bitmap createResultBitmap(Bitmap background, Bitmap picture) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) return null;
        // mapRadius(1) gives the layer's on-screen scale, and its inverse enlarges the result so
        // one layer pixel covers at least one result pixel: a layer shown at 0.5 doubles the size,
        // while an enlarged layer keeps the view size because of the max with 1.
        float scale = Math.max(1f, 1f / layerMatrix.mapRadius(1f));
        Point size = picture != null ? resultSize(picture, width, height)
                : new Point(Math.round(width * scale), Math.round(height * scale));
        int resultWidth = size.x;
        int resultHeight = size.y;
        Bitmap result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        RectF bounds = new RectF(0, 0, resultWidth, resultHeight);
        // The background is stretched over the whole result before the canvas is scaled, so it is
        // placed in result pixels, not view pixels.
        if (background != null) canvas.drawBitmap(background, null, bounds, paint);
        // From here on drawing is in view coordinates, so drawLayers uses layerMatrix and the view
        // size unchanged.
        canvas.scale(resultWidth / (float) width, resultHeight / (float) height);
        drawLayers(canvas, width, height);
        return result;
    }

    /**
     * The size of a result drawn from a width x height view: the picture's own size when the view
     * has its shape (to a view pixel), else the view's shape just covering the picture's size.
     */
    static Point resultSize(Bitmap picture, int width, int height) {
        // scale is the factor by which the view must grow to cover the picture on both axes.
        // Example: a 4000x3000 picture and a 400x400 view give max(10, 7.5) = 10, the height test
        // fails by 100, and 4000x4000 is returned.
        float scale = Math.max(picture.getWidth() / (float) width, picture.getHeight() / (float) height);
        // When the shapes agree to within one view pixel, the picture's exact size is returned, so
        // rounding never stretches it by a pixel or two; a 4000x3000 picture with a 400x300 view
        // returns 4000x3000.
        if (Math.abs(picture.getWidth() / scale - width) < 1 && Math.abs(picture.getHeight() / scale - height) < 1) {
            return new Point(picture.getWidth(), picture.getHeight());
        }
        return new Point(Math.round(width * scale), Math.round(height * scale));
    }

    /**
     * Releases the front picture and drops the layer.
     */
    public void release() {
        setFrontBitmap(null);
        // Only the reference is dropped; the layer bitmap belongs to the caller and is never
        // recycled here.
        layerBitmap = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Nothing happens until setLayerBitmap or resize has recorded a size, since setLayerBitmap
        // already fitted the layer to the size it was given.
        if (viewWidth > 0 && viewHeight > 0 && (w != viewWidth || h != viewHeight)) {
            resize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLayers(canvas, getWidth(), getHeight());
    }

    private void drawLayers(Canvas canvas, int width, int height) {
        // Recycled bitmaps are skipped because drawing one would throw; either bitmap may have
        // been recycled by its owner while this reference remains.
        if (layerBitmap != null && !layerBitmap.isRecycled()) {
            canvas.drawBitmap(layerBitmap, layerMatrix, paint);
        }
        if (frontBitmap != null && !frontBitmap.isRecycled()) {
            // The front picture is always stretched to the full width x height, whatever its own
            // aspect ratio.
            canvas.drawBitmap(frontBitmap, null, new RectF(0, 0, width, height), paint);
        }
    }

    /**
     * Maps the touch point back into layer bitmap pixels through the inverted matrix and tests it
     * against the bitmap's bounds, so the test follows whatever transform the matrix holds. If the
     * matrix cannot be inverted, inverse stays identity and the raw point is tested.
     */
    private boolean onLayer(float x, float y) {
        if (layerBitmap == null) return false;
        Matrix inverse = new Matrix();
        layerMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] < layerBitmap.getWidth() && point[1] < layerBitmap.getHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no layer lets the touch pass to views behind.
        if (layerBitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A tap counts only if it starts on the layer; a press elsewhere never calls the
                // callback.
                tap = onLayer(downX, downY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tap = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the first finger's down point to the primary pointer's
                // current position.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) tap = false;
                break;
            case MotionEvent.ACTION_UP:
                // Taps reach the callback even when editable is false; only the gesture below
                // depends on it.
                if (tap && editCallback != null) editCallback.onEdit();
                break;
            default:
                break;
        }
        // Every event, including DOWN, goes to the gesture helper so it can track pointers; the
        // view redraws only when that call returns true.
        if (editable && gesture.onTouch(event, layerMatrix, null, true)) invalidate();
        // Consuming every event keeps the rest of the touch coming to this view after DOWN.
        return true;
    }

    public interface EditCallback {
        void onEdit();
    }
}
