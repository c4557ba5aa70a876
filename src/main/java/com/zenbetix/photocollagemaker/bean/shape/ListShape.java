/*
 * Represents one shape entry, with a name, a path and a watch_ad flag, that can be sent through a
 * Parcel. The Parcel constructor reads the name, the path and then a one-byte flag, the same order
 * writeToParcel writes them. Any added field must go into both methods at the same position.
 */
package com.zenbetix.photocollagemaker.bean.shape;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ListShape implements Comparable<ListShape>, Parcelable {
    public String name;
    public String path;
    public boolean watch_ad;


    public ListShape(Parcel in) {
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
        dest.writeByte((byte) (watch_ad ? 1 : 0));
    }

    public static final Creator<ListShape> CREATOR = new Creator<ListShape>() {
        @Override
        public ListShape createFromParcel(Parcel in) {
            return new ListShape(in);
        }

        @Override
        public ListShape[] newArray(int size) {
            return new ListShape[size];
        }
    };

    @Override
    public int compareTo(ListShape o) {
        return Integer.compare(0, 0);
    }
}
