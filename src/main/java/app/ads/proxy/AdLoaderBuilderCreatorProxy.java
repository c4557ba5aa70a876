/*
 * Client-side binder proxy for the IAdLoaderBuilderCreator descriptor. newAdLoaderBuilder packs
 * its arguments into the Parcel from n1 and sends it as call 1 through I1. It returns the raw
 * builder binder for the caller to wrap.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.z90;

public final class AdLoaderBuilderCreatorProxy extends mn implements IInterface {
    public AdLoaderBuilderCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
    }

    public final IBinder newAdLoaderBuilder(com.google.android.gms.dynamic.IObjectWrapper objectWrapper, String str, z90 adapterCreator, int i) throws RemoteException {
        Parcel data = n1();
        // Arguments are written in a fixed order (wrapper, string, adapter creator, integer), and
        // the receiving side must read them in that same order.
        on.f(data, objectWrapper);
        data.writeString(str);
        on.f(data, adapterCreator);
        data.writeInt(244410000);
        Parcel reply = I1(1, data);
        // The binder is read before the Parcel is recycled, because a recycled Parcel must not be
        // read again.
        IBinder readStrongBinder = reply.readStrongBinder();
        reply.recycle();
        return readStrongBinder;
    }
}
