/*
 * Receiver side of the IAppEventListener descriptor, where subclasses implement onAppEvent and I6
 * turns code 1 calls carrying two strings into that callback. asAppEventListener works in the
 * other direction, turning a raw binder into an AppEventListener.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;

public abstract class AppEventListenerStub extends nn implements AppEventListener {
    public static AppEventListener asAppEventListener(IBinder iBinder) {
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
        // A same-process implementation is returned directly; any other binder is wrapped in
        // AppEventListenerProxy.
        if (queryLocalInterface instanceof AppEventListener) {
            return (AppEventListener) queryLocalInterface;
        }
        return new AppEventListenerProxy(iBinder);
    }

    public AppEventListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAppEventListener");
    }

    @Override
    public final boolean I6(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i != 1) {
            return false;
        }
        String readString = parcel.readString();
        // The two strings are read in the order the sender wrote them and passed to onAppEvent in
        // that order.
        String readString2 = parcel.readString();
        on.c(parcel);
        onAppEvent(readString, readString2);
        parcel2.writeNoException();
        return true;
    }
}
