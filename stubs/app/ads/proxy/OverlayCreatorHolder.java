// Stand-in for play-services-ads' remote creator of ad overlays, which app/ads/proxy/AdsGlobals
// hands to its ClientFactory (no member is called).
package app.ads.proxy;

public final class OverlayCreatorHolder {
}
