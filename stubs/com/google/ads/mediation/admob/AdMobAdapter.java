// Stand-in for play-services-ads' AdMobAdapter, whose class name keys the AdMob network extras that
// app/ads/proxy/AdRequestFactory reads.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
