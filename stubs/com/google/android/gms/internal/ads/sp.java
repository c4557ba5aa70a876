// Stand-in for play-services-ads' binder interface IAdContentInfo (the content info of a preloaded
// ad); the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface sp extends IInterface {
}
