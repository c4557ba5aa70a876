// Stand-in for play-services-ads' INativeAdViewDelegateCreator binder stub (the native ad view
// delegate creator): J6 gives the local object or a proxy for a binder, as app/ads/proxy calls it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class s00 {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegateCreator";

    public static t00 J6(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof t00 ? (t00) local : new Proxy(binder);
    }

    private static final class Proxy extends mn implements t00 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }

        @Override
        public IBinder h3(IObjectWrapper context, IObjectWrapper adLayout, IObjectWrapper overlayLayout, int clientVersion) throws RemoteException {
            Parcel data = n1();
            on.f(data, context);
            on.f(data, adLayout);
            on.f(data, overlayLayout);
            data.writeInt(clientVersion);
            Parcel reply = I1(1, data);
            IBinder result = reply.readStrongBinder();
            reply.recycle();
            return result;
        }
    }
}
