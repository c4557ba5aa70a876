// Stand-in for play-services-ads' local rewarded ad placeholder (it never loads), as
// app/ads/proxy/RewardedAdRequest returns it when no real rewarded ad can be created.
package app.ads.proxy;

public final class AdPlaceholder {
}
