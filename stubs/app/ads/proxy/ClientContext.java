// Stand-in for play-services-ads' client context singletons, as
// app/ads/proxy/NativeAdViewDelegateImpl reads the flag values through it.
package app.ads.proxy;

import com.google.android.gms.internal.ads.xw;

public final class ClientContext {
    private static final xw.Flags FLAGS = new xw.Flags();

    private ClientContext() {
    }

    public static xw.Flags getFlags() {
        return FLAGS;
    }
}
