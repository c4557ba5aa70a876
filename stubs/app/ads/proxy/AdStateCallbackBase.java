// Stand-in for play-services-ads' preload callback binder stub (1 started, 2 stopped), as
// app/ads/proxy/AdStateCallbackAdapter extends it.
package app.ads.proxy;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzft;
import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;

public abstract class AdStateCallbackBase extends nn {
    public AdStateCallbackBase() {
        super("com.google.android.gms.ads.internal.client.IPreloadCallback");
    }

    @Override
    public boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2) {
            return false;
        }
        zzft info = on.a(data, zzft.CREATOR);
        on.c(data);
        if (code == 1) {
            onStarted(info);
        } else {
            onStopped(info);
        }
        reply.writeNoException();
        return true;
    }

    public abstract void onStarted(zzft info);

    public abstract void onStopped(zzft info);
}
