// Stand-in for play-services-ads' IAdLoader binder stub, as
// app/ads/proxy/OutdatedPlayServicesAdLoader extends it.
package app.ads.proxy;

import com.google.android.gms.internal.ads.nn;

public abstract class AdLoaderStubBase extends nn implements AdLoaderWrapper {
    public AdLoaderStubBase() {
        super("com.google.android.gms.ads.internal.client.IAdLoader");
    }
}
