// Stand-in for play-services-ads' binder interface IOnCustomClickListenerV2 (a custom click
// listener); the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface a70 extends IInterface {
}
