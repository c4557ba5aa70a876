// Stand-in for play-services-ads' IAppEventListener binder proxy (transaction 1 carries the event
// name and data), as app/ads/proxy creates it for a remote listener.
package app.ads.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.mn;

public final class AppEventListenerProxy extends mn implements AppEventListener {
    public AppEventListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IAppEventListener");
    }

    @Override
    public void onAppEvent(String name, String data) throws RemoteException {
        Parcel parcel = n1();
        parcel.writeString(name);
        parcel.writeString(data);
        K1(1, parcel);
    }
}
