// Stand-in for play-services-ads' IOnAdInspectorClosedListener binder stub (transaction 1 carries
// the optional error), as app/ads/proxy/OnAdDismissedForwarder extends it.
package app.ads.proxy;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;

public abstract class OnAdDismissedBase extends nn {
    public OnAdDismissedBase() {
        super("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
    }

    @Override
    public boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        zze error = on.a(data, zze.CREATOR);
        on.c(data);
        onAdDismissed(error);
        reply.writeNoException();
        return true;
    }

    public abstract void onAdDismissed(zze error);
}
