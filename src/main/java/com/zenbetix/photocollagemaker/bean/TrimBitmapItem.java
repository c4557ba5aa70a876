/*
 * An immutable record pairing a trimmed bitmap with the rectangle it came from, so a caller can
 * put the crop back at its offset in the source image.
 */
package com.zenbetix.photocollagemaker.bean;

import android.graphics.Bitmap;

/**
 * A bitmap cropped to its non-transparent area, with the crop bounds in the source's pixels.
 */
public class TrimBitmapItem {
    private final Bitmap bitmap;
    /**
     * firstX and firstY give one corner of the crop and lastX and lastY the opposite one; the
     * values are stored as given and never checked against each other.
     */
    private final int firstX;
    private final int firstY;
    private final int lastX;
    private final int lastY;

    public TrimBitmapItem(Bitmap bitmap, int firstX, int firstY, int lastX, int lastY) {
        this.bitmap = bitmap;
        this.firstX = firstX;
        this.firstY = firstY;
        this.lastX = lastX;
        this.lastY = lastY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getFirstX() {
        return firstX;
    }

    public int getFirstY() {
        return firstY;
    }

    public int getLastX() {
        return lastX;
    }

    public int getLastY() {
        return lastY;
    }
}
