/*
 * Receiving side of IOutOfContextTester. Only code 1 is handled: it reads the arguments and calls
 * the subclass's testOutOfContext.
 */
package app.ads.proxy;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;

public abstract class OutOfContextTesterStub extends nn implements OutOfContextTester {
    public OutOfContextTesterStub() {
        super("com.google.android.gms.ads.internal.client.IOutOfContextTester");
    }

    @Override 
    public final boolean I6(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i != 1) {
            return false;
        }
        String str = parcel.readString();
        // Each binder is turned into an IObjectWrapper with IObjectWrapper.Stub.asInterface; a
        // null binder in the request yields a null wrapper.
        com.google.android.gms.dynamic.IObjectWrapper objectWrapper = com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        com.google.android.gms.dynamic.IObjectWrapper objectWrapper2 = com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        on.c(parcel);
        testOutOfContext(str, objectWrapper, objectWrapper2);
        // The reply holds only the no-exception header, because the call returns no value.
        parcel2.writeNoException();
        return true;
    }
}
