// Stand-in for play-services-ads' binder interface td0 (the offline utils), as a creator call in
// app/ads/proxy returns it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public interface td0 extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.offline.IOfflineUtils";

    static td0 asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof td0 ? (td0) local : new Proxy(binder);
    }

    final class Proxy extends mn implements td0 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
