// Stand-in for play-services-ads' IAdSupportInfo binder stub (the ad support info of a preloaded ad
// unit): J6 gives the local object or a proxy for a binder, as app/ads/proxy calls it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class gh0 {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.client.IAdSupportInfo";

    public static hh0 J6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof hh0 ? (hh0) local : new Proxy(binder);
    }

    private static final class Proxy extends mn implements hh0 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
