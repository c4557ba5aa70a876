// Stand-in for play-services-ads' zzu parcelable (an ad error report: two codes, a message and a
// time), parcelled field by field as app/ads/proxy/AdRequestParcelCreator2 reads it.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.ads.proxy.AdRequestParcelCreator2;

public final class zzu implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Creator<zzu> CREATOR = new AdRequestParcelCreator2();

    public final int e;
    public final int v;
    public final String w;
    public final long time;

    public zzu(int first, int second, String message, long time) {
        this.e = first;
        this.v = second;
        this.w = message;
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, e);
        SafeParcelWriter.writeInt(dest, 2, v);
        SafeParcelWriter.writeString(dest, 3, w, false);
        SafeParcelWriter.writeLong(dest, 4, time);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
