// Stand-in for play-services-ads' client-side MobileAds singleton: the state app/ads/proxy reads
// (initialization, listeners, request configuration) and conversions of binder results.
package app.ads.proxy;

import com.google.android.gms.ads.internal.client.zzft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import ads.AdEventHandler;
import initialization.InitializationListener;
import initialization.InitializationStatus;
import sdk.AdConfig;
import state.AdStateEvent;

public final class MobileAdsManager {
    private static final MobileAdsManager INSTANCE = new MobileAdsManager();

    private final Object lock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final ArrayList<InitializationListener> pendingListeners = new ArrayList<>();
    public AdConfig adConfig = AdConfig.defaults();
    public AdEventHandler eventHandler;

    public static MobileAdsManager getInstance() {
        return INSTANCE;
    }

    public static Object getLock(MobileAdsManager manager) {
        return manager.lock;
    }

    /**
     * This stub ignores the list and always returns a new default status, unlike
     * play-services-ads, which builds the initialization status from the adapter states in the
     * list.
     */
    public static InitializationStatus toInitializationStatus(List list) {
        return new InitializationStatus();
    }

    // Empty when there is no preload info.
    public static Optional<AdStateEvent> toAdStateEvent(MobileAdsManager manager, zzft info) {
        return info == null ? Optional.empty() : Optional.of(new AdStateEvent());
    }
}
