/*
 * Parcelable font entry holding a name, a path and an ad flag, built either directly or from a
 * Parcel. Reading mirrors writing field for field, with the boolean sent as one byte, 1 or 0.
 */
package com.zenbetix.htextsticker.stickerview.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ListTextFont implements Comparable<ListTextFont>, Parcelable {
    public String font_name;
    public String font_path;
    public boolean watch_ad;

    public ListTextFont(String font_name, String font_path, boolean watch_ad) {
        this.font_name = font_name;
        this.font_path = font_path;
        this.watch_ad = watch_ad;
    }

    /**
     * Every pair compares as equal, so sorting fonts keeps their existing order under a stable
     * sort.
     */
    @Override
    public int compareTo(ListTextFont o) {
        return 0;
    }

    public ListTextFont(Parcel in) {
        font_name = in.readString();
        font_path = in.readString();
        watch_ad = in.readByte() != 0;
    }

    public static final Creator<ListTextFont> CREATOR = new Creator<ListTextFont>() {
        @Override
        public ListTextFont createFromParcel(Parcel in) {
            return new ListTextFont(in);
        }

        @Override
        public ListTextFont[] newArray(int size) {
            return new ListTextFont[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(font_name);
        dest.writeString(font_path);
        dest.writeByte((byte) (watch_ad ? 1 : 0));
    }
}
