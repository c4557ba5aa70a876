/*
 * Fits a bitmap into the view with one centred fit matrix. imageRect is the bitmap's bounds under
 * that matrix and frameRect is the crop frame, both in view coordinates. layoutImage runs on every
 * size or bitmap change: it resets the frame, then applies any bitmap-space rect that setCropRect
 * left pending. getFrameRect and getCroppedBitmap map the frame back through the inverse matrix. A
 * touch picks a corner or the inside on down, then each move drags or resizes frameRect, clamped
 * to imageRect and in CUSTOM mode kept at ratioX:ratioY. onDraw darkens the image outside the
 * frame and draws the border and corner marks.
 */
package com.zenbetix.hcropview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted inside the view with a crop frame over it. The user drags the frame to
 * move it and drags a corner to resize it, freely or at a fixed ratio. Frame rects given to and
 * returned by the view are in bitmap pixels.
 */
public class HCropView extends View {

    /**
     * FREE resets the frame to the whole image and lets width and height change independently;
     * CUSTOM keeps the frame at ratioX:ratioY.
     */
    public enum CropMode {
        FREE,
        CUSTOM
    }

    /**
     * touchHandle holds one of these codes from touch down until up or cancel.
     */
    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_MOVE = 1;
    private static final int HANDLE_LEFT_TOP = 2;
    private static final int HANDLE_RIGHT_TOP = 3;
    private static final int HANDLE_LEFT_BOTTOM = 4;
    private static final int HANDLE_RIGHT_BOTTOM = 5;

    public Bitmap bitmap;
    public CropMode cropMode = CropMode.FREE;
    /**
     * The ratio is read as ratioX / ratioY, and only in CUSTOM mode.
     */
    public int ratioX = 1;
    public int ratioY = 1;
    public boolean animationEnabled = true;

    /** Bitmap to view. */
    public final Matrix matrix = new Matrix();
    /** Where the bitmap lies in the view. */
    public final RectF imageRect = new RectF();
    /** The crop frame in view coordinates. */
    public final RectF frameRect = new RectF();
    /** A frame in bitmap pixels waiting for the view to be laid out. */
    public RectF pendingCropRect;

    /**
     * lastX and lastY hold the previous touch position; moves use the difference from it.
     */
    private int touchHandle = HANDLE_NONE;
    private float lastX, lastY;

    private final float density;
    /**
     * dp values turned into pixels: 14dp corner arms, a 24dp touch reach around each corner and a
     * 50dp smallest frame side.
     */
    private final float handleSize;
    private final float touchPadding;
    private final float minFrameSize;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path overlayPath = new Path();

    public HCropView(Context context) {
        this(context, null);
    }

    public HCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        handleSize = 14 * density;
        touchPadding = 24 * density;
        minFrameSize = 50 * density;
        // Translucent black laid over the part of the image outside the frame.
        overlayPaint.setColor(0xAA000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(3 * density);
        handlePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
        invalidate();
    }

    /**
     * Switches to a fixed ratio of ratioX:ratioY and puts the largest frame of that ratio in the
     * middle of the image.
     */
    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    /**
     * Sets the frame, in bitmap pixels, clamped to the image. Before layout it is kept and applied
     * once the view has a size.
     */
    public void setCropRect(RectF rect) {
        // The rect is copied and stays pending until a laid-out image exists and the rect overlaps
        // it; if it applies now, it is cleared at once.
        pendingCropRect = new RectF(rect);
        if (applyPendingCropRect()) invalidate();
    }

    /**
     * The frame in bitmap pixels.
     */
    public RectF getFrameRect() {
        RectF rect = new RectF();
        Matrix inverse = new Matrix();
        // The fit matrix only scales by a positive factor and translates, so the inverse exists
        // once laid out. Example: scale 0.5 and dx 20 take a frame left of 120 in the view to (120
        // - 20) / 0.5 = 200 in the bitmap.
        matrix.invert(inverse);
        inverse.mapRect(rect, frameRect);
        return rect;
    }

