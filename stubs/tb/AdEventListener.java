// Stand-in for play-services-ads' public AdListener as app/ads/proxy names it "tb.AdEventListener":
// every event does nothing unless a subclass overrides it.
package tb;

import sdk.LoadAdError;

public abstract class AdEventListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoadedWithResponse(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
