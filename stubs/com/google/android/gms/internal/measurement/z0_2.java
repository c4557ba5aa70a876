// Stand-in for the measurement SDK's base binder stub: checks the interface descriptor of each call
// and hands it to n1.
package com.google.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class z0_2 extends Binder implements IInterface {
    public z0_2(String descriptor) {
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
        return n1(code, data, reply, flags);
    }

    public boolean n1(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
