// Stand-in for the play-services-ads ad loader that app/ads/proxy/OutdatedPlayServicesAdLoader is
// given (no member is called).
package app.ads.proxy;

public interface AdLoaderCallback {
}
