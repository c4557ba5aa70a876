// Stand-in for play-services-ads' binder interface IOnCustomClickListener (a custom template click
// listener); the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface r10 extends IInterface {
}
