// Stand-in for play-services-ads' binder interface mj0 (the signal generator), as a creator call in
// app/ads/proxy returns it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public interface mj0 extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.signals.ISignalGenerator";

    static mj0 asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof mj0 ? (mj0) local : new Proxy(binder);
    }

    final class Proxy extends mn implements mj0 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
