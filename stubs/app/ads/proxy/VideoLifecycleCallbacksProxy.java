// Stand-in for play-services-ads' IVideoLifecycleCallbacks binder proxy, as app/ads/proxy creates
// it for a remote object.
package app.ads.proxy;

import android.os.IBinder;

import com.google.android.gms.internal.ads.mn;

public final class VideoLifecycleCallbacksProxy extends mn implements VideoLifecycleCallbacks {
    public VideoLifecycleCallbacksProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
    }
}
