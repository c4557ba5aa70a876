// Stand-in for play-services-ads' client API broker as the app/ads/proxy providers name it: its
// native ad view delegate creator, the error reporter and the log of local fallbacks.
package app.ads.proxy;

import android.content.Context;

import com.google.android.gms.internal.ads.ef0;
import com.google.android.gms.internal.ads.m20;
import com.google.android.gms.internal.ads.n20;
import com.google.android.gms.internal.ads.uh0;
import com.google.android.gms.internal.ads.yd0;

import util.AdLogger;

public final class ClientFactory {
    public final m20 viewDelegates;
    public ef0 logger;

    /**
     * Only the view delegate creator is kept here, and logger is never set in this class, unlike
     * the play-services-ads broker, which keeps each creator it is given so it can build ads
     * objects from them later.
     */
    public ClientFactory(AdManagerCreatorHolder adManagers, AdLoaderCreatorHolder adLoaders, SettingsCreatorHolder settings,
            m20 viewDelegates, uh0 rewardedAds, yd0 offlineUtils, n20 viewHolderDelegates, OverlayCreatorHolder overlays) {
        this.viewDelegates = viewDelegates;
    }

    // Records that this kind of object fell back to the local stand-in.
    public static void logEvent(Context context, String kind) {
        AdLogger.debug("Using the local " + kind + " stand-in in " + context.getPackageName());
    }

    public static void logLocalFallback(Context context, String adType) {
        logEvent(context, adType);
    }
}
