// Stand-in for play-services-ads' crash/error reporter, as app/ads/proxy/NativeAdViewDelegateImpl
// calls it: reports go to logcat.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class ef0 {
    private final String packageName;

    private ef0(String packageName) {
        this.packageName = packageName;
    }

    public static ef0 c(Context context) {
        return new ef0(context.getPackageName());
    }

    public void b(Throwable error, String where) {
        Log.w("Ads", packageName + ": " + where, error);
    }
}
