// Stand-in for play-services-ads' zzw parcelable (an adapter response); the app/ads/proxy classes
// only pass it through binder calls.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

public class zzw implements Parcelable {
    public static final Creator<zzw> CREATOR = new Creator<zzw>() {
        @Override
        public zzw createFromParcel(Parcel source) {
            return new zzw();
        }

        @Override
        public zzw[] newArray(int size) {
            return new zzw[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so an instance sent through a parcel arrives empty; the real parcelable
     * writes its fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
