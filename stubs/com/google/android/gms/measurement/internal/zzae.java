// Stand-in for the measurement SDK's zzae parcelable (a conditional user property); app/measurement
// only passes it through.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zzae implements Parcelable {
    public static final Creator<zzae> CREATOR = new Creator<zzae>() {
        @Override
        public zzae createFromParcel(Parcel source) {
            return new zzae();
        }

        @Override
        public zzae[] newArray(int size) {
            return new zzae[size];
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
