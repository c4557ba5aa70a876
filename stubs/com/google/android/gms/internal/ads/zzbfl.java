// Stand-in for play-services-ads' zzbfl parcelable (native ad options); the app/ads/proxy classes
// only pass it through binder calls.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class zzbfl implements Parcelable {
    public static final Creator<zzbfl> CREATOR = new Creator<zzbfl>() {
        @Override
        public zzbfl createFromParcel(Parcel source) {
            return new zzbfl();
        }

        @Override
        public zzbfl[] newArray(int size) {
            return new zzbfl[size];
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
