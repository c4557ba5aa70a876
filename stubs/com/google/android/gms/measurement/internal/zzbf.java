// Stand-in for the measurement SDK's zzbf parcelable (a logged event); app/measurement only passes
// it through.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zzbf implements Parcelable {
    public static final Creator<zzbf> CREATOR = new Creator<zzbf>() {
        @Override
        public zzbf createFromParcel(Parcel source) {
            return new zzbf();
        }

        @Override
        public zzbf[] newArray(int size) {
            return new zzbf[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields, unlike the measurement SDK class it mirrors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
