/*
 * Mutable holder for a bitmap together with an int position, text width and height, and alpha.
 * Setters store values as given with no checks, and the bitmap reference passed in is kept rather
 * than copied, so a later change to that bitmap shows through getBitmap.
 */
package com.zenbetix.htextsticker.stickerview.model;

import android.graphics.Bitmap;

public class LabelItem {
    private Bitmap bitmap;
    private int left;
    private int top;
    private int textWidth;
    private int textHeight;
    private int alpha;

    public LabelItem(Bitmap bitmap, int left, int top, int textWidth, int textHeight, int alpha) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
        this.textWidth = textWidth;
        this.textHeight = textHeight;
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLeft() {
        return left;
    }

    public int getTextHeight() {
        return textHeight;
    }

    public int getTextWidth() {
        return textWidth;
    }

    public int getTop() {
        return top;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    public void setTextWidth(int textWidth) {
        this.textWidth = textWidth;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
