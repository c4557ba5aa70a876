// Stand-in for play-services-ads' NetworkExtras (extras for one mediation adapter), as
// app/ads/proxy/AdRequestConfig returns it.
package mediation;

public interface MediationConfig {
}
