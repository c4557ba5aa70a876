/*
 * Loader that never loads: both getters return null and isReady returns false. loadAd goes
 * straight to notifyPlayServicesOutdated, which logs a message and posts a FailureNotifier to the
 * main thread. That notifier delivers onAdFailedToLoad(1) to the stored listener.
 */
package app.ads.proxy;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzm;

import util.AdLogger;
import util.MainThreadHandler;

public final class OutdatedPlayServicesAdLoader extends AdLoaderStubBase {
    /**
     * Read by FailureNotifier through owner.listener when the posted task runs.
     */
    public final AdManagerStub listener;

    public OutdatedPlayServicesAdLoader(AdManagerStub adLoaderCallback, AdLoaderCallback adLoader) {
        this.listener = adLoaderCallback;
    }

    @Override
    @Nullable
    public final String getAdUnitId() throws RemoteException {
        return null;
    }

    @Override
    @Nullable
    public final String getResponseId() throws RemoteException {
        return null;
    }

    @Override
    public final boolean isReady() throws RemoteException {
        return false;
    }

    @Override
    public final void loadAd(zzm request) throws RemoteException {
        // Routes every load request to the failure path, so no ad request is ever sent.
        notifyPlayServicesOutdated(request, 1);
    }

    @Override
    public final void notifyPlayServicesOutdated(zzm request, int code) throws RemoteException {
        AdLogger.logMessage("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // The load failure is reported on the main thread
        MainThreadHandler.handler.post(new FailureNotifier(this));
    }
}
