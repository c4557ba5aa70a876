/*
 * Draws a bitmap onto a canvas through a matrix with a half-transparent paint, and lets a drag
 * move it. setBounds must run before placeBitmap, because placeBitmap reads bounds to pick a
 * scale. placeBitmap also stores the half-size and top-left offset that ACTION_MOVE uses to keep
 * the bitmap centred under the first pointer. Release or cancel drops the bitmap reference and
 * notifies the touch listener. recycle resets and nulls the paint, matrix and bounds, and recycles
 * the bitmap.
 */
package com.lib.collageview.customviews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lib.collageview.helpers.Flog;

import collage.CollageItem2;

public class ImageItem extends CollageItem2 {
  public static final String logTag = "a";
  public Bitmap bitmap;
  public RectF bounds;
  public float halfWidth, halfHeight, offsetX, offsetY;
  public Matrix matrix;
  public Paint paint;
  /**
   * Alpha out of 255, so the bitmap is drawn roughly half transparent.
   */
  public static final int paintAlpha = 125;
  public TouchListener touchListener;

  /**
   * Recycles only a non-null bitmap that is not already recycled, and always returns null so
   * callers can clear their own reference with the result.
   */
  public static Bitmap recycleBitmap(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
    bitmap = null;
    return bitmap;
  }

  public ImageItem(CollageView collageView) {
    super(collageView);
    initialize();
  }

  @Override
  public void draw(Canvas canvas) {
    if (bitmap != null) {
      canvas.drawBitmap(bitmap, matrix, paint);
    }
  }

  @Override
  public boolean onTouch(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // The bitmap reference is cleared before the listener runs, so later draw calls skip
        // drawing.
        bitmap = null;
        if (touchListener != null) {
          touchListener.onTouch(event);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Example: halfWidth 50 and pointer x 200 give new offset 150; with an old offset of 100,
        // the matrix shifts by 50, so the bitmap centre follows the pointer.
        float newOffsetX = event.getX(0) - halfWidth;
        float newOffsetY = event.getY(0) - halfHeight;
        float deltaUpdateX = newOffsetX - offsetX;
        float deltaUpdateY = newOffsetY - offsetY;
        matrix.postTranslate(deltaUpdateX, deltaUpdateY);
        offsetX = newOffsetX;
        offsetY = newOffsetY;
        collageView.invalidate();
        break;
    }
    // Every action is reported as consumed.
    return true;
  }

  @Override
  public void recycle() {
    if (paint != null) {
      paint.reset();
      paint = null;
    }
    if (touchListener != null) {
      touchListener = null;
    }
    if (bitmap != null) {
      bitmap = recycleBitmap(bitmap);
    }
    if (matrix != null) {
      matrix.reset();
      matrix = null;
    }
    if (bounds != null) {
      bounds.setEmpty();
      bounds = null;
    }
  }

  @Override
  public void setBitmap(Bitmap bitmap) {
    // Drops any earlier scale and translation so the new bitmap starts untransformed.
    matrix.reset();
    this.bitmap = bitmap;
  }

  public final void initialize() {
    paint = new Paint();
    paint.setAlpha(paintAlpha);
    matrix = new Matrix();
  }

  public void placeBitmap(Bitmap bitmap, float x, float y) {
    matrix.reset();
    this.bitmap = bitmap;
    Flog.d(logTag, "rect=" + bounds);
    // fit the bitmap inside the bounds, keeping its aspect ratio
    float ori_scale = bounds.width() / this.bitmap.getWidth();
    float max_scale = bounds.height() / this.bitmap.getHeight();
    // The smaller ratio wins so both sides fit: with bounds 300x200 and a bitmap 600x200, the
    // ratios are 0.5 and 1.0, so the scale is 0.5 and the half-size is 150x50.
    if (ori_scale > max_scale) {
      ori_scale = max_scale;
    }
    halfWidth = (this.bitmap.getWidth() * ori_scale) / 2.0f;
    halfHeight = (this.bitmap.getHeight() * ori_scale) / 2.0f;
    // The top-left is chosen so that the scaled bitmap's centre lands on (x, y); the scale is
    // applied before the translation, so these offsets are in view pixels.
    offsetX = x - halfWidth;
    offsetY = y - halfHeight;
    matrix.setScale(ori_scale, ori_scale);
    matrix.postTranslate(offsetX, offsetY);
  }

  public ImageItem setTouchListener(TouchListener touchListener) {
    this.touchListener = touchListener;
    return this;
  }

  public void setBounds(RectF rectF) {
    // Copies the rectangle, so later changes to the caller's object do not move this item's
    // bounds.
    bounds = new RectF(rectF);
  }

  public interface TouchListener {
    public void onTouch(MotionEvent event);
  }
}
