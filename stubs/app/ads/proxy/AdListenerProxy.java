// Stand-in for play-services-ads' IAdListener binder proxy, with the transaction codes
// app/ads/proxy/AdListenerBase dispatches.
package app.ads.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;

public final class AdListenerProxy extends mn implements AdListener {
    public AdListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IAdListener");
    }

    @Override
    public void onAdLoaded() throws RemoteException {
        K1(1, n1());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) throws RemoteException {
        Parcel data = n1();
        data.writeInt(errorCode);
        K1(2, data);
    }

    @Override
    public void onAdPaused() throws RemoteException {
        K1(3, n1());
    }

    @Override
    public void onAdOpened() throws RemoteException {
        K1(4, n1());
    }

    @Override
    public void onAdLeftApplication() throws RemoteException {
        K1(5, n1());
    }

    @Override
    public void onAdClosed() throws RemoteException {
        K1(6, n1());
    }

    @Override
    public void onAdClicked() throws RemoteException {
        K1(7, n1());
    }

    @Override
    public void onAdLoadedWithResponse(zze adError) throws RemoteException {
        Parcel data = n1();
        on.d(data, adError);
        K1(8, data);
    }

    @Override
    public void onAdImpression() throws RemoteException {
        K1(9, n1());
    }
}
