// Stand-in for play-services-ads' binder interface INativeAdViewDelegate (a native ad view
// delegate); the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface q00 extends IInterface {
}
