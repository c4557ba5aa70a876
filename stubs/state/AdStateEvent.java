// Stand-in for play-services-ads' PreloadConfiguration, as app/ads/proxy passes it to
// AdStateCallbacks (no member is called).
package state;

/**
 * Carries no ad unit id or ad format, unlike the SDK's PreloadConfiguration.
 */
public final class AdStateEvent {
}
