/*
 * Binder contract for full-screen ad content events: shown, impression, click, dismissal, and a
 * failure-to-show case that carries a zze error.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface FullScreenContentCallback extends IInterface {
    void onAdClicked() throws RemoteException;

    void onAdDismissed() throws RemoteException;

    void onAdFailedToShow(zze error) throws RemoteException;

    void onAdImpression() throws RemoteException;

    void onAdShowed() throws RemoteException;
}
