/*
 * One background entry with a name, a path and a watch_ad flag, sent through a Parcel.
 * writeToParcel writes the name, then the path, then the flag as a byte, and the Parcel
 * constructor reads them back in that order.
 */
package com.zenbetix.photocollagemaker.bean.background;

import android.os.Parcel;
import android.os.Parcelable;

public class ListBackground implements Parcelable {

    public String name;

    public String path;

    public boolean watch_ad;

    public ListBackground(Parcel in) {
        name = in.readString();
        path = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        watch_ad = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(path);
        parcel.writeByte((byte) (watch_ad ? 1 : 0));
    }

    public static final Creator<ListBackground> CREATOR = new Creator<ListBackground>() {
        @Override
        public ListBackground createFromParcel(Parcel in) {
            return new ListBackground(in);
        }

        @Override
        public ListBackground[] newArray(int size) {
            return new ListBackground[size];
        }
    };
}
