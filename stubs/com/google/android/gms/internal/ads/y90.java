// Stand-in for play-services-ads' IAdapterCreator binder stub (the mediation adapter creator): J6
// gives the local object or a proxy for a binder, as app/ads/proxy calls it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class y90 {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator";

    public static z90 J6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof z90 ? (z90) local : new Proxy(binder);
    }

    private static final class Proxy extends mn implements z90 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
