/*
 * Forwards an ad-dismissed notification, with an optional zze error, to the event handler held by
 * the MobileAdsManager singleton.
 */
package app.ads.proxy;

import com.google.android.gms.ads.internal.client.zze;

import ads.AdErrorInfoData;
import ads.AdEventHandler;

public final class OnAdDismissedForwarder extends OnAdDismissedBase {
    /**
     * The token is required by the signature but not stored.
     */
    public OnAdDismissedForwarder(ManagerAccessToken token) {}

    // Always throws; instances are created through the other constructor.
    public OnAdDismissedForwarder() {
        throw null;
    }

    @Override 
    public final void onAdDismissed(@androidx.annotation.Nullable zze error) {
        AdEventHandler adEventHandler = MobileAdsManager.getInstance().eventHandler;
        if (adEventHandler != null) {
            // A null error reaches handleAdError as null; otherwise fields c, e and v are copied
            // into AdErrorInfoData. If no handler is set, the event is dropped.
            adEventHandler.handleAdError(error == null ? null : new AdErrorInfoData(error.c, error.e, error.v));
        }
    }
}
