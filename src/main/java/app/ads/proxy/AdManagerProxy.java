/*
 * Client-side Binder stub for the remote IAdManager interface. Each implemented method writes its
 * arguments into the parcel from n1 in a fixed order. It then hands the parcel to K1 when nothing
 * is read back, or to I1, whose returned parcel holds the result, and each method uses a different
 * integer. Methods that read a reply take their value out before recycling that parcel. Getters
 * that return remote interfaces first try queryLocalInterface, so an object living in this process
 * comes back directly; otherwise the binder is wrapped in the matching proxy class, and a null
 * binder yields null.
 */
package app.ads.proxy;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzef;
import com.google.android.gms.ads.internal.client.zzga;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.ads.internal.client.zzy;
import com.google.android.gms.internal.ads.ke0;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.ne0;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.tx;
import com.google.android.gms.internal.ads.vp;
import com.google.android.gms.internal.ads.wg0;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class AdManagerProxy extends mn implements AdManager {
    /**
     * Wraps a binder obtained elsewhere; the IAdManager descriptor given to the superclass names
     * the remote interface this stub talks to.
     */
    public AdManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdManager");
    }

    @Override
    public final void setContext(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = n1();
        on.f(parcel, objectWrapper);
        // A Parcel is read back in the order it was written, so the single wrapper written here is
        // the whole payload that goes out with 44.
        K1(44, parcel);
    }

    @Override
    public final void setVideoOptionsHolder(VideoOptionsHolder videoOptionsHolder) throws RemoteException {
        throw null;
    }

    @Override
    public final void setAdListener(AdListener adListener) throws RemoteException {
        Parcel parcel = n1();
        on.f(parcel, adListener);
        K1(7, parcel);
    }

    @Override
    public final void initializeAds(ne0 initCallback, String string) throws RemoteException {
        throw null;
    }

    @Override
    public final void setManualImpressionsEnabled(boolean z) throws RemoteException {
        Parcel parcel = n1();
        int i = on.b;
        // Booleans travel as ints: setManualImpressionsEnabled(true) writes a single 1, and false
        // writes 0, before the call with 22.
        parcel.writeInt(z ? 1 : 0);
        K1(22, parcel);
    }

    @Override
    public final void setNativeAdOptions(wg0 nativeAdOptions) throws RemoteException {
        throw null;
    }

    @Override
    public final void setOnCustomRenderedAdListener(CustomRenderedAdListener customRenderedAdListener) throws RemoteException {
        throw null;
    }

    @Override
    public final void pause() throws RemoteException {
        // pause, resume, show and cancel carry no arguments, so the fresh parcel from n1 is passed
        // on unchanged; only the integers 11, 6, 2 and 5 set these calls apart.
        K1(11, n1());
    }

    @Override
    public final void setUserId(String string) throws RemoteException {
        throw null;
    }

    @Override
    public final void setVideoOptions(zzef videoOptions) throws RemoteException {
        throw null;
    }

    @Override
    public final void resume() throws RemoteException {
        K1(6, n1());
    }

    @Override
    public final void setAdUnitId(String string) throws RemoteException {
        throw null;
    }

    @Override
    public final void setRewardedAdCallback(tx rewardedAdCallback) throws RemoteException {
        throw null;
    }

    @Override
    public final void destroy() throws RemoteException {
        throw null;
    }

    @Override
    public final boolean loadAd(zzm adRequest) throws RemoteException {
        Parcel parcel = n1();
        on.d(parcel, adRequest);
        // Unlike the setters, this goes through I1, and the returned parcel is read with on.g to
        // get the boolean result.
        Parcel reply = I1(4, parcel);
        boolean g = on.g(reply);
        // The parcel is recycled only after its value has been read, because a recycled parcel
        // must not be read again; keep this order in every getter.
        reply.recycle();
        return g;
    }

    @Override
    public final void setImmersiveMode(boolean z) throws RemoteException {
        Parcel parcel = n1();
        int i = on.b;
        parcel.writeInt(z ? 1 : 0);
        K1(34, parcel);
    }

    @Override
    public final void setOnAdMetadataListener(AdErrorCallback adErrorCallback) throws RemoteException {
        Parcel parcel = n1();
        on.f(parcel, adErrorCallback);
        K1(42, parcel);
    }

    @Override
    public final void setCorrelator(zzy correlator) throws RemoteException {
        Parcel parcel = n1();
        // Value objects (zzm, zzy, zzga, zzs) are written with on.d, while listeners, callbacks
        // and the context wrapper are written with on.f.
        on.d(parcel, correlator);
        K1(39, parcel);
    }

    @Override
    public final boolean isReady() throws RemoteException {
        throw null;
    }

    @Override
    public final AppEventListener getAppEventListener() throws RemoteException {
        Parcel reply = I1(32, n1());
        IBinder strongBinder = reply.readStrongBinder();
        AppEventListener appEventListener;
        if (strongBinder == null) {
            appEventListener = null;
        } else {
            // queryLocalInterface returns the registered object only when the binder lives in this
            // process under this descriptor; for a remote binder it returns null.
            IInterface local = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            // A null result fails instanceof, so a remote binder, or a local object that is not an
            // AppEventListener, is wrapped in AppEventListenerProxy.
            appEventListener = local instanceof AppEventListener ? (AppEventListener) local : new AppEventListenerProxy(strongBinder);
        }
        // The binder read earlier stays usable after its reply parcel is recycled, so the listener
        // returned here is unaffected.
        reply.recycle();
        return appEventListener;
    }

    @Override
    public final boolean isTestDevice() throws RemoteException {
        // Same flow as loadAd without arguments: the empty parcel goes to I1 with 46 and the reply
        // yields the boolean.
        Parcel reply = I1(46, n1());
        boolean g = on.g(reply);
        reply.recycle();
        return g;
    }

    @Override
    public final void setOnCustomClickListener(ke0 customClickListener) throws RemoteException {
        throw null;
    }

    @Override
    public final AdResponseInfo getResponseInfo() throws RemoteException {
        Parcel reply = I1(41, n1());
        IBinder strongBinder = reply.readStrongBinder();
        AdResponseInfo responseInfo;
        if (strongBinder == null) {
            responseInfo = null;
        } else {
            // Same local-or-proxy choice as getAppEventListener, keyed on the IResponseInfo
            // descriptor, with ResponseInfoProxy as the remote wrapper.
            IInterface local = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IResponseInfo");
            responseInfo = local instanceof AdResponseInfo ? (AdResponseInfo) local : new ResponseInfoProxy(strongBinder);
        }
        reply.recycle();
        return responseInfo;
    }

    @Override
    public final VideoController getVideoController() throws RemoteException {
        Parcel reply = I1(26, n1());
        IBinder strongBinder = reply.readStrongBinder();
        VideoController videoController;
        if (strongBinder == null) {
            videoController = null;
        } else {
            // For IVideoController the remote wrapper is VideoControllerProxy; an absent binder
            // returns null rather than a proxy.
            IInterface local = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoController");
            videoController = local instanceof VideoController ? (VideoController) local : new VideoControllerProxy(strongBinder);
        }
        reply.recycle();
        return videoController;
    }

    @Override
    public final void setAdSizes(zzga adSizes) throws RemoteException {
        Parcel parcel = n1();
        on.d(parcel, adSizes);
        K1(29, parcel);
    }

    @Override
    public final IObjectWrapper getWrappedAdFrame() throws RemoteException {
        // The whole reply parcel is handed to ParcelUtils.readFromParcel, which produces the
        // IObjectWrapper returned here.
        return ParcelUtils.readFromParcel(I1(1, n1()));
    }

    @Override
    public final void setAdLoaderListener(AdClickListener adClickListener) throws RemoteException {
        Parcel parcel = n1();
        on.f(parcel, adClickListener);
        K1(20, parcel);
    }

    @Override
    public final void setAdSize(zzs adSize) throws RemoteException {
        Parcel parcel = n1();
        on.d(parcel, adSize);
        K1(13, parcel);
    }

    @Override
    public final void setAppEventListener(AppEventListener appEventListener) throws RemoteException {
        Parcel parcel = n1();
        on.f(parcel, appEventListener);
        K1(8, parcel);
    }

    @Override
    public final String getMediationAdapterClassName() throws RemoteException {
        throw null;
    }

    @Override
    public final void loadAdWithRequest(zzm adRequest, AdLoadCallback adLoadCallback) throws RemoteException {
        Parcel parcel = n1();
        on.d(parcel, adRequest);
        // The request is written first and the callback second; since parcels are read in write
        // order, swapping these writes would change what sits at each position.
        on.f(parcel, adLoadCallback);
        K1(43, parcel);
    }

    @Override
    public final String getAdUnitId() throws RemoteException {
        throw null;
    }

    @Override
    public final String getMediationAdapterName() throws RemoteException {
        Parcel reply = I1(31, n1());
        // readString gives null when a null string was written, and that null is returned
        // unchanged.
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void setOnPaidEventListener(vp paidEventListener) throws RemoteException {
        Parcel parcel = n1();
        on.f(parcel, paidEventListener);
        K1(40, parcel);
    }

    @Override
    public final void show() throws RemoteException {
        K1(2, n1());
    }

    @Override
    public final void setInAppListener(FullScreenContentCallback fullScreenContentCallback) throws RemoteException {
        Parcel parcel = n1();
        on.f(parcel, fullScreenContentCallback);
        K1(45, parcel);
    }

    @Override
    public final boolean isVideoReady() throws RemoteException {
        Parcel reply = I1(23, n1());
        boolean g = on.g(reply);
        reply.recycle();
        return g;
    }

    @Override
    public final void cancel() throws RemoteException {
        K1(5, n1());
    }

    @Override
    public final Bundle getAdBundle() throws RemoteException {
        throw null;
    }

    @Override
    public final zzs getAdSize() throws RemoteException {
        Parcel reply = I1(12, n1());
        // The zzs result is built from the reply using zzs.CREATOR, its Parcelable creator, before
        // the reply is recycled.
        zzs adSize = on.a(reply, zzs.CREATOR);
        reply.recycle();
        return adSize;
    }

    @Override
    public final AdListener getAdListener() throws RemoteException {
        Parcel reply = I1(33, n1());
        IBinder strongBinder = reply.readStrongBinder();
        AdListener adListener;
        if (strongBinder == null) {
            adListener = null;
        } else {
            // The same lookup is keyed on the IAdListener descriptor, with AdListenerProxy
            // wrapping a remote binder.
            IInterface local = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdListener");
            adListener = local instanceof AdListener ? (AdListener) local : new AdListenerProxy(strongBinder);
        }
        reply.recycle();
        return adListener;
    }
}
