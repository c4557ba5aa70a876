/*
 * Runnable posted by OutdatedPlayServicesAdLoader that reports a failed load with code 1 to the
 * loader's listener. It skips the call when AdManagerStub.getAdListener returns null for that
 * listener.
 */
package app.ads.proxy;

import android.os.RemoteException;

import util.AdLogger;

public final class FailureNotifier implements Runnable {
    public final OutdatedPlayServicesAdLoader owner;

    public FailureNotifier(OutdatedPlayServicesAdLoader loader) {
        this.owner = loader;
    }

    @Override
    public final void run() {
        if (AdManagerStub.getAdListener(this.owner.listener) != null) {
            try {
                this.owner.listener.adListener.onAdFailedToLoad(1);
            } catch (RemoteException e) {
                AdLogger.logException("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }
}
