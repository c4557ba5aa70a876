// Stand-in for play-services-ads' IH5AdsManagerCreator binder stub (the H5 ads manager creator): J6
// gives the local object or a proxy for a binder, as app/ads/proxy calls it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class o50 {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.h5.client.IH5AdsManagerCreator";

    public static p50 J6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof p50 ? (p50) local : new Proxy(binder);
    }

    private static final class Proxy extends mn implements p50 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }

        @Override
        public m50 o2(IObjectWrapper context, z90 adapterCreator, int clientVersion, g50 listener) throws RemoteException {
            Parcel data = n1();
            on.f(data, context);
            on.f(data, adapterCreator);
            data.writeInt(clientVersion);
            on.f(data, listener);
            Parcel reply = I1(1, data);
            IBinder result = reply.readStrongBinder();
            reply.recycle();
            return m50.asInterface(result);
        }
    }
}
