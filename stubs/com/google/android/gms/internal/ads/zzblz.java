// Stand-in for play-services-ads' zzblz parcelable (ad loader options); the app/ads/proxy classes
// only pass it through binder calls.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class zzblz implements Parcelable {
    public static final Creator<zzblz> CREATOR = new Creator<zzblz>() {
        @Override
        public zzblz createFromParcel(Parcel source) {
            return new zzblz();
        }

        @Override
        public zzblz[] newArray(int size) {
            return new zzblz[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields, unlike the library class it mirrors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
