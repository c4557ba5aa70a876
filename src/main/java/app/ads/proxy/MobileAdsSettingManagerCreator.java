/*
 * Binder proxy for the remote IMobileAdsSettingManagerCreator: createSettingManager writes the
 * wrapped object and a version int into a Parcel, sends them as transaction code 1 through I1, and
 * returns the strong binder from the reply, which is null if the remote side wrote none.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;

public final class MobileAdsSettingManagerCreator extends mn implements IInterface {
    public MobileAdsSettingManagerCreator(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
    }

    public final IBinder createSettingManager(com.google.android.gms.dynamic.IObjectWrapper iObjectWrapper2, int gmsCoreVersion)
            throws RemoteException {
        Parcel data = n1();
        on.f(data, iObjectWrapper2);
        // The bundled client version is always sent in place of gmsCoreVersion.
        data.writeInt(244410000);
        Parcel reply = I1(1, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        reply.recycle();
        return readStrongBinder;
    }
}
