// Stand-in for play-services-ads' H5 ad event listener binder, as app/ads/proxy/AdLoaderCreator
// makes it for the app's LoaderListener; no H5 ad runs offline, so no event reaches the listener.
package com.google.android.gms.internal.ads;

import events.LoaderListener;

public final class g50 extends nn {
    public g50(LoaderListener listener) {
        super("com.google.android.gms.ads.internal.h5.client.IH5AdsEventListener");
    }
}
