// Stand-in for the play-services-ads AdListener subclass app/ads/proxy/AdLoadTracker extends.
package app.ads.proxy;

import tb.AdEventListener;

public abstract class AdLoadTrackerBase extends AdEventListener {
}
