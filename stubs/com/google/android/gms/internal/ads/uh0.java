// Stand-in for play-services-ads' in-process rewarded ad creator, as app/ads/proxy/AdsGlobals and
// RewardedAdRequest call it. The in-process creator lives in the ads dynamite module, which is not
// present here, so a() has no rewarded ad to give (null), as when that module fails to load.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class uh0 {
    public static Object a(Context context, String adUnitId, z90 adapterCreator) {
        return null;
    }
}
