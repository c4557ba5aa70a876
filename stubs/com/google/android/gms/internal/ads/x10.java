// Stand-in for play-services-ads' IOnAdManagerAdViewLoadedListener binder stub (an ad manager view
// loaded listener): J6 gives the local object or a proxy for a binder, as app/ads/proxy calls it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class x10 {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.IOnAdManagerAdViewLoadedListener";

    public static y10 J6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof y10 ? (y10) local : new Proxy(binder);
    }

    private static final class Proxy extends mn implements y10 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
