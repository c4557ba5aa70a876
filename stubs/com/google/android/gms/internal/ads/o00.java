// Stand-in for the binder stub of play-services-ads' com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate (a native ad view delegate): J6 turns a binder
// into the local object or a proxy, as the app/ads/proxy classes call it.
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
