// Stand-in for play-services-ads' binder interface wg0 (the native ad options listener); the
// app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface wg0 extends IInterface {
}
