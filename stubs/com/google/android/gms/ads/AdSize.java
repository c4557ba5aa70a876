// Stand-in for the Google Mobile Ads banner size (AdSize), for the app's banner classes.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /**
     * Carries no width or height, unlike the real LARGE_BANNER, which is 320x100.
     */
    public static final AdSize LARGE_BANNER = new AdSize();

    /** Anchored adaptive banner of the given width in dp; the stand-in banner never shows, so no size is kept. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
