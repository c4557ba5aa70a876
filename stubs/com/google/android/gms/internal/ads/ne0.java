// Stand-in for play-services-ads' binder interface ne0 (the initialization callback of an ad
// manager); the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface ne0 extends IInterface {
}
