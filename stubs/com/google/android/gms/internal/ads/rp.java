// Stand-in for play-services-ads' IAdContentInfo binder stub (the content info of a preloaded ad):
// J6 gives the local object or a proxy for a binder, as app/ads/proxy calls it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class rp {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.client.IAdContentInfo";

    public static sp J6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof sp ? (sp) local : new Proxy(binder);
    }

    private static final class Proxy extends mn implements sp {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
