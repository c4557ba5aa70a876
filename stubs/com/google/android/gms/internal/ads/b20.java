// Stand-in for play-services-ads' binder interface IOnUnifiedNativeAdLoadedListener (a unified
// native ad loaded listener); the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface b20 extends IInterface {
}
