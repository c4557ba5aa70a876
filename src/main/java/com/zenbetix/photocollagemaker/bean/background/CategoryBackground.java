/*
 * One background category with its folder, display name and list of ListBackground entries, passed
 * through a Parcel. writeToParcel writes the folder, then the name, then the typed list. The
 * Parcel constructor reads them in that order and uses ListBackground.CREATOR to rebuild each
 * entry.
 */
package com.zenbetix.photocollagemaker.bean.background;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class CategoryBackground implements Parcelable {
    public String category_folder;

    public String category_name;

    public ArrayList<ListBackground> list_background;

    public CategoryBackground(Parcel in) {
        category_folder = in.readString();
        category_name = in.readString();
        // A null list written by writeTypedList reads back as null, not as an empty list.
        list_background = in.createTypedArrayList(ListBackground.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(category_folder);
        parcel.writeString(category_name);
        parcel.writeTypedList(list_background);
    }

    public static final Creator<CategoryBackground> CREATOR = new Creator<CategoryBackground>() {
        @Override
        public CategoryBackground createFromParcel(Parcel in) {
            return new CategoryBackground(in);
        }

        @Override
        public CategoryBackground[] newArray(int size) {
            return new CategoryBackground[size];
        }
    };
}
