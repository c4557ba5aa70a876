// Stand-in for the Google Mobile Ads listener of banners and native ads (AdListener).
package adsdk;

public abstract class AdEventListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    public void onAdClicked() {}
}
