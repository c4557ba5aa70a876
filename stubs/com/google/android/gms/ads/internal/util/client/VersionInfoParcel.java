// Stand-in for play-services-ads' VersionInfoParcel (the client's SDK version), as
// app/ads/proxy/AdsGlobals builds it.
package com.google.android.gms.ads.internal.util.client;

public final class VersionInfoParcel {
    /**
     * This stub keeps none of the three arguments, where the real parcel keeps the version it is
     * given.
     */
    public VersionInfoParcel(int major, int minor, boolean isClientJar) {
    }
}
