// Stand-in for play-services-ads' binder interface IAdapterCreator (the mediation adapter creator);
// the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface z90 extends IInterface {
}
