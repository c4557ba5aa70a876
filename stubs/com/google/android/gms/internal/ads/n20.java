// Stand-in for play-services-ads' n20 (the native ad view holder delegate creator holder) that
// app/ads/proxy/AdsGlobals hands to its ClientFactory.
package com.google.android.gms.internal.ads;

public final class n20 {
}
