// Stand-in for play-services-ads' zzs parcelable (an ad size); the app/ads/proxy classes only pass
// it through binder calls.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

public class zzs implements Parcelable {
    public static final Creator<zzs> CREATOR = new Creator<zzs>() {
        @Override
        public zzs createFromParcel(Parcel source) {
            return new zzs();
        }

        @Override
        public zzs[] newArray(int size) {
            return new zzs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and CREATOR returns a blank size, while the real ad size parcel carries its
     * dimensions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
