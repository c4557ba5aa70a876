// Stand-in for play-services-ads' ICorrelationIdProvider binder proxy, as
// app/ads/proxy/AdLoaderBuilderStub creates it.
package app.ads.proxy;

import android.os.IBinder;

import com.google.android.gms.internal.ads.mn;

public final class CorrelationIdProvider extends mn {
    public CorrelationIdProvider(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
    }
}
