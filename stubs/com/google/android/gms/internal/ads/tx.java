// Stand-in for play-services-ads' binder interface tx (the rewarded ad callback); the app/ads/proxy
// classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface tx extends IInterface {
}
