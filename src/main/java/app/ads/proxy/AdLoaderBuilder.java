/*
 * Binder interface for setting up an ad loader. Setters register listener objects and option
 * parcelables. getAdLoader returns a RemoteAdLoader, and loadAd takes a load listener together
 * with a zzs parcelable. AdLoaderBuilderStub maps incoming transaction codes onto these methods,
 * so each method's case in that switch fixes the wire code a sender must use to reach it.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.internal.ads.a70;
import com.google.android.gms.internal.ads.b20;
import com.google.android.gms.internal.ads.k10;
import com.google.android.gms.internal.ads.n10;
import com.google.android.gms.internal.ads.r10;
import com.google.android.gms.internal.ads.u10;
import com.google.android.gms.internal.ads.y10;
import com.google.android.gms.internal.ads.zzbfl;
import com.google.android.gms.internal.ads.zzblz;

public interface AdLoaderBuilder extends IInterface {
    void setAdManagerAdViewOptions(AdManagerAdViewOptions adManagerAdViewOptions) throws RemoteException;

    void setCustomClickListener(a70 listener) throws RemoteException;

    void setOptions(zzblz options) throws RemoteException;

    void setNativeAdOptions(zzbfl options) throws RemoteException;

    /**
     * Answered for transaction code 1; the returned loader is written into the reply after the
     * no-exception header.
     */
    RemoteAdLoader getAdLoader() throws RemoteException;

    void setAdClickListener(k10 listener) throws RemoteException;

    /**
     * Takes a string alongside two listeners; only the second is marked nullable, and the stub
     * reads them in this same order.
     */
    void setNativeAdListeners(String str, u10 firstListener, @androidx.annotation.Nullable r10 secondListener) throws RemoteException;

    void setCorrelationIdProvider(CorrelationIdProvider provider) throws RemoteException;

    void setCustomTemplateAdListener(b20 listener) throws RemoteException;

    void setPublisherAdViewOptions(PublisherAdViewOptions publisherAdViewOptions) throws RemoteException;

    /**
     * Reached through transaction code 8, which reads the listener binder before the zzs
     * parcelable.
     */
    void loadAd(y10 listener, zzs params) throws RemoteException;

    void setAdListener(AdListener listener) throws RemoteException;

    void setNativeAdListener(n10 listener) throws RemoteException;
}
