// Stand-in for play-services-ads' public LoadAdError (code, message, domain), as app/ads/proxy
// builds it from a zze error (no member is called).
package sdk;

public class LoadAdError {
    /**
     * Keeps none of its values, unlike the SDK's LoadAdError, which returns them from getCode,
     * getMessage and getDomain.
     */
    public LoadAdError(int code, String message, String domain) {
    }
}
