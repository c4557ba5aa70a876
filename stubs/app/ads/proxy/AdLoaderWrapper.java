// Stand-in for play-services-ads' IAdLoader as app/ads/proxy/AdManagerStub names its result.
package app.ads.proxy;

public interface AdLoaderWrapper extends RemoteAdLoader {
}
