// Stand-in for play-services-ads' client API broker as app/ads/proxy/BannerAdLoaderCreator and
// AdLoaderCreator name it: the ad manager creator and the log of local fallbacks.
package app.ads.proxy;

import android.content.Context;

import util.AdLogger;

public final class DynamiteRequester {
    public final AdManagerCreatorHolder creator;

    public DynamiteRequester(AdManagerCreatorHolder creator) {
        this.creator = creator;
    }

    // Records that an ad of this type fell back to the local stand-in.
    public static void logAdType(Context context, String adType) {
        AdLogger.debug("Using the local " + adType + " stand-in in " + context.getPackageName());
    }
}
