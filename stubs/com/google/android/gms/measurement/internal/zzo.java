// Stand-in for the measurement SDK's zzo parcelable (the app info sent with each measurement call);
// app/measurement only passes it through.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zzo implements Parcelable {
    public static final Creator<zzo> CREATOR = new Creator<zzo>() {
        @Override
        public zzo createFromParcel(Parcel source) {
            return new zzo();
        }

        @Override
        public zzo[] newArray(int size) {
            return new zzo[size];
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
