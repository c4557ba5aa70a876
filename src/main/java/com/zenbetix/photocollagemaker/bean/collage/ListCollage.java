/*
 * One collage layout inside a category: its name, four flags, image count, the svg_path string and
 * an SVGItem. It is built either directly through the full constructor or from a Parcel.
 * writeToParcel writes the name, four flag bytes, img_cnt, svg_path and finally svg_item. The
 * Parcel constructor reads in that same order, so any field added or moved must be handled in both
 * places.
 */
package com.zenbetix.photocollagemaker.bean.collage;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.collageview.helpers.svg.SVGItem;

public class ListCollage implements Comparable<ListCollage>, Parcelable {
    public String name;

    public boolean watch_ad;

    public SVGItem svg_item;

    public boolean is_square;

    public boolean is_can_round;

    public boolean is_bg_color;

    public int img_cnt;

    public String svg_path;

    /**
     * The parameters are stored as given, with no checks; the last argument, svgItem, becomes
     * svg_item.
     */
    public ListCollage(String name, boolean watch_ad, boolean is_square, boolean is_can_round, boolean is_bg_color, int img_cnt, String svg_path, SVGItem svgItem) {
        this.name = name;
        this.watch_ad = watch_ad;
        this.is_square = is_square;
        this.is_can_round = is_can_round;
        this.is_bg_color = is_bg_color;
        this.img_cnt = img_cnt;
        this.svg_path = svg_path;
        this.svg_item = svgItem;
    }

    public ListCollage(Parcel in) {
        name = in.readString();
        watch_ad = in.readByte() != 0;
        is_square = in.readByte() != 0;
        is_can_round = in.readByte() != 0;
        is_bg_color = in.readByte() != 0;
        img_cnt = in.readInt();
        svg_path = in.readString();
        // svg_item comes last in the stream and is read with SVGItem's class loader, which
        // readParcelable needs to find SVGItem's CREATOR. A null svg_item written by
        // writeParcelable reads back as null.
        svg_item = in.readParcelable(SVGItem.class.getClassLoader());
    }

    public static final Creator<ListCollage> CREATOR = new Creator<ListCollage>() {
        @Override
        public ListCollage createFromParcel(Parcel in) {
            return new ListCollage(in);
        }

        @Override
        public ListCollage[] newArray(int size) {
            return new ListCollage[size];
        }
    };

    @Override
    public int compareTo(ListCollage listCollage) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeByte((byte) (watch_ad ? 1 : 0));
        parcel.writeByte((byte) (is_square ? 1 : 0));
        parcel.writeByte((byte) (is_can_round ? 1 : 0));
        parcel.writeByte((byte) (is_bg_color ? 1 : 0));
        parcel.writeInt(img_cnt);
        parcel.writeString(svg_path);
        // The flags i are passed on so that SVGItem writes itself with the same flags.
        parcel.writeParcelable(svg_item, i);
    }
}
