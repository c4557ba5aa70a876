// Stand-in for play-services-ads' IVideoLifecycleCallbacks binder interface, which app/ads/proxy
// passes through.
package app.ads.proxy;

import android.os.IInterface;

public interface VideoLifecycleCallbacks extends IInterface {
}
