/*
 * Parcelable pattern category holding a folder, display name, prefix, priority, repeat and ad
 * flags, a size, two thumbnails, a path and a list of pattern file names. Instances sort by
 * descending category_priority and move through a Parcel in a fixed field order.
 */
package com.zenbetix.photocollagemaker.bean.pattern;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategoriesPattern implements Comparable<CategoriesPattern>, Parcelable {

    public String category_folder;
    public String category_name;
    public String prefix;
    public int category_priority;
    public boolean is_repeat;
    public boolean watch_ad;
    public String thumb_small;
    public String thumb_big;
    public String path;
    public List<String> list_pattern;
    public int size;

    /**
     * Higher category_priority sorts first. If this item has priority 3 and o has 7,
     * Integer.compare(7, 3) is positive, so this item is placed after the priority-7 one.
     */
    @Override
    public int compareTo(CategoriesPattern o) {
        return Integer.compare(o.category_priority, this.category_priority);
    }

    public CategoriesPattern(Parcel in) {
        category_folder = in.readString();
        category_name = in.readString();
        prefix = in.readString();
        category_priority = in.readInt();
        is_repeat = in.readByte() != 0;
        watch_ad = in.readByte() != 0;
        // size is read right after the two flag bytes, not where it is declared, because
        // writeToParcel writes it there. The two orders must change together.
        size = in.readInt();
        thumb_small = in.readString();
        thumb_big = in.readString();
        path = in.readString();
        // A null list written by writeStringList reads back as null; any other list comes back as
        // a new ArrayList.
        list_pattern = in.createStringArrayList();
    }

    public static final Creator<CategoriesPattern> CREATOR = new Creator<CategoriesPattern>() {
        @Override
        public CategoriesPattern createFromParcel(Parcel in) {
            return new CategoriesPattern(in);
        }

        @Override
        public CategoriesPattern[] newArray(int size) {
            return new CategoriesPattern[size];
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
        dest.writeString(prefix);
        dest.writeInt(category_priority);
        dest.writeByte((byte) (is_repeat ? 1 : 0));
        dest.writeByte((byte) (watch_ad ? 1 : 0));
        dest.writeInt(size);
        dest.writeString(thumb_small);
        dest.writeString(thumb_big);
        dest.writeString(path);
        dest.writeStringList(list_pattern);
    }
}
