/*
 * Parcelable description of one text-art style: font and thumbnail paths, then fill, label,
 * border, shadow and blur-mask settings, each group with an on/off flag and its parameters.
 * Parceling writes every field in one fixed sequence and the Parcel constructor reads them back in
 * the same sequence, so a field added, removed or moved in one method must be mirrored at the same
 * position in the other or every later field is misread. Booleans travel as single bytes, 1 or 0,
 * and read back as true for any nonzero byte. Color gradients travel as string lists.
 */
package com.zenbetix.htextsticker.stickerview.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ListTextArt implements Comparable<ListTextArt>, Parcelable {
    public String name;
    public boolean watch_ad;
    public String thumb_path;
    public String font_path;
    public boolean text_italic;
    public boolean text_bold;
    public boolean is_color;
    public ArrayList<String> text_gradient;
    public int text_gradient_type;
    public String text_pattern;
    public int text_alpha;
    public boolean is_label;
    public String label_frame;
    public int label_left;
    public int label_top;
    public int label_text_width;
    public int label_text_height;
    public int label_alpha;
    public boolean is_border;
    public ArrayList<String> border_gradient;
    public int border_gradient_type;
    public String border_pattern;
    public int border_width;
    public boolean is_shadow;
    public ArrayList<String> shadow_gradient;
    public int shadow_gradient_type;
    public String shadow_pattern;
    public int shadow_radius;
    public int shadow_x;
    public int shadow_y;
    public boolean is_blur_mask_filter;
    public String blur_mask_filter_color;
    public int blur_mask_filter_radius;

    /**
     * Treats every pair as equal, so sorting a list of these leaves a stable sort's order
     * unchanged.
     */
    @Override
    public int compareTo(ListTextArt o) {
        return 0;
    }

    public ListTextArt(Parcel in) {
        name = in.readString();
        // Each byte read here corresponds to one boolean written with writeByte, in the same
        // sequence.
        watch_ad = in.readByte() != 0;
        thumb_path = in.readString();
        font_path = in.readString();
        text_italic = in.readByte() != 0;
        text_bold = in.readByte() != 0;
        is_color = in.readByte() != 0;
        // Read with createStringArrayList to mirror writeStringList, which is used for each of the
        // three gradient lists.
        text_gradient = in.createStringArrayList();
        text_gradient_type = in.readInt();
        text_pattern = in.readString();
        text_alpha = in.readInt();
        is_label = in.readByte() != 0;
        label_frame = in.readString();
        label_left = in.readInt();
        label_top = in.readInt();
        label_text_width = in.readInt();
        label_text_height = in.readInt();
        label_alpha = in.readInt();
        is_border = in.readByte() != 0;
        border_gradient = in.createStringArrayList();
        border_gradient_type = in.readInt();
        border_pattern = in.readString();
        border_width = in.readInt();
        is_shadow = in.readByte() != 0;
        shadow_gradient = in.createStringArrayList();
        shadow_gradient_type = in.readInt();
        shadow_pattern = in.readString();
        shadow_radius = in.readInt();
        shadow_x = in.readInt();
        shadow_y = in.readInt();
        is_blur_mask_filter = in.readByte() != 0;
        blur_mask_filter_color = in.readString();
        blur_mask_filter_radius = in.readInt();
    }

    public static final Creator<ListTextArt> CREATOR = new Creator<ListTextArt>() {
        @Override
        public ListTextArt createFromParcel(Parcel in) {
            return new ListTextArt(in);
        }

        @Override
        public ListTextArt[] newArray(int size) {
            return new ListTextArt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (watch_ad ? 1 : 0));
        dest.writeString(thumb_path);
        dest.writeString(font_path);
        dest.writeByte((byte) (text_italic ? 1 : 0));
        dest.writeByte((byte) (text_bold ? 1 : 0));
        dest.writeByte((byte) (is_color ? 1 : 0));
        dest.writeStringList(text_gradient);
        dest.writeInt(text_gradient_type);
        dest.writeString(text_pattern);
        dest.writeInt(text_alpha);
        dest.writeByte((byte) (is_label ? 1 : 0));
        dest.writeString(label_frame);
        dest.writeInt(label_left);
        dest.writeInt(label_top);
        dest.writeInt(label_text_width);
        dest.writeInt(label_text_height);
        dest.writeInt(label_alpha);
        dest.writeByte((byte) (is_border ? 1 : 0));
        dest.writeStringList(border_gradient);
        dest.writeInt(border_gradient_type);
        dest.writeString(border_pattern);
        dest.writeInt(border_width);
        dest.writeByte((byte) (is_shadow ? 1 : 0));
        dest.writeStringList(shadow_gradient);
        dest.writeInt(shadow_gradient_type);
        dest.writeString(shadow_pattern);
        dest.writeInt(shadow_radius);
        dest.writeInt(shadow_x);
        dest.writeInt(shadow_y);
        dest.writeByte((byte) (is_blur_mask_filter ? 1 : 0));
        dest.writeString(blur_mask_filter_color);
        dest.writeInt(blur_mask_filter_radius);
    }
}
