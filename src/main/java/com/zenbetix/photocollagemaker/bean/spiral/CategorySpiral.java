/*
 * Holds a spiral category, made up of its folder, its name and the spiral entries inside it, and
 * passes it through a Parcel. Both strings are written before the list, and the Parcel constructor
 * reads them in that same order. It rebuilds each entry with ListSpiral.CREATOR.
 */
package com.zenbetix.photocollagemaker.bean.spiral;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategorySpiral implements Comparable<CategorySpiral>, Parcelable {
    public String category_folder;
    public String category_name;
    public ArrayList<ListSpiral> list_spiral;

    public CategorySpiral(Parcel in) {
        category_folder = in.readString();
        category_name = in.readString();
        // createTypedArrayList returns the list that writeTypedList wrote, and a null list written
        // on the other side comes back as null.
        list_spiral = in.createTypedArrayList(ListSpiral.CREATOR);
    }

    @Override
    public int compareTo(CategorySpiral o) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category_folder);
        dest.writeString(category_name);
        dest.writeTypedList(list_spiral);
    }

    public static final Creator<CategorySpiral> CREATOR = new Creator<CategorySpiral>() {
        @Override
        public CategorySpiral createFromParcel(Parcel in) {
            return new CategorySpiral(in);
        }

        @Override
        public CategorySpiral[] newArray(int size) {
            return new CategorySpiral[size];
        }
    };
}
