/*
 * Parcelable pair of an int icon value and a name string. Both fields are written and read back in
 * the same order.
 */
package com.zenbetix.photocollagemaker.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdjustItem implements Parcelable {
    public static final Creator<AdjustItem> CREATOR = new Creator<AdjustItem>() {
        public AdjustItem createFromParcel(Parcel parcel) {
            return new AdjustItem(parcel);
        }

        public AdjustItem[] newArray(int i) {
            return new AdjustItem[i];
        }
    };
    public int icon;
    public String name;

    public AdjustItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Changing one order without the
     * other mixes up both values.
     */
    public AdjustItem(Parcel parcel) {
        this.icon = parcel.readInt();
        this.name = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.icon);
        parcel.writeString(this.name);
    }
}
