// Stand-in for play-services-ads' ad error callback binder stub (1 error report, 2 "no listener?"),
// as app/ads/proxy/AdErrorCallbackAdapter extends it.
package app.ads.proxy;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzu;
import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;

public abstract class ErrorCallbackBase extends nn implements AdErrorCallback {
    public ErrorCallbackBase() {
        super("com.google.android.gms.ads.internal.client.IOnAdErrorCallback");
    }

    @Override
    public boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            zzu error = on.a(data, zzu.CREATOR);
            on.c(data);
            onAdError(error);
            reply.writeNoException();
            return true;
        } else if (code == 2) {
            boolean isNull = isListenerNull();
            reply.writeNoException();
            reply.writeInt(isNull ? 1 : 0);
            return true;
        }
        return false;
    }
}