    /**
     * The part of the bitmap under the frame, as a new bitmap; null without a bitmap or frame.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || bitmap.isRecycled() || frameRect.isEmpty()) return null;
        RectF rect = getFrameRect();
        // The float mapping can land a fraction outside the bitmap, so edges are rounded and
        // clamped to its bounds; nothing left after clamping gives null.
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(rect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(rect.bottom));
        if (right <= left || bottom <= top) return null;
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * Fits the bitmap inside the padded view, centred, and resets the frame.
     */
    private void layoutImage() {
        // Padding is taken off so the image is fitted inside the padded area only.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no bitmap or no room, everything is cleared, so onDraw stops after the bitmap and
        // touches are ignored.
        if (bitmap == null || availableWidth <= 0 || availableHeight <= 0) {
            matrix.reset();
            imageRect.setEmpty();
            frameRect.setEmpty();
            return;
        }
        // The smaller ratio fits the whole bitmap. Example: a 1000x800 view without padding and a
        // 2000x1000 bitmap give 0.5 and 0.8, so 0.5; the image is 1000x500 and dy is 150.
        float scale = Math.min(availableWidth / (float) bitmap.getWidth(), availableHeight / (float) bitmap.getHeight());
        float dx = getPaddingLeft() + (availableWidth - bitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (availableHeight - bitmap.getHeight() * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageRect);
        // Every layout replaces the user's frame with the default one, and a pending rect then
        // replaces the default, so this order matters.
        resetFrame();
        applyPendingCropRect();
    }

    /**
     * The whole image in FREE mode; otherwise the largest frame of the ratio, centred.
     */
    private void resetFrame() {
        if (imageRect.isEmpty()) return;
        if (cropMode == CropMode.FREE) {
            frameRect.set(imageRect);
            return;
        }
        // Starts from the full width and shrinks to the full height if the frame would be too
        // tall. Example: a 1000x500 image at 16:9 gives h = 562.5, which is over 500, so h = 500
        // and w is about 888.9, centred with about 55.6 free on each side.
        float ratio = ratioX / (float) ratioY;
        float w = imageRect.width();
        float h = w / ratio;
        if (h > imageRect.height()) {
            h = imageRect.height();
            w = h * ratio;
        }
        frameRect.set(imageRect.centerX() - w / 2f, imageRect.centerY() - h / 2f,
                imageRect.centerX() + w / 2f, imageRect.centerY() + h / 2f);
    }

    private boolean applyPendingCropRect() {
        // Before layout the rect stays pending, which is how setCropRect works before the view has
        // a size.
        if (pendingCropRect == null || imageRect.isEmpty()) return false;
        RectF rect = new RectF();
        matrix.mapRect(rect, pendingCropRect);
        // intersect clips the mapped rect to the image. Without any overlap the frame is left as
        // it is and the rect stays pending for the next layout.
        if (!rect.intersect(imageRect)) return false;
        frameRect.set(rect);
        pendingCropRect = null;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) return;
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (frameRect.isEmpty()) return;
        overlayPath.reset();
        // With even-odd filling, the area inside both rects is not filled, so only the image
        // outside the frame is darkened.
        overlayPath.setFillType(Path.FillType.EVEN_ODD);
        overlayPath.addRect(imageRect, Path.Direction.CW);
        overlayPath.addRect(frameRect, Path.Direction.CW);
        canvas.drawPath(overlayPath, overlayPaint);
        canvas.drawRect(frameRect, framePaint);
        // The signs point each corner's arms inward along the frame's edges.
        drawCorner(canvas, frameRect.left, frameRect.top, 1, 1);
        drawCorner(canvas, frameRect.right, frameRect.top, -1, 1);
        drawCorner(canvas, frameRect.left, frameRect.bottom, 1, -1);
        drawCorner(canvas, frameRect.right, frameRect.bottom, -1, -1);
    }

