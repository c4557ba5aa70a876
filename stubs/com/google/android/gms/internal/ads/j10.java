// Stand-in for play-services-ads' IOnAdClickListener binder stub (a native ad click listener): J6
// gives the local object or a proxy for a binder, as app/ads/proxy calls it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class j10 {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.IOnAdClickListener";

    public static k10 J6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof k10 ? (k10) local : new Proxy(binder);
    }

    private static final class Proxy extends mn implements k10 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
