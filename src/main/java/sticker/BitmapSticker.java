/*
 * Adapts a bitmap to the sticker view's Sticker type. It draws the bitmap through a matrix with a
 * paint, takes its alpha from the paint it owns, and reports the bitmap's pixel size as the
 * sticker size. The drawable members do nothing, because the content is the bitmap field.
 */
package sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.zenbetix.htextsticker.stickerview.Sticker;

import androidx.annotation.NonNull;

/**
 * Sticker over a bitmap, drawn through its matrix with the caller's paint. Its size is the
 * bitmap's size.
 */
public class BitmapSticker extends Sticker {

    public Bitmap bitmap;
    /**
     * The overloads without a paint draw with this one, so setAlpha affects them but not draws
     * that pass another paint.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BitmapSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void draw(@NonNull Canvas canvas, Paint paint) {
        drawWithMatrix(canvas, getMatrix(), paint);
    }

    public void drawWithMatrix(@NonNull Canvas canvas, Matrix matrix, Paint paint) {
        // A missing or recycled bitmap draws nothing, which keeps drawBitmap from throwing after
        // release.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        draw(canvas, paint);
    }

    @Override
    public void drawWithMatrix(@NonNull Canvas canvas, Matrix matrix) {
        drawWithMatrix(canvas, matrix, paint);
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @NonNull
    @Override
    public BitmapSticker setAlpha(int alpha) {
        paint.setAlpha(alpha);
        return this;
    }

    @Override
    public Drawable getDrawable() {
        // No drawable backs this sticker.
        return null;
    }

    @Override
    public BitmapSticker setDrawable(@NonNull Drawable drawable) {
        // Ignores the argument and keeps the bitmap.
        return this;
    }

    @Override
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Once recycled, the bitmap is skipped by the draw methods through their isRecycled
            // check.
            bitmap.recycle();
        }
    }
}