    private void drawCorner(Canvas canvas, float x, float y, int dirX, int dirY) {
        canvas.drawLine(x, y, x + dirX * handleSize, y, handlePaint);
        canvas.drawLine(x, y, x, y + dirY * handleSize, handlePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not consumed without an image and frame, so the views behind receive them.
        if (bitmap == null || frameRect.isEmpty()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchHandle = findHandle(x, y);
                lastX = x;
                lastY = y;
                // Once a corner or the frame is grabbed, the parent may not take the gesture over,
                // so a scrolling container does not steal the drag.
                if (touchHandle != HANDLE_NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A down outside the frame and away from the corners is not consumed, so no move
                // events follow for that gesture.
                return touchHandle != HANDLE_NONE;
            case MotionEvent.ACTION_MOVE:
                // Dragging uses the step since the last event; resizing uses the finger's absolute
                // position.
                if (touchHandle == HANDLE_MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchHandle != HANDLE_NONE) {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchHandle = HANDLE_NONE;
                invalidate();
                return true;
            default:
                // Other actions, such as a second finger, are consumed but do nothing.
                return true;
        }
    }

    private int findHandle(float x, float y) {
        // Corners are tested before the inside, so a touch near a corner that also lies in the
        // frame resizes rather than moves; among corners the first match wins.
        if (near(x, y, frameRect.left, frameRect.top)) return HANDLE_LEFT_TOP;
        if (near(x, y, frameRect.right, frameRect.top)) return HANDLE_RIGHT_TOP;
        if (near(x, y, frameRect.left, frameRect.bottom)) return HANDLE_LEFT_BOTTOM;
        if (near(x, y, frameRect.right, frameRect.bottom)) return HANDLE_RIGHT_BOTTOM;
        if (frameRect.contains(x, y)) return HANDLE_MOVE;
        return HANDLE_NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        // The hit area is a square reaching touchPadding from the corner point on each axis.
        return Math.abs(x - px) <= touchPadding && Math.abs(y - py) <= touchPadding;
    }

    /**
     * Moves the frame, keeping it inside the image.
     */
    private void moveFrame(float dx, float dy) {
        // dx is clamped between the room to the image's left edge (zero or less) and the room to
        // its right edge. Example: a frame left of 110, an image left of 100 and dx -30 give dx
        // -10.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    /**
     * Moves the touched corner to (x, y) while the opposite corner stays; at a fixed ratio the
     * height follows the width.
     */
    private void resizeFrame(float x, float y) {
        // The touched corner follows the finger while the anchor, the opposite corner, stays put.
        boolean left = touchHandle == HANDLE_LEFT_TOP || touchHandle == HANDLE_LEFT_BOTTOM;
        boolean top = touchHandle == HANDLE_LEFT_TOP || touchHandle == HANDLE_RIGHT_TOP;
        float anchorX = left ? frameRect.right : frameRect.left;
        float anchorY = top ? frameRect.bottom : frameRect.top;
        // The smallest size is capped by the image's shorter side so that the lower bound is never
        // larger than the room available.
        float minSize = Math.min(minFrameSize, Math.min(imageRect.width(), imageRect.height()));
        // maxW and maxH are the room from the anchor to the image edge on the dragged side.
        float maxW = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxH = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        // Dragging past the anchor gives a negative size, which is raised to minSize, so the frame
        // never turns inside out.
        float w = Math.max(minSize, Math.min(maxW, left ? anchorX - x : x - anchorX));
        float h = Math.max(minSize, Math.min(maxH, top ? anchorY - y : y - anchorY));
        // The height follows the width, and if that does not fit, the width is recomputed from the
        // room left. Example: a 1:1 ratio with w 300 and maxH 200 gives h 200, then w 200.
        if (cropMode == CropMode.CUSTOM) {
            float ratio = ratioX / (float) ratioY;
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        frameRect.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}
