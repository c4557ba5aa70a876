// Stand-in for the binder stub of play-services-ads' com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener (a unified native ad loaded listener): J6 turns a binder
// into the local object or a proxy, as the app/ads/proxy classes call it.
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
