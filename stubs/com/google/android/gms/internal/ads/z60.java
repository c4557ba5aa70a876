// Stand-in for play-services-ads' IOnCustomClickListenerV2 binder stub (a custom click listener):
// J6 gives the local object or a proxy for a binder, as app/ads/proxy calls it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class z60 {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.IOnCustomClickListenerV2";

    public static a70 J6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof a70 ? (a70) local : new Proxy(binder);
    }

    private static final class Proxy extends mn implements a70 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
