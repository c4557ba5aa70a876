// Stand-in for play-services-ads' binder interface com.google.android.gms.ads.internal.formats.client.IOnAdManagerAdViewLoadedListener (an ad manager view loaded listener); the app/ads/proxy classes
// only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface y10 extends IInterface {
}
