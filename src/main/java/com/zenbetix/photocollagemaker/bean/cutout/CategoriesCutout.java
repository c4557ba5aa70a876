/*
 * Parcelable record of one cutout category, holding its folder, display name and list of
 * ListCutout items. It is written to and rebuilt from a Parcel in a fixed field order.
 */
package com.zenbetix.photocollagemaker.bean.cutout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class CategoriesCutout implements Comparable<CategoriesCutout>, Parcelable {


    public String category_folder;
    public String category_name;
    public ArrayList<ListCutout> list_cutout;
    @Override
    public int compareTo(CategoriesCutout o) {
        return 0;
    }
    public CategoriesCutout() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so reordering either side shifts every later value. A null list written by
     * writeTypedList comes back as null.
     */
    public CategoriesCutout(Parcel in) {
        category_folder = in.readString();
        category_name = in.readString();
        list_cutout = in.createTypedArrayList(ListCutout.CREATOR);
    }

    public static final Creator<CategoriesCutout> CREATOR = new Creator<CategoriesCutout>() {
        @Override
        public CategoriesCutout createFromParcel(Parcel in) {
            return new CategoriesCutout(in);
        }

        @Override
        public CategoriesCutout[] newArray(int size) {
            return new CategoriesCutout[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(category_folder);
        dest.writeString(category_name);
        dest.writeTypedList(list_cutout);
    }
}
