// Stand-in for play-services-ads' local H5 ads manager, as app/ads/proxy/AdLoaderCreator returns it
// when no remote one can be created.
package com.google.android.gms.internal.ads;

public final class t50 extends nn implements m50 {
    public t50() {
        super(m50.DESCRIPTOR);
    }
}
