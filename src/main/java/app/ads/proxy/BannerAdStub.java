/*
 * Banner ad object that accepts each configuration call except setAdListener and does nothing with
 * it; its getters return null, false or an empty Bundle. Its only state is the ad listener.
 * loadAdFallback logs that Google Play services is missing or out of date, then posts a
 * LoadFailureNotifier that later reports failure code 1 to whichever listener is set when it runs.
 */
package app.ads.proxy;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;
import util.AdLogger;
import util.ClientUtils;

import com.google.android.gms.ads.internal.client.zzef;
import com.google.android.gms.ads.internal.client.zzga;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.ads.internal.client.zzy;
import com.google.android.gms.internal.ads.ke0;
import com.google.android.gms.internal.ads.ne0;
import com.google.android.gms.internal.ads.tx;
import com.google.android.gms.internal.ads.vp;
import com.google.android.gms.internal.ads.wg0;

public final class BannerAdStub extends BannerAdStubBase {
    /**
     * Set only by setAdListener and read by LoadFailureNotifier when its posted task runs; may be
     * null.
     */
    public AdListener adListener;

    /**
     * Static accessor that LoadFailureNotifier uses for its null check.
     */
    public static AdListener getAdListener(BannerAdStub bannerAdStub) {
        return bannerAdStub.adListener;
    }

    @Override
    public final void setAdClickListener(AdClickListener adClickListener) {
    }

    @Override
    public final void setAdSize(zzs zzsVar) {
    }

    @Override
    public final void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public final void setAppEventListener(AppEventListener appEventListener) {
    }

    @Override
    public final void setCorrelationIdProvider(CustomRenderedAdListener provider) {
    }

    /**
     * pause, resume, showAd and destroy are no-ops, since this class holds no lifecycle state to
     * update.
     */
    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void showAd() {
    }

    @Override
    public final void setImmersiveMode(boolean z) {
    }

    @Override
    public final void setManualImpressionsEnabled(boolean z) {
    }

    @Override
    public final void setOnPaidEventListener(wg0 onPaidEventListener) {
    }

    @Override
    public final AppEventListener getAppEventListener() {
        return null;
    }

    @Override
    public final void setRtbListener(tx listener) {
    }

    @Override
    public final void setRewardedAdCallback(vp callback) {
    }

    @Override
    public final void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }

    @Override
    public final IObjectWrapper getObjectWrapper() {
        return null;
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final zzs getAdSize() {
        return null;
    }

    @Override
    public final String getMediationAdapterName() {
        return null;
    }

    @Override
    public final String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public final Bundle getAdExtras() {
        // Returns a new empty Bundle on each call instead of null, so callers can read from the
        // result without a null check.
        return new Bundle();
    }

    @Override
    public final void setMediationAdapter(ke0 adapter) {
    }

    @Override
    public final void setAdInfo(ne0 ne0, String name) {
    }

    @Override
    public final boolean isCollapsed() {
        return false;
    }

    @Override
    public final void setContext(IObjectWrapper context) {
    }

    @Override
    public final void setAdUnitId(String str) {
    }

    @Override
    public final void setPlacement(String placement) {
    }

    @Override
    public final String getPlacement() {
        return null;
    }

    @Override
    public final void setVideoOptions(VideoOptionsHolder videoOptionsHolder) {
    }

    @Override
    public final void setAdOptions(zzy options) {
    }

    @Override
    public final void setAdErrorCallback(AdErrorCallback adErrorCallback) {
    }

    @Override
    public final void setAppPreloadOptions(zzga appPreloadOptions) {
    }

    @Override
    public final VideoController getVideoController() {
        return null;
    }

    @Override
    public final void setAdSizeOptions(zzef options) {
    }

    @Override
    public final AdResponseInfo getResponseInfo() {
        return null;
    }

    @Override
    public final void stopLoading() {
    }

    /**
     * Ignores the request and never calls the callback; only loadAdFallback produces a failure
     * notification.
     */
    @Override
    public final void loadAd(zzm adRequest, AdLoadCallback callback) {
    }

    @Override
    public final AdListener getListener() {
        // Returns null even after setAdListener has stored a listener; the stored one can only be
        // reached through the adListener field or the static accessor.
        return null;
    }

    @Override
    public final boolean loadAdFallback(zzm remoteAdRequest) {
        AdLogger.debug("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // The notification is posted rather than called directly, so the listener hears of the
        // failure only after this method has returned false.
        ClientUtils.handler.post(new LoadFailureNotifier(this));
        return false;
    }

    @Override
    public final boolean isLoading() {
        // Always false, as isLoaded is, because no method here records an ad as loading or loaded.
        return false;
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }
}
