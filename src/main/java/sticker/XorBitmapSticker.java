/*
 * Draws a sticker from two bitmaps, a mask and a content image, both placed by the same sticker
 * matrix. draw paints the mask with XOR, which clears destination pixels where both it and the
 * destination are opaque, then paints the content over them with SRC_OVER. The drawable and alpha
 * accessors ignore their arguments, since drawing uses the bitmaps directly. release recycles both
 * bitmaps and drops the paints.
 */
package sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.zenbetix.htextsticker.stickerview.Sticker;

import androidx.annotation.NonNull;

/**
 * 异或实现
 */
public class XorBitmapSticker extends Sticker {

    public Paint maskPaint;
    public Paint contentPaint;

    public Bitmap mask;
    public Bitmap content;

    /**
     * Takes ownership of both bitmaps, since release recycles them.
     */
    public XorBitmapSticker(Bitmap mask, Bitmap content) {
        maskPaint = new Paint();
        maskPaint.setDither(true);
        maskPaint.setAntiAlias(true);

        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        maskPaint.setXfermode(xfermode);
        contentPaint = new Paint();
        contentPaint.setDither(true);
        contentPaint.setAntiAlias(true);

        PorterDuffXfermode xfermode2 = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        contentPaint.setXfermode(xfermode2);

        this.mask = mask;
        this.content = content;
    }

    @Override
    public int getWidth() {
        return mask.getWidth();
    }

    @Override
    public int getHeight() {
        return content.getHeight();
    }

    /**
     * After release the bitmaps are recycled and the fields are null, so draw, getWidth and
     * getHeight must not be called again.
     */
    @Override
    public void release() {
        maskPaint = null;
        contentPaint = null;
        if (mask != null) {
            mask.recycle();
        }
        mask = null;
        if (content != null) {
            content.recycle();
        }
        content = null;
    }

    public int getType() {
        return 1;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public XorBitmapSticker setDrawable(Drawable drawable) {
        return this;
    }

    @Override
    public int getAlpha() {
        return 0;
    }

    @Override
    public XorBitmapSticker setAlpha(int alpha) {
        return this;
    }

    public Bitmap getContent() {
        return content;
    }

    @Override
    public void draw(Canvas canvas) {
        // Order matters: the mask clears the destination first and the content lands on top; drawn
        // the other way round, the XOR pass would clear the content where they overlap.
        canvas.drawBitmap(getMask(), getMatrix(), maskPaint);
        canvas.drawBitmap(getContent(), getMatrix(), contentPaint);
    }

    public Bitmap getMask() {
        return mask;
    }

    @Override
    public void drawWithMatrix(@NonNull Canvas canvas, Matrix editmatrix) {
    }
}
