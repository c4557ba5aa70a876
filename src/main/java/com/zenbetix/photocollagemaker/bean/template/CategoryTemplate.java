/*
 * Groups templates under a category folder and name, and carries the group across a Parcel. The
 * Parcel constructor, used by CREATOR, reads the same three values in the order writeToParcel
 * writes them.
 */
package com.zenbetix.photocollagemaker.bean.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Template category parcelled as folder, name, then the typed list of templates.
 */
public class CategoryTemplate implements Parcelable {
    public String category_folder;
    public String category_name;
    public ArrayList<ListTemplate> list_template;

    public CategoryTemplate(Parcel in) {
        category_folder = in.readString();
        category_name = in.readString();
        // Each template is rebuilt through ListTemplate.CREATOR, so a change to ListTemplate's
        // parcel layout also changes this list; reordering these three reads breaks every category
        // passed this way.
        list_template = in.createTypedArrayList(ListTemplate.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category_folder);
        dest.writeString(category_name);
        dest.writeTypedList(list_template);
    }

    public static final Creator<CategoryTemplate> CREATOR = new Creator<CategoryTemplate>() {
        @Override
        public CategoryTemplate createFromParcel(Parcel in) {
            return new CategoryTemplate(in);
        }

        @Override
        public CategoryTemplate[] newArray(int size) {
            return new CategoryTemplate[size];
        }
    };
}
