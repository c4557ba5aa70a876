// Stand-in for the play-services-ads event listener app/ads/proxy/EventForwarder calls.
package ads;

public interface EventSink {
    void handleEvent();
}
