// Stand-in for play-services-ads' binder interface IOnAdManagerAdViewLoadedListener (an ad manager
// view loaded listener); the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface y10 extends IInterface {
}
