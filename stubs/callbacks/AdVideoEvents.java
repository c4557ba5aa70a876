// Stand-in for play-services-ads' VideoController (its VideoLifecycleCallbacks are the Listener),
// as app/ads/proxy/AdListenerAdapter2 calls it.
package callbacks;

public final class AdVideoEvents {
    private AdVideoEvents() {
    }

    public interface Listener {
        void onAdOpened();

        void onAdClosed();

        void onVideoMuted(boolean muted);

        void onVideoStarted();

        void onVideoEnded();
    }
}
