// Stand-in for play-services-ads' public error value built from a zzu report, as
// app/ads/proxy/AdErrorCallbackAdapter passes it to an ErrorCallback.
package ads;

public final class AdErrorInfo {
    public AdErrorInfo(int code, int subCode, String message) {
    }
}
