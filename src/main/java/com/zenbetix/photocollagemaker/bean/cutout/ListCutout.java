/*
 * Parcelable record of a single cutout item: its name, thumbnail, back and front file names,
 * owning category folder and an ad flag.
 */
package com.zenbetix.photocollagemaker.bean.cutout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ListCutout implements Comparable<ListCutout>, Parcelable {



    public String name;
    public String file_thumb;
    public String file_back;
    public String file_front;
    public String category_folder;
    public boolean watch_ad;

    @Override
    public int compareTo(ListCutout o) {
        return 0;
    }

    public ListCutout() {
    }

    /**
     * Field order must match writeToParcel exactly, because createTypedArrayList in
     * CategoriesCutout rebuilds each item through CREATOR and this constructor.
     */
    public ListCutout(Parcel in) {
        name = in.readString();
        file_thumb = in.readString();
        file_back = in.readString();
        file_front = in.readString();
        category_folder = in.readString();
        // The boolean travels as one byte. writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        watch_ad = in.readByte() != 0;
    }

    public static final Creator<ListCutout> CREATOR = new Creator<ListCutout>() {
        @Override
        public ListCutout createFromParcel(Parcel in) {
            return new ListCutout(in);
        }

        @Override
        public ListCutout[] newArray(int size) {
            return new ListCutout[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(file_thumb);
        dest.writeString(file_back);
        dest.writeString(file_front);
        dest.writeString(category_folder);
        dest.writeByte((byte) (watch_ad ? 1 : 0));
    }
}
