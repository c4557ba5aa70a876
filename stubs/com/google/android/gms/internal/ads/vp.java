// Stand-in for play-services-ads' binder interface vp (the paid event listener); the app/ads/proxy
// classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface vp extends IInterface {
}
