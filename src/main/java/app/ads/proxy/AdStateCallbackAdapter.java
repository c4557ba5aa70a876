/*
 * Bridges start and stop notifications carrying zzft data to AdStateCallbacks. Each notification
 * is first converted by MobileAdsManager.toAdStateEvent using the stored manager, and the listener
 * is called only when that conversion yields a value.
 */
package app.ads.proxy;

import com.google.android.gms.ads.internal.client.zzft;

import java.util.Optional;
import java.util.function.Consumer;

import state.AdStateCallbacks;
import state.AdStateEvent;

public final class AdStateCallbackAdapter extends AdStateCallbackBase {
    public final MobileAdsManager manager;
    public final AdStateCallbacks listener;

    /**
     * Both references are stored as given. A null listener would only fail once a converted event
     * is present.
     */
    public AdStateCallbackAdapter(MobileAdsManager mobileAdsManager, AdStateCallbacks adStateCallbacks) {
        this.manager = mobileAdsManager;
        this.listener = adStateCallbacks;
    }

    @Override 
    public final void onStarted(zzft info) {
        // An empty Optional means the listener is not called for this notification; the same holds
        // in onStopped.
        Optional adStateEvent = MobileAdsManager.toAdStateEvent(this.manager, info);
        AdStateCallbacks adStateCallbacks = this.listener;
        adStateEvent.ifPresent((Consumer<AdStateEvent>) event -> adStateCallbacks.onStateStarted(event));
    }

    @Override 
    public final void onStopped(zzft info) {
        Optional adStateEvent = MobileAdsManager.toAdStateEvent(this.manager, info);
        AdStateCallbacks adStateCallbacks = this.listener;
        adStateEvent.ifPresent((Consumer<AdStateEvent>) event -> adStateCallbacks.onStateStopped(event));
    }
}
