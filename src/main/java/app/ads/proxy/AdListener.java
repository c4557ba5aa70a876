/*
 * Listener contract for ad lifecycle events, declared as an IInterface so calls can travel over a
 * binder; AdListenerBase maps incoming codes 1 to 9 onto these methods.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface AdListener extends IInterface {
    void onAdFailedToLoad(int errorCode) throws RemoteException;

    void onAdLoadedWithResponse(zze adError) throws RemoteException;

    void onAdPaused() throws RemoteException;

    void onAdOpened() throws RemoteException;

    void onAdImpression() throws RemoteException;

    void onAdClicked() throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdClosed() throws RemoteException;

    void onAdLeftApplication() throws RemoteException;
}
