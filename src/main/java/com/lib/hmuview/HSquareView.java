/*
 * Draws one of several background kinds, chosen by backgroundType, and then the photo through
 * matrix, clipped to the view. The size passed to the setters is recorded in viewWidth and
 * viewHeight, where fitPhoto, setPosition and refreshFill use it to refit the photo or carry its
 * place over to a new size. Each bitmap setter recycles the bitmap it replaces. Touches feed
 * matrix to the gesture helper and, at the end of a touch that changed it, notify
 * transformListener once. createSnapshot draws the same content at a resolution where the fitted
 * photo is not downscaled.
 */
package com.lib.hmuview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A photo fitted inside the view's frame over a background: a bitmap (such as a blurred copy of
 * the photo), a colour, a gradient or a pattern. The user pans and pinches the photo, or sets its
 * zoom through setPosition. The view owns every bitmap given to it.
 */
public class HSquareView extends View {

    /**
     * Only the last background setter called decides what is drawn; bitmaps from earlier setters
     * stay held until replaced or released but are not drawn.
     */
    private static final int BG_NONE = 0;
    private static final int BG_BITMAP = 1;
    private static final int BG_COLOR = 2;
    private static final int BG_GRADIENT = 3;
    private static final int BG_PATTERN = 4;

    public Bitmap bitmap;
    public Bitmap backgroundBitmap;
    public Bitmap patternBitmap;
    public boolean patternRepeat;
    public int backgroundColor;
    public GradientDrawable gradientDrawable;
    public TransformListener transformListener;
    /** Photo to view. */
    public final Matrix matrix = new Matrix();

    private int backgroundType = BG_NONE;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint patternPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final MatrixGesture gesture = new MatrixGesture();
    /**
     * Set when the gesture changes the matrix during the current touch, so the listener fires once
     * at the end rather than on every move.
     */
    private boolean transformed;
    /**
     * Size the photo was last fitted to; fitPhoto falls back to the measured size while these are
     * zero.
     */
    private int viewWidth, viewHeight;

    public HSquareView(Context context) {
        this(context, null);
    }

    public HSquareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTransformListener(TransformListener listener) {
        transformListener = listener;
    }

    /**
     * Sets the photo, fitted inside a width x height view. The previous photo is released.
     */
    public void setBitmap(Bitmap bitmap, int width, int height) {
        recycle(this.bitmap, bitmap);
        this.bitmap = bitmap;
        viewWidth = width;
        viewHeight = height;
        // Fitting discards any earlier pan, pinch or zoom.
        fitPhoto(1f);
        invalidate();
    }

    /**
     * A background bitmap, filling the view as with centre crop. The previous one is released.
     */
    public void setBackgroundBitmap(Bitmap bitmap, int width, int height) {
        recycle(backgroundBitmap, bitmap);
        backgroundBitmap = bitmap;
        viewWidth = width;
        viewHeight = height;
        // The sizes only update the recorded view size; drawContent uses the size it is given by
        // onDraw or createSnapshot.
        backgroundType = BG_BITMAP;
        invalidate();
    }

