// Stand-in for play-services-ads' yd0 (the offline utils creator holder) that
// app/ads/proxy/AdsGlobals hands to its ClientFactory.
package com.google.android.gms.internal.ads;

public final class yd0 {
}
