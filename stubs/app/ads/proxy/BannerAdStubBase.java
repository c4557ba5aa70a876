// Stand-in for play-services-ads' IAdManager binder stub as app/ads/proxy/BannerAdStub extends it
// (the local ad manager used when the full SDK is unavailable).
package app.ads.proxy;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzef;
import com.google.android.gms.ads.internal.client.zzga;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.ads.internal.client.zzy;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.ke0;
import com.google.android.gms.internal.ads.ne0;
import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.tx;
import com.google.android.gms.internal.ads.vp;
import com.google.android.gms.internal.ads.wg0;

public abstract class BannerAdStubBase extends nn {
    public BannerAdStubBase() {
        super("com.google.android.gms.ads.internal.client.IAdManager");
    }

    public abstract void setAdClickListener(AdClickListener adClickListener);

    public abstract void setAdSize(zzs zzsVar);

    public abstract void setAdListener(AdListener adListener);

    public abstract void setAppEventListener(AppEventListener appEventListener);

    public abstract void setCorrelationIdProvider(CustomRenderedAdListener provider);

    public abstract void pause();

    public abstract void resume();

    public abstract void showAd();

    public abstract void setImmersiveMode(boolean z);

    public abstract void setManualImpressionsEnabled(boolean z);

    public abstract void setOnPaidEventListener(wg0 onPaidEventListener);

    public abstract AppEventListener getAppEventListener();

    public abstract void setRtbListener(tx listener);

    public abstract void setRewardedAdCallback(vp callback);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract IObjectWrapper getObjectWrapper();

    public abstract void destroy();

    public abstract zzs getAdSize();

    public abstract String getMediationAdapterName();

    public abstract String getMediationAdapterClassName();

    public abstract Bundle getAdExtras();

    public abstract void setMediationAdapter(ke0 adapter);

    public abstract void setAdInfo(ne0 ne0, String name);

    public abstract boolean isCollapsed();

    public abstract void setContext(IObjectWrapper context);

    public abstract void setAdUnitId(String str);

    public abstract void setPlacement(String placement);

    public abstract String getPlacement();

    public abstract void setVideoOptions(VideoOptionsHolder videoOptionsHolder);

    public abstract void setAdOptions(zzy options);

    public abstract void setAdErrorCallback(AdErrorCallback adErrorCallback);

    public abstract void setAppPreloadOptions(zzga appPreloadOptions);

    public abstract VideoController getVideoController();

    public abstract void setAdSizeOptions(zzef options);

    public abstract AdResponseInfo getResponseInfo();

    public abstract void stopLoading();

    public abstract void loadAd(zzm adRequest, AdLoadCallback callback);

    public abstract AdListener getListener();

    public abstract boolean loadAdFallback(zzm remoteAdRequest);

    public abstract boolean isLoading();

    public abstract boolean isLoaded();
}
