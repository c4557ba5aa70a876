/*
 * Abstract base for a drawable item whose placement on screen is one Matrix: subclasses supply the
 * size, drawable, alpha and drawing, and this class derives all geometry from that matrix and
 * getWidth/getHeight. Rotating, scaling and the fixed-step moves each append a post-transform
 * about the center, and updateCenter recomputes that center from the matrix just before each of
 * them. Hit testing, mapped bounds and corners, rotation angle and scale are all read back from
 * the matrix values. Several public scratch arrays are reused across calls, so whatever one call
 * leaves in them is overwritten by the next.
 */
package com.zenbetix.htextsticker.stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class Sticker {

    /**
     * Capability bits, each a distinct power of two, so several can be OR-ed into one int and
     * tested with a mask; the annotation is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StickerFlag {
        int FLAG_ROTATE = 1 << 0;
        int FLAG_SCALE  = 1 << 1;
        int FLAG_DELETE = 1 << 2;
        int FLAG_FLIP   = 1 << 3;
        int FLAG_EDIT   = 1 << 4;
    }

    /**
     * Step in pixels for each directional move, and the multipliers for one zoom step: one zoom in
     * turns a 200-wide sticker into 210, one zoom out into 190.
     */
    public static final float MOVE_STEP = 10f;
    public static final float SCALE_UP_FACTOR = 1.05f;
    public static final float SCALE_DOWN_FACTOR = 0.95f;

    public static final int DIRECTION_UP    = 0;
    public static final int DIRECTION_DOWN  = 1;
    public static final int DIRECTION_LEFT  = 2;
    public static final int DIRECTION_RIGHT = 3;

    /**
     * Scratch buffers: matrixValues is filled by getMatrixValue, and the point arrays plus
     * rotatedBounds by containsPoint, so each call overwrites what the last one left.
     */
    public final float[] matrixValues = new float[9];
    public final float[] rotatedBoundPoints = new float[8];
    public final float[] mappedTouchPoint = new float[2];
    public final float[] boundPoints = new float[8];
    public final float[] transformedBoundPoints = new float[8];
    public final RectF rotatedBounds = new RectF();
    public final Matrix matrix = new Matrix();

    /**
     * Flip state only changes which local corner fillBoundPoints writes into which slot; the
     * matrix itself is not touched here.
     */
    public boolean flippedHorizontally = false;
    public boolean flippedVertically = false;

    /**
     * Cached center in view coordinates, refreshed only by updateCenter; distanceToCenter reads it
     * as of the last rotate, scale or move.
     */
    public PointF center = new PointF();

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    @NonNull
    public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
        return this;
    }

    @NonNull
    public Sticker setFlippedVertically(boolean flippedVertically) {
        this.flippedVertically = flippedVertically;
        return this;
    }

    @NonNull
    public abstract Sticker setAlpha(@IntRange(from = 0, to = 255) int alpha);

    /**
     * Copies the given values into the sticker's own final matrix rather than keeping the caller's
     * instance.
     */
    public Sticker setMatrix(@Nullable Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public void onReleased() {
        // ignore
    }

    /**
     * Frees what the sticker holds; it must not be drawn afterwards.
     */
    public void release() {
        onReleased();
    }

    public void onMatrixChanged(Matrix matrix, float offsetY) {
        // ignore
    }

    /**
     * Fits rect to the axis-aligned box around interleaved x,y pairs; starting from inverted
     * infinities lets the first pair set all four edges.
     */
    public static void rectFromPoints(@NonNull RectF rect, @NonNull float[] points) {
        rect.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY);
        // Reads pairs as (i-1, i), so an odd trailing value is ignored; corners
        // (0,0),(100,0),(0,50),(100,50) give left 0, top 0, right 100, bottom 50.
        for (int i = 1; i < points.length; i += 2) {
            float x = points[i - 1];
            float y = points[i];
            rect.left = (x < rect.left) ? x : rect.left;
            rect.top = (y < rect.top) ? y : rect.top;
            rect.right = (x > rect.right) ? x : rect.right;
            rect.bottom = (y > rect.bottom) ? y : rect.bottom;
        }
        // With no points the edges stay at the inverted infinities, and sort swaps them so the
        // rect spans both infinities.
        rect.sort();
    }

    /**
     * Post-rotating about the refreshed center turns the sticker in place on screen instead of
     * about the view origin.
     */
    public void rotate(float degrees) {
        updateCenter();
        matrix.postRotate(degrees, center.x, center.y);
    }

    public boolean contains(float x, float y) {
        return containsPoint(new float[]{x, y});
    }

    public void zoomIn() {
        scaleBy(SCALE_UP_FACTOR);
    }

    public void zoomOut() {
        scaleBy(SCALE_DOWN_FACTOR);
    }

    /**
     * Post-scaling about the center keeps that point fixed while the size changes by the factor.
     */
    public final void scaleBy(float scaleFactor) {
        updateCenter();
        matrix.postScale(scaleFactor, scaleFactor, center.x, center.y);
    }

    public void moveUp(View parentView) {
        moveByDirection(DIRECTION_UP, parentView);
    }

    public void moveDown(View parentView) {
        moveByDirection(DIRECTION_DOWN, parentView);
    }

    public void moveLeft(View parentView) {
        moveByDirection(DIRECTION_LEFT, parentView);
    }

    public void moveRight(View parentView) {
        moveByDirection(DIRECTION_RIGHT, parentView);
    }

    /**
     * The bounds check uses the center, not the edges, and tests where the center is before the
     * step, so the center can end at most one step past an edge.
     */
    public final void moveByDirection(int direction, View parentView) {
        updateCenter();
        if (center == null || parentView == null) return;

        // Example for up: center y 5 is not below 0, so the move goes ahead and leaves y at -5;
        // the next up call is then refused.
        if (isOutOfBounds(direction, center.x, center.y, parentView)) {
            return;
        }

        switch (direction) {
            case DIRECTION_UP:
                matrix.postTranslate(0, -MOVE_STEP);
                break;
            case DIRECTION_DOWN:
                matrix.postTranslate(0, MOVE_STEP);
                break;
            case DIRECTION_LEFT:
                matrix.postTranslate(-MOVE_STEP, 0);
                break;
            case DIRECTION_RIGHT:
                matrix.postTranslate(MOVE_STEP, 0);
                break;
        }
    }

    // The center is the midpoint of the mapped top-left and bottom-right corners.
    public final void updateCenter() {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];

        float scaledCenterX = matrixValues[Matrix.MSCALE_X] * getWidth() + matrixValues[Matrix.MSKEW_X] * getHeight() + translateX;
        float scaledCenterY = matrixValues[Matrix.MSKEW_Y] * getWidth() + matrixValues[Matrix.MSCALE_Y] * getHeight() + translateY;

        setCenterFromMidpoint(scaledCenterX, scaledCenterY);
    }

    /**
     * x1,y1 is the mapped local origin, which reduces to the matrix translation; for an identity
     * matrix and a 200 by 100 sticker the center is (0+200)/2, (0+100)/2 = (100, 50).
     */
    public final void setCenterFromMidpoint(float x2, float y2) {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        float x1 = matrixValues[Matrix.MSCALE_X] * 0 + matrixValues[Matrix.MSKEW_X] * 0 + matrixValues[Matrix.MTRANS_X];
        float y1 = matrixValues[Matrix.MSKEW_Y] * 0 + matrixValues[Matrix.MSCALE_Y] * 0 + matrixValues[Matrix.MTRANS_Y];

        center.set((x1 + x2) / 2, (y1 + y2) / 2);
    }

    /**
     * Returns true when the point is already past the edge in the given direction, with edges at 0
     * and the parent's width or height; an unknown direction or a null parent never blocks.
     */
    public boolean isOutOfBounds(int direction, float x, float y, View parentView) {
        if (parentView == null) return false;

        int offset = 0;
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int containerWidth = parentView.getWidth();
        int containerHeight = parentView.getHeight();

        switch (direction) {
            case DIRECTION_UP:
                return y < offset;
            case DIRECTION_DOWN:
                return y > containerHeight + offset;
            case DIRECTION_LEFT:
                return x < offset;
            case DIRECTION_RIGHT:
                return x > containerWidth + offset;
        }
        return false;
    }

    /**
     * Undoes the sticker's rotation for both its mapped corners and the touch point, so the
     * rotated rectangle becomes axis-aligned and a plain box test applies.
     */
    public boolean containsPoint(@NonNull float[] point) {
        Matrix rotationMatrix = new Matrix();
        // The rotation is about the origin, which is fine because the corners and the touch point
        // are turned by the same matrix and keep their relative positions.
        rotationMatrix.setRotate(-getRotation());
        fillBoundPoints(boundPoints);
        mapPoints(transformedBoundPoints, boundPoints);
        rotationMatrix.mapPoints(rotatedBoundPoints, transformedBoundPoints);
        rotationMatrix.mapPoints(mappedTouchPoint, point);
        // The box is rebuilt from the four unrotated corners, so with a skew-free matrix it
        // matches the sticker's outline exactly.
        rectFromPoints(rotatedBounds, rotatedBoundPoints);
        return rotatedBounds.contains(mappedTouchPoint[0], mappedTouchPoint[1]);
    }

    /**
     * mapPoint overwrites its point with the local center first, so this returns the sticker's
     * center in view coordinates.
     */
    public PointF getMappedCenter() {
        PointF center = new PointF();
        mapPoint(center, new float[2], new float[2]);
        return center;
    }

    public float distanceToCenter(float x, float y) {
        return (float) Math.hypot(x - center.x, y - center.y);
    }

    public abstract void draw(@NonNull Canvas canvas);

    public abstract void drawWithMatrix(@NonNull Canvas canvas, Matrix matrix);

    public void onDrawAfter(Canvas canvas, boolean justAdded) {
        // ignore
    }

    public abstract int getAlpha();

    @NonNull
    public RectF getBounds() {
        RectF bounds = new RectF();
        getLocalBounds(bounds);
        return bounds;
    }

    @NonNull
    public float[] getMappedBoundPoints() {
        float[] points = new float[8];
        mapPoints(points, getBoundPoints());
        return points;
    }

    @NonNull
    public PointF getCurrentCenter() {
        PointF center = getLocalCenter();
        mapPoint(center, new float[2], new float[2]);
        return center;
    }

    /**
     * Ignores the incoming value of point: it is set to the local center, copied into src, mapped
     * through the matrix into dst, and the result is written back into point.
     */
    public void mapPoint(@NonNull PointF point, @NonNull float[] dst, @NonNull float[] src) {
        computeCenter(point);
        src[0] = point.x;
        src[1] = point.y;
        mapPoints(dst, src);
        point.set(dst[0], dst[1]);
    }

    @NonNull
    public RectF getMappedBounds() {
        RectF bounds = new RectF();
        mapRect(bounds, getBounds());
        return bounds;
    }

    public void mapRect(@NonNull RectF dst, @NonNull RectF src) {
        matrix.mapRect(dst, src);
    }

    public void getLocalBounds(@NonNull RectF bounds) {
        bounds.set(0, 0, getWidth(), getHeight());
    }

    /**
     * Writes four corners as x,y pairs in the order top-left, top-right, bottom-left,
     * bottom-right; a horizontal flip swaps x between 0 and width, a vertical flip swaps y between
     * 0 and height, so slot 0 always holds the corner that appears first after flipping.
     */
    public void fillBoundPoints(@NonNull float[] dst) {
        if (!flippedHorizontally) {
            if (!flippedVertically) {
                dst[0] = 0;
                dst[1] = 0;
                dst[2] = getWidth();
                dst[3] = 0;
                dst[4] = 0;
                dst[5] = getHeight();
                dst[6] = getWidth();
                dst[7] = getHeight();
            } else {
                dst[0] = 0;
                dst[1] = getHeight();
                dst[2] = getWidth();
                dst[3] = getHeight();
                dst[4] = 0;
                dst[5] = 0;
                dst[6] = getWidth();
                dst[7] = 0;
            }
        } else {
            if (!flippedVertically) {
                dst[0] = getWidth();
                dst[1] = 0;
                dst[2] = 0;
                dst[3] = 0;
                dst[4] = getWidth();
                dst[5] = getHeight();
                dst[6] = 0;
                dst[7] = getHeight();
            } else {
                dst[0] = getWidth();
                dst[1] = getHeight();
                dst[2] = 0;
                dst[3] = getHeight();
                dst[4] = getWidth();
                dst[5] = 0;
                dst[6] = 0;
                dst[7] = 0;
            }
        }
    }

    public float[] getBoundPoints() {
        float[] points = new float[8];
        fillBoundPoints(points);
        return points;
    }

    @NonNull
    public PointF getLocalCenter() {
        PointF center = new PointF();
        computeCenter(center);
        return center;
    }

    /**
     * Half the intrinsic size in local coordinates: a 200 by 100 sticker gives (100, 50); the 1F
     * factor forces float division so odd sizes keep their half pixel.
     */
    public void computeCenter(@NonNull PointF center) {
        center.set(1F * getWidth() / 2.0f, 1F * getHeight() / 2.0f);
    }

    public void mapPoints(@NonNull float[] dst, @NonNull float[] src) {
        matrix.mapPoints(dst, src);
    }

    @NonNull
    public float[] mapPointsToNew(@NonNull float[] src) {
        float[] dst = new float[src.length];
        matrix.mapPoints(dst, src);
        return dst;
    }

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public float getRotation() {
        return getMatrixRotation(matrix);
    }

    /**
     * For a matrix rotated by t, MSCALE_X is cos t and MSKEW_X is -sin t, so negating atan2
     * returns t; at 90 degrees atan2(-1, 0) is -90 degrees and the result is 90.
     */
    public final float getMatrixRotation(@NonNull Matrix matrix) {
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X),
                getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    /**
     * Fills the shared matrixValues buffer on every call, so it holds the last matrix read.
     */
    public float getMatrixValue(@NonNull Matrix matrix,
                                @IntRange(from = 0, to = 9) int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    @NonNull
    public abstract Drawable getDrawable();

    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    public abstract int getWidth();

    public abstract int getHeight();

    public float getRealHeight() {
        return getMatrixScale(matrix) * getHeight();
    }

    public float getScale() {
        return getMatrixScale(matrix);
    }

    /**
     * For scale s and rotation t, MSCALE_X is s·cos t and MSKEW_Y is s·sin t, so the root of their
     * squares is s whatever the angle; s = 2 at 30 degrees gives sqrt(1.732² + 1²) = 2.
     */
    public final float getMatrixScale(@NonNull Matrix matrix) {
        return (float) Math.sqrt(
                Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2) +
                        Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2)
        );
    }

    /**
     * Intrinsic width times the matrix scale: a 100-wide sticker scaled by 1.5 reports 150.
     */
    public float getRealWidth() {
        return getMatrixScale(matrix) * getWidth();
    }
}
