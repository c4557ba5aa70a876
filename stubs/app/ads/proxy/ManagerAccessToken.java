// Stand-in for the constructor token class the play-services-ads manager hands to its listeners
// (app/ads/proxy/InitializationListenerNotifier, OnAdDismissedForwarder).
package app.ads.proxy;

public final class ManagerAccessToken {
}