    /**
     * A pattern background: tiled at its own size when repeat, otherwise filling the view as with
     * centre crop. The previous pattern is released.
     */
    public void setPatternBitmap(Bitmap bitmap, boolean repeat, int width, int height) {
        recycle(patternBitmap, bitmap);
        patternBitmap = bitmap;
        patternRepeat = repeat;
        viewWidth = width;
        viewHeight = height;
        // A shader is needed only for tiling; a pattern that does not repeat is drawn by
        // drawCentreCrop instead.
        patternPaint.setShader(repeat && bitmap != null ? new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) : null);
        backgroundType = BG_PATTERN;
        invalidate();
    }

    public void setGradient(GradientDrawable.Orientation orientation, int[] colors) {
        // A new drawable is made on each call; drawContent sets its bounds to the drawn size
        // before every draw.
        gradientDrawable = new GradientDrawable(orientation, colors);
        backgroundType = BG_GRADIENT;
        invalidate();
    }

    /**
     * A plain colour background behind the photo (drawn by the view itself, not as the view's
     * background drawable).
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundType = BG_COLOR;
        invalidate();
    }

    /**
     * Zoom of the photo about the view's centre: 0 fits it, 100 doubles and -100 halves that size.
     * Any earlier pan or pinch is dropped.
     */
    public void setPosition(double zoom) {
        // Example: zoom 50 gives 2^0.5, about 1.41 times the fitted size, and zoom 0 gives exactly
        // 1.
        fitPhoto((float) Math.pow(2, zoom / 100.0));
        invalidate();
    }

    /**
     * The view takes a new width x height size. With refit the photo is fitted afresh, otherwise
     * it keeps its place relative to the view.
     */
    public void refreshFill(int width, int height, boolean refit) {
        if (!refit && viewWidth > 0 && viewHeight > 0) {
            // One uniform scale, the smaller of the two ratios, keeps the photo's proportions
            // while shrinking or growing it with the frame.
            float scale = Math.min(width / (float) viewWidth, height / (float) viewHeight);
            // Scaling about the old centre and then shifting by half the size change moves that
            // centre onto the new one: going from 1000x1000 to 800x1200 scales by 0.8 about (500,
            // 500) and shifts by (-100, 100), so the centre lands at (400, 600).
            matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
            matrix.postTranslate((width - viewWidth) / 2f, (height - viewHeight) / 2f);
            viewWidth = width;
            viewHeight = height;
        } else {
            viewWidth = width;
            viewHeight = height;
            fitPhoto(1f);
        }
        invalidate();
    }

    /**
     * The picture as shown, at the size where a fitted photo keeps its own resolution. Null before
     * the view has a size.
     */
    public Bitmap createSnapshot() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) return null;
        float scale = 1f;
        if (bitmap != null && !bitmap.isRecycled()) {
            // A fit below 1 means the photo is shrunk on screen, and its inverse enlarges the
            // snapshot to undo that: a 4000x3000 photo in a 1000x1000 view fits at 0.25, giving a
            // 4000x4000 snapshot. It uses the fitted scale, not the current zoom.
            scale = Math.max(1f, 1f / fitScale(width, height));
        }
        Bitmap result = Bitmap.createBitmap(Math.round(width * scale), Math.round(height * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Drawing then stays in view coordinates, so matrix and the background code need no
        // change.
        canvas.scale(result.getWidth() / (float) width, result.getHeight() / (float) height);
        drawContent(canvas, width, height);
        return result;
    }

    public void release() {
        // A null replacement means each bitmap is recycled if it is still alive.
        recycle(bitmap, null);
        recycle(backgroundBitmap, null);
        recycle(patternBitmap, null);
        bitmap = null;
        backgroundBitmap = null;
        patternBitmap = null;
        // The shader still holds the recycled pattern, so it is cleared as well.
        patternPaint.setShader(null);
    }

    private static void recycle(Bitmap old, Bitmap replacement) {
        if (old != null && old != replacement && !old.isRecycled()) old.recycle();
    }

    private float fitScale(int width, int height) {
        // Needs a non-null photo; both callers check for one first.
        return Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
    }

    /**
     * Centres the photo at zoom times the size that fits the view.
     */
    private void fitPhoto(float zoom) {
        matrix.reset();
        // Falls back to the measured size when no size has been recorded, for example when
        // setPosition is called before any setter.
        int width = viewWidth > 0 ? viewWidth : getWidth();
        int height = viewHeight > 0 ? viewHeight : getHeight();
        if (bitmap == null || width <= 0 || height <= 0) return;
        float scale = fitScale(width, height) * zoom;
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas, getWidth(), getHeight());
    }

    private void drawContent(Canvas canvas, int width, int height) {
        switch (backgroundType) {
            case BG_BITMAP:
                drawCentreCrop(canvas, backgroundBitmap, width, height);
                break;
            case BG_COLOR:
                canvas.drawColor(backgroundColor);
                break;
            case BG_GRADIENT:
                // gradientDrawable is never null here, because only setGradient selects
                // BG_GRADIENT.
                gradientDrawable.setBounds(0, 0, width, height);
                gradientDrawable.draw(canvas);
                break;
            case BG_PATTERN:
                if (patternRepeat) {
                    // The shader tiles from the canvas origin at the pattern's own pixel size, so
                    // tiles start at the top-left corner.
                    canvas.drawRect(0, 0, width, height, patternPaint);
                } else {
                    drawCentreCrop(canvas, patternBitmap, width, height);
                }
                break;
            default:
                break;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.save();
            // The clip keeps a zoomed or panned photo inside the view's frame, and save/restore
            // limits that clip to the photo.
            canvas.clipRect(0, 0, width, height);
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.restore();
        }
    }

    private void drawCentreCrop(Canvas canvas, Bitmap source, int width, int height) {
        if (source == null || source.isRecycled()) return;
        // max picks the scale that covers both sides, and the centred rect crops the overflow
        // equally from both ends.
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        float w = source.getWidth() * scale;
        float h = source.getHeight() * scale;
        canvas.drawBitmap(source, null, new RectF((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f), paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a photo, touches pass through to other views.
        if (bitmap == null) return false;
        // A true result from the gesture call redraws the view and marks the touch as having moved
        // the photo.
        if (gesture.onTouch(event, matrix, null, false)) {
            transformed = true;
            invalidate();
        }
        int action = event.getActionMasked();
        // The listener fires once, at UP or CANCEL, for a touch that moved the photo; resetting
        // transformed lets the next touch start clean.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && transformed) {
            transformed = false;
            if (transformListener != null) transformListener.onTransformed();
        }
        return true;
    }

    public interface TransformListener {
        void onTransformed();
    }
}
