// Stand-in for play-services-ads' SearchAdRequest, as app/ads/proxy/AdRequestConfig holds it (no
// member is called).
package holder;

public class ContextHolder {
}
