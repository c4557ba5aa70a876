/*
 * Parcelable frame category holding a folder, a display name, a thumbnail name and its ListFrame
 * entries. It is serialized field by field in a fixed order.
 */
package com.zenbetix.photocollagemaker.bean.frame;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class CategoryFrame implements Comparable<CategoryFrame>,Parcelable {

    public String category_folder;
    public String category_name;
    /**
     * Starts as an empty string rather than null, but a Parcel read overwrites it with whatever
     * value was written.
     */
    public String category_thumb="";

    public ArrayList<ListFrame> list_frame;

    /**
     * This is the only declared constructor, so every instance is built from a Parcel. Reads must
     * follow writeToParcel's order, with the typed list last.
     */
    public CategoryFrame(Parcel in) {
        category_folder = in.readString();
        category_name = in.readString();
        category_thumb = in.readString();
        list_frame = in.createTypedArrayList(ListFrame.CREATOR);
    }

    @Override
    public int compareTo(CategoryFrame o) {
        return 0;
    }

    public static final Creator<CategoryFrame> CREATOR = new Creator<CategoryFrame>() {
        @Override
        public CategoryFrame createFromParcel(Parcel in) {
            return new CategoryFrame(in);
        }

        @Override
        public CategoryFrame[] newArray(int size) {
            return new CategoryFrame[size];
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
        dest.writeString(category_thumb);
        dest.writeTypedList(list_frame);
    }
}
