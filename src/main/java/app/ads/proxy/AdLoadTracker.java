/*
 * Wraps the base load tracker so that both load outcomes, success and failure, first record the
 * owner's current request in its request tracker and then run the base handling.
 */
package app.ads.proxy;

import sdk.LoadAdError;

public final class AdLoadTracker extends AdLoadTrackerBase {
    public final AdLoaderOwner owner;

    public AdLoadTracker(AdLoaderOwner loaderOwner) {
        super();
        this.owner = loaderOwner;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        AdLoaderOwner loaderOwner = this.owner;
        // getRequest is read at callback time, so it reflects whichever request is current when
        // the result arrives.
        loaderOwner.requestTracker.trackRequest(loaderOwner.getRequest());
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public final void onAdLoaded() {
        AdLoaderOwner loaderOwner = this.owner;
        loaderOwner.requestTracker.trackRequest(loaderOwner.getRequest());
        super.onAdLoaded();
    }
}
