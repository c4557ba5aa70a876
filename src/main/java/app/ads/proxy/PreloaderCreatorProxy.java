/*
 * Caller-side proxy for the IAdPreloaderCreator descriptor. Its single method writes a wrapped
 * context and a request parcel, issues code 1 through I1, and returns the binder read from the
 * reply.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.z90;

public final class PreloaderCreatorProxy extends mn implements IInterface {
    public PreloaderCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdPreloaderCreator");
    }

    public final IBinder createAdPreloader(IObjectWrapper remoteContext, z90 remoteAdManagerRequestParcel, int easIdentifier) throws RemoteException {
        Parcel data = n1();
        on.f(data, remoteContext);
        on.f(data, remoteAdManagerRequestParcel);
        data.writeInt(244410000);
        Parcel reply = I1(1, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        // The binder is read before recycle because the reply parcel must not be used once it is
        // returned to the pool; the IBinder reference stays valid after that.
        reply.recycle();
        return readStrongBinder;
    }
}
