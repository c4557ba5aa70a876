// Stand-in for play-services-ads' ad inspector closed listener, as
// app/ads/proxy/OnAdDismissedForwarder calls it.
package ads;

public interface AdEventHandler {
    void handleAdError(AdErrorInfoData error);
}
