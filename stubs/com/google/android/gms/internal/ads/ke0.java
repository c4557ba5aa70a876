// Stand-in for play-services-ads' binder interface ke0 (a custom click listener); the app/ads/proxy
// classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface ke0 extends IInterface {
}
