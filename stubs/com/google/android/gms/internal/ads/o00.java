// Stand-in for play-services-ads' INativeAdViewDelegate binder stub (a native ad view delegate): J6
// gives the local object or a proxy for a binder, as app/ads/proxy calls it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public abstract class o00 extends nn implements q00 {
    public static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate";

    public o00() {
        super(DESCRIPTOR);
    }

    public static q00 J6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof q00 ? (q00) local : new Proxy(binder);
    }

    private static final class Proxy extends mn implements q00 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
