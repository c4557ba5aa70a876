// Stand-in for play-services-ads' base binder stub (service side of an AIDL interface), as the
// app/ads/proxy *Stub classes extend it: I6 handles each call.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class nn extends Binder implements IInterface {
    public nn(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return I6(code, data, reply, flags);
    }

    public boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
