// Stand-in for play-services-ads' public AdError (code, message, domain), as
// app/ads/proxy/OnAdDismissedForwarder builds it.
package ads;

public final class AdErrorInfoData {
    /**
     * Arguments are dropped; the Mobile Ads AdError keeps code, message and domain.
     */
    public AdErrorInfoData(int code, String message, String domain) {
    }
}
