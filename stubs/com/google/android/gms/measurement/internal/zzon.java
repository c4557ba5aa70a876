// Stand-in for the measurement SDK's zzon parcelable (a user attribute); app/measurement only
// passes it through.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zzon implements Parcelable {
    public static final Creator<zzon> CREATOR = new Creator<zzon>() {
        @Override
        public zzon createFromParcel(Parcel source) {
            return new zzon();
        }

        @Override
        public zzon[] newArray(int size) {
            return new zzon[size];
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
