/*
 * Stores one portrait entry, a file path and a watch_ad flag, and flattens it to a Parcel and
 * back. The reads in the constructor follow the write order in writeToParcel.
 */
package com.zenbetix.photocollagemaker.bean.portrait;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ListPortrait implements Parcelable {
    public String file_path;
    public boolean watch_ad;


    public ListPortrait() {
    }

    public ListPortrait(Parcel in) {
        file_path = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        watch_ad = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(file_path);
        dest.writeByte((byte) (watch_ad ? 1 : 0));
    }

    public static final Creator<ListPortrait> CREATOR = new Creator<ListPortrait>() {
        @Override
        public ListPortrait createFromParcel(Parcel in) {
            return new ListPortrait(in);
        }

        @Override
        public ListPortrait[] newArray(int size) {
            return new ListPortrait[size];
        }
    };
}
