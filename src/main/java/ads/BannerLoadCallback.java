/*
 * Receives a banner result: the BannerAd on success, null on failure.
 */
package ads;

public interface BannerLoadCallback {
    void onBannerLoaded(BannerAd collapsibleBannerContainer);
}
