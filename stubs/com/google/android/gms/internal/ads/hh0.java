// Stand-in for play-services-ads' binder interface IAdSupportInfo (the ad support info of a
// preloaded ad unit); the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface hh0 extends IInterface {
}
