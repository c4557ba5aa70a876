/*
 * Carries a portrait style entry with a name, a path and a watch_ad flag, and moves it through a
 * Parcel. The constructor reads the name, the path and then the flag byte, in exactly the order
 * writeToParcel writes them. Reordering either side shifts every later field.
 */
package com.zenbetix.photocollagemaker.bean.portrait;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ListPortraitStyle implements Parcelable {
    public String name;
    public String path;
    public boolean watch_ad;

    public ListPortraitStyle(Parcel in) {
        name = in.readString();
        path = in.readString();
        watch_ad = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        // The boolean is written as byte 1 or 0 because the constructor reads it back with a != 0
        // test.
        dest.writeByte((byte) (watch_ad ? 1 : 0));
    }

    public static final Creator<ListPortraitStyle> CREATOR = new Creator<ListPortraitStyle>() {
        @Override
        public ListPortraitStyle createFromParcel(Parcel in) {
            return new ListPortraitStyle(in);
        }

        @Override
        public ListPortraitStyle[] newArray(int size) {
            return new ListPortraitStyle[size];
        }
    };
}
