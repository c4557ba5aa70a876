// Stand-in for play-services-ads' binder interface m50 (the H5 ads manager), as a creator call in
// app/ads/proxy returns it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public interface m50 extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.h5.client.IH5AdsManager";

    static m50 asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof m50 ? (m50) local : new Proxy(binder);
    }

    final class Proxy extends mn implements m50 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
