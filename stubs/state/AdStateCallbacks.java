// Stand-in for play-services-ads' PreloadCallback, as app/ads/proxy/AdStateCallbackAdapter calls
// it.
package state;

public interface AdStateCallbacks {
    void onStateStarted(AdStateEvent event);

    void onStateStopped(AdStateEvent event);
}
