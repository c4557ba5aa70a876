// Stand-in for the binder stub of play-services-ads' com.google.android.gms.ads.internal.mediation.client.IAdapterCreator (the mediation adapter creator): J6 turns a binder
// into the local object or a proxy, as the app/ads/proxy classes call it.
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
