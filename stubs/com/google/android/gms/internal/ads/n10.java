// Stand-in for play-services-ads' binder interface IOnNativeAdLoadedListener (a native ad loaded
// listener); the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface n10 extends IInterface {
}
