// Stand-in for play-services-ads' binder interface n60 (the ad event listener given to the settings
// manager); the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface n60 extends IInterface {
}
