/*
 * Parcelable description of a collage background. The TYPE enum names its kind, and the other
 * fields carry the blur strength, a color code, a gradient item and index, a pattern category and
 * two paths. All fields go through a Parcel in one fixed order, with the nested ColorItem and
 * CategoriesPattern written as Parcelables.
 */
package com.zenbetix.photocollagemaker.bean.pattern;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetix.htextsticker.stickerview.model.ColorItem;

public class BackgroundItem implements Parcelable {

    public enum TYPE {CUSTOM, BLUR, COLOR, PATTERN, GRADIENT}

    /**
     * The defaults give a BLUR type with intensity 25, no gradient item, index -1, no pattern
     * category and an empty pattern path. thumb_path starts as null.
     */
    public TYPE type = TYPE.BLUR;

    public int blur_intensity = 25;
    public int color_code = 1111111;
    public String name = "";
    public ColorItem gradient_item = null;
    public int gradient_index = -1;
    public CategoriesPattern category_pattern = null;
    public String pattern_path = "";
    public String thumb_path;

    public BackgroundItem() {
    }

    /**
     * Assigns each argument to its field as given, without any checks.
     */
    public BackgroundItem(TYPE type, int blurIntensity, int colorCode, String name,
                          ColorItem gradientColor, int gradient, CategoriesPattern categoryPattern, String path, String thumb_path
    ) {
        this.type = type;
        this.blur_intensity = blurIntensity;
        this.color_code = colorCode;
        this.name = name;
        this.gradient_item = gradientColor;
        this.gradient_index = gradient;
        this.category_pattern = categoryPattern;
        this.pattern_path = path;
        this.thumb_path = thumb_path;
    }

    public BackgroundItem(Parcel in) {
        // The enum is stored with writeSerializable and cast back here. This read and every one
        // after it must stay in writeToParcel's order.
        type = (TYPE) in.readSerializable();
        blur_intensity = in.readInt();
        color_code = in.readInt();
        name = in.readString();
        // writeParcelable writes a null nested object as a null marker, and it reads back as null.
        // Each read uses the nested class's loader to find that class's CREATOR.
        gradient_item = in.readParcelable(ColorItem.class.getClassLoader());
        gradient_index = in.readInt();
        category_pattern = in.readParcelable(CategoriesPattern.class.getClassLoader());
        pattern_path = in.readString();
        thumb_path = in.readString();
    }

    public static final Creator<BackgroundItem> CREATOR = new Creator<BackgroundItem>() {
        @Override
        public BackgroundItem createFromParcel(Parcel in) {
            return new BackgroundItem(in);
        }

        @Override
        public BackgroundItem[] newArray(int size) {
            return new BackgroundItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(type);
        dest.writeInt(blur_intensity);
        dest.writeInt(color_code);
        dest.writeString(name);
        dest.writeParcelable(gradient_item, flags);
        dest.writeInt(gradient_index);
        dest.writeParcelable(category_pattern, flags);
        dest.writeString(pattern_path);
        dest.writeString(thumb_path);
    }
}
