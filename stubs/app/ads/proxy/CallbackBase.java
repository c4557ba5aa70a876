// Stand-in for play-services-ads' IAdLoadCallback binder stub (1 loaded, 2 failed with an error, as
// AdLoadCallbackProxy sends them), as app/ads/proxy/CallbackDispatcher extends it.
package app.ads.proxy;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;

public abstract class CallbackBase extends nn {
    public CallbackBase() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    public boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            dispatchPayload();
        } else if (code == 2) {
            zze error = on.a(data, zze.CREATOR);
            on.c(data);
            onAdapterResult(error);
        } else {
            return false;
        }
        reply.writeNoException();
        return true;
    }

    public abstract void onAdapterResult(zze error);

    public abstract void dispatchPayload();
}
