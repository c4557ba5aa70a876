// Stand-in for play-services-ads' H5 ad event listener, as app/ads/proxy/AdLoaderCreator passes it
// on.
package events;

public interface LoaderListener {
}
