// Stand-in for play-services-ads' zzfb parcelable (the lite SDK version); the app/ads/proxy classes
// only pass it through binder calls.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

public class zzfb implements Parcelable {
    public static final Creator<zzfb> CREATOR = new Creator<zzfb>() {
        @Override
        public zzfb createFromParcel(Parcel source) {
            return new zzfb();
        }

        @Override
        public zzfb[] newArray(int size) {
            return new zzfb[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
