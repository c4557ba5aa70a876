/*
 * Holds a colour preset as a gradient type plus its colour array, and carries it across a Parcel.
 * writeToParcel sends the type and then the array, and the Parcel constructor that CREATOR calls
 * reads them back in that same order.
 */
package com.zenbetix.htextsticker.stickerview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A colour preset: a gradient direction type (1..8, the GradientUtil constants) and its colours.
 * A solid colour is a two-stop array of the same colour.
 */
public class ColorItem implements Parcelable {
    private int type;
    /**
     * The constructor and getColors keep the same array reference, so a caller that changes the
     * returned array changes this preset.
     */
    private int[] colors;

    public ColorItem(int type, int[] colors) {
        this.type = type;
        this.colors = colors;
    }

    public int getType() {
        return type;
    }

    public int[] getColors() {
        return colors;
    }

    /**
     * Reads must follow the writeToParcel order: type, then the colour array.
     */
    public ColorItem(Parcel in) {
        type = in.readInt();
        colors = in.createIntArray();
    }

    public static final Creator<ColorItem> CREATOR = new Creator<ColorItem>() {
        @Override
        public ColorItem createFromParcel(Parcel in) {
            return new ColorItem(in);
        }

        @Override
        public ColorItem[] newArray(int size) {
            return new ColorItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeIntArray(colors);
    }
}
