// Stand-in for play-services-ads' ISignalGeneratorCreator binder stub (the signal generator
// creator): J6 gives the local object or a proxy for a binder, as app/ads/proxy calls it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class oj0 {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.signals.ISignalGeneratorCreator";

    public static pj0 J6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof pj0 ? (pj0) local : new Proxy(binder);
    }

    private static final class Proxy extends mn implements pj0 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }

        @Override
        public mj0 u0(IObjectWrapper context, z90 adapterCreator, int clientVersion) throws RemoteException {
            Parcel data = n1();
            on.f(data, context);
            on.f(data, adapterCreator);
            data.writeInt(clientVersion);
            Parcel reply = I1(1, data);
            IBinder result = reply.readStrongBinder();
            reply.recycle();
            return mj0.asInterface(result);
        }
    }
}
