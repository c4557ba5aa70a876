// Stand-in for play-services-ads' public AdError (code, message, domain), as
// app/ads/proxy/OnAdDismissedForwarder builds it.
package ads;

public final class AdErrorInfoData {
    public final int code;
    public final String message;
    public final String domain;

    public AdErrorInfoData(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
