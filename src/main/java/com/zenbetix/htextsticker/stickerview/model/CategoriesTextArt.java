/*
 * Parcelable group of text-art entries with a folder, a display name and a priority, sorted by
 * priority. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so both must change together.
 */
package com.zenbetix.htextsticker.stickerview.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoriesTextArt implements Comparable<CategoriesTextArt>, Parcelable {
    public String category_folder;
    public String category_name;
    public int category_priority;
    public ArrayList<ListTextArt> list_text_art;

    /**
     * Compares the other's priority to this one, which sorts descending: priority 5 comes before
     * 2, and equal priorities compare as 0.
     */
    @Override
    public int compareTo(CategoriesTextArt o) {
        return Integer.compare(o.category_priority, category_priority);
    }

    public CategoriesTextArt(Parcel in) {
        category_folder = in.readString();
        category_name = in.readString();
        category_priority = in.readInt();
        // The nested list is rebuilt through ListTextArt.CREATOR, matching writeTypedList on the
        // write side.
        list_text_art = in.createTypedArrayList(ListTextArt.CREATOR);
    }

    public static final Creator<CategoriesTextArt> CREATOR = new Creator<CategoriesTextArt>() {
        @Override
        public CategoriesTextArt createFromParcel(Parcel in) {
            return new CategoriesTextArt(in);
        }

        @Override
        public CategoriesTextArt[] newArray(int size) {
            return new CategoriesTextArt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category_folder);
        dest.writeString(category_name);
        dest.writeInt(category_priority);
        dest.writeTypedList(list_text_art);
    }
}
