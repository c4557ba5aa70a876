// Stand-in for play-services-ads' InitializationStatus, as app/ads/proxy hands it to
// InitializationListener (no member is called).
package initialization;

public final class InitializationStatus {
}
