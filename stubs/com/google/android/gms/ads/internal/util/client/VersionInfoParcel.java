// Stand-in for play-services-ads' VersionInfoParcel (the client's SDK version), as app/ads/proxy/AdsGlobals builds it.
package com.google.android.gms.ads.internal.util.client;

public final class VersionInfoParcel {
    public final int major;
    public final int minor;
    public final boolean isClientJar;

    public VersionInfoParcel(int major, int minor, boolean isClientJar) {
        this.major = major;
        this.minor = minor;
        this.isClientJar = isClientJar;
    }
}
