// Stand-in for play-services-ads' initialization callback binder stub, as
// app/ads/proxy/InitializationListenerNotifier extends it: o0 receives the adapter statuses.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class m60 extends nn {
    public m60() {
        super("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
    }

    @Override
    public boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        List<zzbln> statuses = data.createTypedArrayList(zzbln.CREATOR);
        on.c(data);
        o0(statuses);
        reply.writeNoException();
        return true;
    }

    public abstract void o0(List list) throws RemoteException;
}
