// Stand-in for play-services-ads' IOnCustomRenderedAdLoadedListener binder interface, which
// app/ads/proxy passes through.
package app.ads.proxy;

import android.os.IInterface;

public interface CustomRenderedAdListener extends IInterface {
}
