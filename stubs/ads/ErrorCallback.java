// Stand-in for the play-services-ads error listener app/ads/proxy/AdErrorCallbackAdapter calls.
package ads;

public interface ErrorCallback {
    void onError(AdErrorInfo error);
}
