/*
 * Describes a sticker category: its folder, name, priority, watch_ad flag, size, thumbnail names
 * and sticker names. It sorts by priority and passes through a Parcel. Eight fields are written in
 * a fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.zenbetix.photocollagemaker.bean.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategoriesSticker implements Comparable<CategoriesSticker>, Parcelable {
    public String category_folder;
    public String category_name;
    public int category_priority;
    public boolean watch_ad;
    public int size;
    public String thumb_big;
    public String thumb_small;
    public List<String> list_sticker;

    @Override
    public int compareTo(CategoriesSticker o) {
        // The arguments are swapped so that higher priority sorts first. For priorities 5 and 2,
        // the item with 5 gets compare(2,5) = -1, which places it before the item with 2.
        return Integer.compare(o.category_priority, this.category_priority);
    }

    public CategoriesSticker(Parcel in) {
        category_folder = in.readString();
        category_name = in.readString();
        category_priority = in.readInt();
        watch_ad = in.readByte() != 0;
        size = in.readInt();
        thumb_big = in.readString();
        thumb_small = in.readString();
        // The string list comes back as an ArrayList from createStringArrayList, matching the
        // writeStringList call.
        list_sticker = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category_folder);
        dest.writeString(category_name);
        dest.writeInt(category_priority);
        dest.writeByte((byte) (watch_ad ? 1 : 0));
        dest.writeInt(size);
        dest.writeString(thumb_big);
        dest.writeString(thumb_small);
        dest.writeStringList(list_sticker);
    }

    public static final Creator<CategoriesSticker> CREATOR = new Creator<CategoriesSticker>() {
        @Override
        public CategoriesSticker createFromParcel(Parcel in) {
            return new CategoriesSticker(in);
        }

        @Override
        public CategoriesSticker[] newArray(int size) {
            return new CategoriesSticker[size];
        }
    };
}
