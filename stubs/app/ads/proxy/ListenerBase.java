// Stand-in for play-services-ads' ad event listener binder stub (transaction 1 is the event), as
// app/ads/proxy/EventForwarder extends it.
package app.ads.proxy;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.n60;
import com.google.android.gms.internal.ads.nn;

public abstract class ListenerBase extends nn implements n60 {
    public ListenerBase() {
        super("com.google.android.gms.ads.internal.client.IOnAdEventListener");
    }

    @Override
    public boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        onEvent();
        reply.writeNoException();
        return true;
    }

    public abstract void onEvent();
}
