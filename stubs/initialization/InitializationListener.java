// Stand-in for play-services-ads' OnInitializationCompleteListener, as
// app/ads/proxy/InitializationListenerNotifier calls it.
package initialization;

public interface InitializationListener {
    void onInitializationComplete(InitializationStatus status);
}
