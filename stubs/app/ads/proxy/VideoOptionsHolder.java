// Stand-in for play-services-ads' video options parcel, which app/ads/proxy passes through.
package app.ads.proxy;

public final class VideoOptionsHolder {
}
