/*
 * One featured collage layout with an image count, a name and four flags (watch_ad, is_square,
 * is_can_round, is_bg_color), carried through a Parcel. The wire order is img_cnt, then name, then
 * the four flags as one byte each, which differs from the order the fields are declared in. The
 * Parcel constructor and writeToParcel both follow the wire order and must be changed together.
 */
package com.zenbetix.photocollagemaker.bean.collage;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class FeatureCollage implements Comparable<FeatureCollage>, Parcelable {

    public int img_cnt;

    public boolean watch_ad;

    public boolean is_square;

    public boolean is_can_round;

    public boolean is_bg_color;

    public String name;

    public FeatureCollage(Parcel in) {
        img_cnt = in.readInt();
        name = in.readString();
        watch_ad = in.readByte() != 0;
        is_square = in.readByte() != 0;
        is_can_round = in.readByte() != 0;
        // The four flags are read as single bytes in the order watch_ad, is_square, is_can_round,
        // is_bg_color. Since all are bytes, reordering the writes without reordering the reads
        // would silently swap their values instead of failing.
        is_bg_color = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(img_cnt);
        parcel.writeString(name);
        parcel.writeByte((byte) (watch_ad ? 1 : 0));
        parcel.writeByte((byte) (is_square ? 1 : 0));
        parcel.writeByte((byte) (is_can_round ? 1 : 0));
        parcel.writeByte((byte) (is_bg_color ? 1 : 0));
    }

    public static final Creator<FeatureCollage> CREATOR = new Creator<FeatureCollage>() {
        @Override
        public FeatureCollage createFromParcel(Parcel in) {
            return new FeatureCollage(in);
        }

        @Override
        public FeatureCollage[] newArray(int size) {
            return new FeatureCollage[size];
        }
    };

    @Override
    public int compareTo(FeatureCollage featureCollage) {
        return 0;
    }
}
