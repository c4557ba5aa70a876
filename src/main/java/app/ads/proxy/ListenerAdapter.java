/*
 * Passes ad lifecycle callbacks from AdListenerBase on to an AdEventListener. Each event is
 * forwarded only when a listener was supplied; load-failure and pause callbacks do nothing here.
 */
package app.ads.proxy;

import com.google.android.gms.ads.internal.client.zze;

import tb.AdEventListener;

public final class ListenerAdapter extends AdListenerBase {
    /**
     * May be null. Every forwarding method checks it before calling, so a null listener quietly
     * drops events.
     */
    public final AdEventListener listener;

    public ListenerAdapter(AdEventListener listener) {
        this.listener = listener;
    }

    public final AdEventListener getListener() {
        return this.listener;
    }

    @Override
    public final void onAdLoadedWithResponse(zze responseParcel) {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            // Forwards what responseParcel.W() returns, not the parcel itself. responseParcel is
            // dereferenced whenever a listener is set.
            adEventListener.onAdLoadedWithResponse(responseParcel.W());
        }
    }

    @Override
    public final void onAdClicked() {
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdClicked();
        }
    }

    @Override
    public final void onAdClosed() {
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdClosed();
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public final void onAdImpression() {
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdImpression();
        }
    }

    @Override
    public final void onAdLeftApplication() {
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdLeftApplication();
        }
    }

    @Override
    public final void onAdLoaded() {
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdLoaded();
        }
    }

    @Override
    public final void onAdOpened() {
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdOpened();
        }
    }

    @Override
    public final void onAdPaused() {
    }
}
