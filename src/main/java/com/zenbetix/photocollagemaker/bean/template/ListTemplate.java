/*
 * Describes one collage template: how many photo cells it has, its size, whether it needs an ad,
 * its three asset paths and the parsed mask shapes. All of this travels across a Parcel.
 * writeToParcel and the Parcel constructor move nine values in one fixed order, and CREATOR
 * rebuilds items through that constructor, which is also how CategoryTemplate restores its list.
 */
package com.zenbetix.photocollagemaker.bean.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.collageview.helpers.svg.SVGItem;

/**
 * One template: a frame image drawn over img_cnt photo cells, whose shapes come from the mask
 * parsed into svg_item. The paths are filled in by TemplateUtil from the name.
 */
public class ListTemplate implements Parcelable {
    public String name;
    public int img_cnt;
    public int width;
    public int height;
    public boolean watch_ad;
    public String frame_path;
    public String mask_path;
    public String thumb_path;
    public SVGItem svg_item;

    public ListTemplate(String name, int img_cnt, int width, int height, boolean watch_ad, String frame_path, String mask_path, String thumb_path, SVGItem svg_item) {
        this.name = name;
        this.img_cnt = img_cnt;
        this.width = width;
        this.height = height;
        this.watch_ad = watch_ad;
        this.frame_path = frame_path;
        this.mask_path = mask_path;
        this.thumb_path = thumb_path;
        this.svg_item = svg_item;
    }

    /**
     * The read order mirrors writeToParcel.
     */
    public ListTemplate(Parcel in) {
        name = in.readString();
        img_cnt = in.readInt();
        width = in.readInt();
        height = in.readInt();
        // The boolean travels as a single byte, 1 for true and 0 for false; any non-zero byte
        // reads back as true.
        watch_ad = in.readByte() != 0;
        frame_path = in.readString();
        mask_path = in.readString();
        thumb_path = in.readString();
        // The nested SVGItem needs its own class loader to be found; this read must stay last to
        // match the final write in writeToParcel.
        svg_item = in.readParcelable(SVGItem.class.getClassLoader());
    }

    public static final Creator<ListTemplate> CREATOR = new Creator<ListTemplate>() {
        @Override
        public ListTemplate createFromParcel(Parcel in) {
            return new ListTemplate(in);
        }

        @Override
        public ListTemplate[] newArray(int size) {
            return new ListTemplate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(img_cnt);
        dest.writeInt(width);
        dest.writeInt(height);
        // This byte must stay between height and frame_path to line up with the byte the Parcel
        // constructor reads.
        dest.writeByte((byte) (watch_ad ? 1 : 0));
        dest.writeString(frame_path);
        dest.writeString(mask_path);
        dest.writeString(thumb_path);
        dest.writeParcelable(svg_item, flags);
    }
}
