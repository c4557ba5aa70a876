// Stand-in for play-services-ads' in-process rewarded ad creator (RewardedAdRequest calls a); it
// lives in the ads dynamite module, absent here, so a() has no rewarded ad to give (null).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class uh0 {
    public static Object a(Context context, String adUnitId, z90 adapterCreator) {
        return null;
    }
}
