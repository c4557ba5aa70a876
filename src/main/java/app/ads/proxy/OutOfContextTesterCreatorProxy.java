/*
 * Client stub for the remote IOutOfContextTester creator. createOutOfContextTester writes the
 * object wrapper, then the adapter creator, then a fixed int into the parcel from n1, and passes
 * it to I1 with 1. It then reads one binder from the reply, turns it into an OutOfContextTester
 * and recycles the reply before returning.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.z90;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class OutOfContextTesterCreatorProxy extends mn implements IInterface {
    public OutOfContextTesterCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOutOfContextTesterCreator");
    }

    /**
     * The result is the in-process object when queryLocalInterface finds an OutOfContextTester,
     * otherwise an OutOfContextTesterProxy around the binder, or null when the reply holds no
     * binder.
     */
    public final OutOfContextTester createOutOfContextTester(IObjectWrapper objectWrapper, z90 adapterCreator, int i) throws RemoteException {
        Parcel parcel = n1();
        on.f(parcel, objectWrapper);
        on.f(parcel, adapterCreator);
        // A fixed version is written; the int argument is not used.
        parcel.writeInt(244410000);
        Parcel reply = I1(1, parcel);
        IBinder strongBinder = reply.readStrongBinder();
        OutOfContextTester tester;
        if (strongBinder == null) {
            tester = null;
        } else {
            IInterface local = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOutOfContextTester");
            tester = local instanceof OutOfContextTester ? (OutOfContextTester) local : new OutOfContextTesterProxy(strongBinder);
        }
        reply.recycle();
        return tester;
    }
}
