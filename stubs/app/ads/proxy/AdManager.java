// Stand-in for play-services-ads' IAdManager binder interface, with the calls
// app/ads/proxy/AdManagerProxy makes.
package app.ads.proxy;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzef;
import com.google.android.gms.ads.internal.client.zzga;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.ads.internal.client.zzy;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.ke0;
import com.google.android.gms.internal.ads.ne0;
import com.google.android.gms.internal.ads.tx;
import com.google.android.gms.internal.ads.vp;
import com.google.android.gms.internal.ads.wg0;

public interface AdManager extends IInterface {
    void setContext(IObjectWrapper objectWrapper) throws RemoteException;

    void setVideoOptionsHolder(VideoOptionsHolder videoOptionsHolder) throws RemoteException;

    void setAdListener(AdListener adListener) throws RemoteException;

    void initializeAds(ne0 initCallback, String string) throws RemoteException;

    void setManualImpressionsEnabled(boolean z) throws RemoteException;

    void setNativeAdOptions(wg0 nativeAdOptions) throws RemoteException;

    void setOnCustomRenderedAdListener(CustomRenderedAdListener customRenderedAdListener) throws RemoteException;

    void pause() throws RemoteException;

    void setUserId(String string) throws RemoteException;

    void setVideoOptions(zzef videoOptions) throws RemoteException;

    void resume() throws RemoteException;

    void setAdUnitId(String string) throws RemoteException;

    void setRewardedAdCallback(tx rewardedAdCallback) throws RemoteException;

    void destroy() throws RemoteException;

    boolean loadAd(zzm adRequest) throws RemoteException;

    void setImmersiveMode(boolean z) throws RemoteException;

    void setOnAdMetadataListener(AdErrorCallback adErrorCallback) throws RemoteException;

    void setCorrelator(zzy correlator) throws RemoteException;

    boolean isReady() throws RemoteException;

    AppEventListener getAppEventListener() throws RemoteException;

    boolean isTestDevice() throws RemoteException;

    void setOnCustomClickListener(ke0 customClickListener) throws RemoteException;

    AdResponseInfo getResponseInfo() throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    void setAdSizes(zzga adSizes) throws RemoteException;

    IObjectWrapper getWrappedAdFrame() throws RemoteException;

    void setAdLoaderListener(AdClickListener adClickListener) throws RemoteException;

    void setAdSize(zzs adSize) throws RemoteException;

    void setAppEventListener(AppEventListener appEventListener) throws RemoteException;

    String getMediationAdapterClassName() throws RemoteException;

    void loadAdWithRequest(zzm adRequest, AdLoadCallback adLoadCallback) throws RemoteException;

    String getAdUnitId() throws RemoteException;

    String getMediationAdapterName() throws RemoteException;

    void setOnPaidEventListener(vp paidEventListener) throws RemoteException;

    void show() throws RemoteException;

    void setInAppListener(FullScreenContentCallback fullScreenContentCallback) throws RemoteException;

    boolean isVideoReady() throws RemoteException;

    void cancel() throws RemoteException;

    Bundle getAdBundle() throws RemoteException;

    zzs getAdSize() throws RemoteException;

    AdListener getAdListener() throws RemoteException;
}
