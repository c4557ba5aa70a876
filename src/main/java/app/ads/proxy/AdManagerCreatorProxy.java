/*
 * Client-side Binder proxy for the remote IAdManagerCreator interface: createAdManager writes its
 * arguments into a Parcel in a fixed order, sends them as transaction code 2 through I1, and
 * returns the strong binder read from the reply.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.z90;

public final class AdManagerCreatorProxy extends mn implements IInterface {
    public AdManagerCreatorProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IAdManagerCreator");
    }

    public final IBinder createAdManager(
            com.google.android.gms.dynamic.IObjectWrapper iObjectWrapper2,
            zzs adParcel,
            String adUnit,
            z90 adapterCreator,
            int clientVersion,
            int gmsCoreVersion
    ) throws RemoteException {
        // The write order must match the order in which the remote side reads, or the arguments
        // land in the wrong fields.
        Parcel data = n1();
        on.f(data, iObjectWrapper2);
        on.d(data, adParcel);
        data.writeString(adUnit);
        on.f(data, adapterCreator);
        // The bundled client version is always sent in place of clientVersion.
        data.writeInt(244410000);
        data.writeInt(gmsCoreVersion);
        Parcel reply = I1(2, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        // The binder is read before recycle because the reply Parcel must not be used after it
        // goes back to the pool.
        reply.recycle();
        return readStrongBinder;
    }
}
