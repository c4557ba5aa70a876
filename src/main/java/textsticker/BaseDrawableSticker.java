/*
 * A Sticker that draws its Drawable at the drawable's intrinsic size through a transform matrix,
 * using either the sticker's own matrix or one passed in. Both draw paths save the canvas and then
 * call drawDrawable, which applies smoothing flags, draws, and restores. The sticker also stores a
 * label, uri, tint, clip rect, alpha and a second pair of flip flags. Only alpha reaches the
 * drawable; the rest are kept for callers and are not used while drawing.
 */
package textsticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;

import com.zenbetix.htextsticker.stickerview.Sticker;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class BaseDrawableSticker extends Sticker {

    public Drawable drawable;
    /**
     * Fixed at construction from the intrinsic size; setDrawable does not update it, so a new
     * drawable is drawn into these bounds.
     */
    public final Rect drawableBounds;
    public Rect clipRect;

    /**
     * Stays 0 until setAlpha runs; until then the drawable keeps its own alpha.
     */
    public int alpha;
    public String label = "";
    public Uri uri = null;
    public int tint = 0;
    public boolean flippedHorizontally2 = false, flippedVertically2 = false;

    public BaseDrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // getWidth and getHeight read the drawable, so it must be non-null here.
        this.drawableBounds = new Rect(0, 0, getWidth(), getHeight());
    }

    public BaseDrawableSticker(Drawable drawable, String label, Uri uri) {
        this(drawable);
        this.label = label;
        this.uri = uri;
    }

    public int getAlpha2() {
        return alpha;
    }

    public Rect getClipRect() {
        return clipRect;
    }

    public boolean isFlippedHorizontally2() {
        return flippedHorizontally2;
    }

    public boolean isFlippedVertically2() {
        return flippedVertically2;
    }
    @Override
    public void draw(@NonNull Canvas canvas) {
        // This save is matched by the restore at the end of drawDrawable; the two calls must stay
        // paired.
        canvas.save();

        canvas.concat(getMatrix());
        drawDrawable(canvas);
    }

    public void handleTouch(MotionEvent event) {

    }

    @Override
    public void drawWithMatrix(@NonNull Canvas canvas, Matrix matrix) {
        canvas.save();
        // The given matrix replaces the sticker's own matrix for this single draw.
        canvas.concat(matrix);
        drawDrawable(canvas);
    }

    /**
     * Returns the rotation in whole degrees, read from the matrix skew and scale terms. Example:
     * MSKEW_X -1 and MSCALE_X 0 give -atan2(-1, 0) = π/2, which is 90.
     */
    public final float computeRotation(Matrix matrix) {
        float[] temp = new float[9];
        matrix.getValues(temp);
        // The factor converts radians to degrees, and Math.round gives the nearest whole degree,
        // so 44.6 becomes 45.
        double degrees = -Math.atan2(temp[Matrix.MSKEW_X],
                temp[Matrix.MSCALE_X]) * 57.29577951308232;
        return (float) (Math.round(degrees));
    }

    public final void drawDrawable(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG |
                        Paint.FILTER_BITMAP_FLAG |
                        Paint.DITHER_FLAG));
        drawable.setDither(true);
        drawable.setFilterBitmap(true);
        // Drawing uses the bounds captured at construction, with the top-left corner at the matrix
        // origin.
        drawable.setBounds(drawableBounds);
        drawable.draw(canvas);
        // Undoes the save made by draw or drawWithMatrix; calling this method without that save
        // would unbalance the canvas.
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getTint() {
        return tint;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void onReleased() {
        // After release the drawable is null, so drawing or asking for the size would fail.
        if (drawable != null) {
            drawable = null;
        }
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public BaseDrawableSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public void setFlippedHorizontally2(boolean z) {
        flippedHorizontally2 = z;
    }

    public void setFlippedVertically2(boolean z) {
        flippedVertically2 = z;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    @NonNull
    public BaseDrawableSticker setAlpha(@IntRange(from = 0, to = 255) int i) {
        // The drawable and the field get the same value from 0 to 255, so getAlpha and getAlpha2
        // report what is drawn.
        this.drawable.setAlpha(i);
        this.alpha = i;
        return this;
    }

    public void setClipRect(Rect rect) {
        this.clipRect = rect;
    }

    public void setTint(int i) {
        tint = i;
    }
}
