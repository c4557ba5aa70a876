// Stand-in for play-services-ads' IAdLoadCallback binder interface, as
// app/ads/proxy/AdLoadCallbackProxy implements it.
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface AdLoadCallback extends IInterface {
    void onAdLoaded() throws RemoteException;

    void onAdFailedToLoad(zze error) throws RemoteException;
}
