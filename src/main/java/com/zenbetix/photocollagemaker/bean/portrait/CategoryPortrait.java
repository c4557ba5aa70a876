/*
 * Holds a named group of portrait entries and lets Android pass it between components as a Parcel.
 * writeToParcel writes the name and then the entry list, and the Parcel constructor reads them
 * back in that same order, so the two must change together.
 */
package com.zenbetix.photocollagemaker.bean.portrait;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategoryPortrait implements Parcelable {
    public String name;
    public List<ListPortrait> list_portrait;

    public CategoryPortrait() {
    }

    public CategoryPortrait(Parcel in) {
        name = in.readString();
        // Each entry is rebuilt through ListPortrait.CREATOR, which matches the writeTypedList
        // call below.
        list_portrait = in.createTypedArrayList(ListPortrait.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(list_portrait);
    }

    public static final Creator<CategoryPortrait> CREATOR = new Creator<CategoryPortrait>() {
        @Override
        public CategoryPortrait createFromParcel(Parcel in) {
            return new CategoryPortrait(in);
        }

        @Override
        public CategoryPortrait[] newArray(int size) {
            return new CategoryPortrait[size];
        }
    };
}
