/*
 * Runnable posted by BannerAdStub.loadAdFallback that reports load failure code 1 to the stub's ad
 * listener, provided one is set when the task runs.
 */
package app.ads.proxy;

import android.os.RemoteException;

import util.AdLogger;

public final class LoadFailureNotifier implements Runnable {
    public final BannerAdStub adManagerStub;

    public LoadFailureNotifier(BannerAdStub bannerAdStub) {
        this.adManagerStub = bannerAdStub;
    }

    public final void run() {
        BannerAdStub bannerAdStub = this.adManagerStub;
        if (BannerAdStub.getAdListener(bannerAdStub) != null) {
            try {
                bannerAdStub.adListener.onAdFailedToLoad(1);
            } catch (RemoteException e) {
                // A failed remote delivery is only logged, and the call is not retried.
                AdLogger.warn("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }
}
