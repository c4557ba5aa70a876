// Stand-in for play-services-ads' H5 ad event listener binder, as app/ads/proxy/AdLoaderCreator
// wraps the app's LoaderListener in it.
package com.google.android.gms.internal.ads;

import events.LoaderListener;

public final class g50 extends nn {
    public final LoaderListener listener;

    public g50(LoaderListener listener) {
        super("com.google.android.gms.ads.internal.h5.client.IH5AdsEventListener");
        this.listener = listener;
    }
}
