// Stand-in for play-services-ads' zzfx parcelable (a request's search info), as
// app/ads/proxy/AdRequestFactory builds it from a ContextHolder, which is not parcelled.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

import holder.ContextHolder;

public final class zzfx implements Parcelable {
    public static final Creator<zzfx> CREATOR = new Creator<zzfx>() {
        @Override
        public zzfx createFromParcel(Parcel source) {
            return new zzfx(null);
        }

        @Override
        public zzfx[] newArray(int size) {
            return new zzfx[size];
        }
    };

    public zzfx(ContextHolder holder) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
