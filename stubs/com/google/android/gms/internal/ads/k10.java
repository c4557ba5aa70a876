// Stand-in for play-services-ads' binder interface IOnAdClickListener (a native ad click listener);
// the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface k10 extends IInterface {
}
