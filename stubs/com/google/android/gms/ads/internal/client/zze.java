// Stand-in for play-services-ads' zze parcelable (an ad error: code, message, domain, cause and the
// response info binder), parcelled field by field as app/ads/proxy/AdInfoParcelCreator reads it.
package com.google.android.gms.ads.internal.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.ads.proxy.AdInfoParcelCreator;
import sdk.LoadAdError;

public final class zze implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Creator<zze> CREATOR = new AdInfoParcelCreator();

    public final int c;
    public final String e;
    public final String v;
    public final zze cause;
    public final IBinder responseInfo;

    public zze(int code, String message, String domain, zze cause, IBinder responseInfo) {
        this.c = code;
        this.e = message;
        this.v = domain;
        this.cause = cause;
        this.responseInfo = responseInfo;
    }

    // The public load error this parcel describes.
    public LoadAdError W() {
        return new LoadAdError(c, e, v);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, c);
        SafeParcelWriter.writeString(dest, 2, e, false);
        SafeParcelWriter.writeString(dest, 3, v, false);
        SafeParcelWriter.writeParcelable(dest, 4, cause, flags, false);
        SafeParcelWriter.writeIBinder(dest, 5, responseInfo, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
