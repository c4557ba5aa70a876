// Stand-in for play-services-ads' zzft parcelable (a preload request: ad unit, format, request and
// count), parcelled field by field as app/ads/proxy/ResponseParcelCreator reads it.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.ads.proxy.ResponseParcelCreator;

public final class zzft implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Creator<zzft> CREATOR = new ResponseParcelCreator();

    public final String adUnitId;
    public final int format;
    public final zzm request;
    public final int count;

    public zzft(String adUnitId, int format, zzm request, int count) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.request = request;
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, adUnitId, false);
        SafeParcelWriter.writeInt(dest, 2, format);
        SafeParcelWriter.writeParcelable(dest, 3, request, flags, false);
        SafeParcelWriter.writeInt(dest, 4, count);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
