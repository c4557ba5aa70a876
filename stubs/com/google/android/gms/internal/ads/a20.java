// Stand-in for play-services-ads' IOnUnifiedNativeAdLoadedListener binder stub (a unified native ad
// loaded listener): J6 gives the local object or a proxy for a binder, as app/ads/proxy calls it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class a20 {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener";

    public static b20 J6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof b20 ? (b20) local : new Proxy(binder);
    }

    private static final class Proxy extends mn implements b20 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
