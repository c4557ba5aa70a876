/*
 * Groups collage layouts under one image count, img_cnt, and keeps the layouts in list_collage,
 * passing the group through a Parcel. writeToParcel writes the count and then the typed list. The
 * Parcel constructor reads them in that order and rebuilds each ListCollage with its CREATOR.
 */
package com.zenbetix.photocollagemaker.bean.collage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryCollage implements Comparable<CategoryCollage>, Parcelable {

    public int img_cnt;

    public ArrayList<ListCollage> list_collage;

    public CategoryCollage(Parcel in) {
        img_cnt = in.readInt();
        // ListCollage's own Parcel constructor reads each entry, so a change to ListCollage's
        // field order stays local to that class.
        list_collage = in.createTypedArrayList(ListCollage.CREATOR);
    }

    public static final Creator<CategoryCollage> CREATOR = new Creator<CategoryCollage>() {
        @Override
        public CategoryCollage createFromParcel(Parcel in) {
            return new CategoryCollage(in);
        }

        @Override
        public CategoryCollage[] newArray(int size) {
            return new CategoryCollage[size];
        }
    };

    @Override
    public int compareTo(CategoryCollage categoryCollage) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(img_cnt);
        parcel.writeTypedList(list_collage);
    }
}
