/*
 * Binder callback interface for an ad's lifecycle events: loaded, closed, mute state changed,
 * impression recorded and leaving the application.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdEventCallback extends IInterface {
    void onAdLoaded() throws RemoteException;

    void onAdClosed() throws RemoteException;

    void onMuteChanged(boolean muted) throws RemoteException;

    void onAdImpression() throws RemoteException;

    void onAdLeftApplication() throws RemoteException;
}
