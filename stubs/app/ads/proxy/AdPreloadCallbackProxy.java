// Stand-in for play-services-ads' IAdPreloadCallback binder proxy (1 loaded, 2 failed), as
// app/ads/proxy/AdPreloaderStub creates it for a remote callback.
package app.ads.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzft;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;

public final class AdPreloadCallbackProxy extends mn implements AdPreloadCallback {
    public AdPreloadCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IAdPreloadCallback");
    }

    @Override
    public void onAdLoaded(zzft response) throws RemoteException {
        Parcel data = n1();
        on.d(data, response);
        K1(1, data);
    }

    @Override
    public void onAdFailedToLoad(zzft response) throws RemoteException {
        Parcel data = n1();
        on.d(data, response);
        K1(2, data);
    }
}
