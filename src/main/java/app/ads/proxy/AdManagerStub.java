/*
 * Ad loader builder whose configuration setters accept their arguments and discard them; only the
 * ad listener is kept. Both createAdLoaderBuilder and getAdLoader return a fresh
 * OutdatedPlayServicesAdLoader bound to this stub, and the static getAdListener accessor exposes
 * the stored listener to other classes.
 */
package app.ads.proxy;

import android.os.RemoteException;

import androidx.annotation.Nullable;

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

public final class AdManagerStub extends AdLoaderBuilderStub {
    /**
     * Null until setAdListener is called; each later call replaces the earlier listener.
     */
    public AdListener adListener;
    @Override
    public final void setAdClickListener(k10 adClickListener) throws RemoteException {
    }

    @Override
    public final void setAdListener(AdListener adListener) throws RemoteException {
        this.adListener = adListener;
    }

    /**
     * Does nothing and never invokes adLoadCallback, so a caller waiting on that callback gets no
     * result from this method.
     */
    @Override
    public final void loadAd(y10 adLoadCallback, zzs adSize) throws RemoteException {
    }

    public final AdLoaderWrapper createAdLoaderBuilder() {
        // Creates a new instance on each call, so two calls yield distinct loaders that share this
        // stub and its listener.
        return new OutdatedPlayServicesAdLoader(this, null);
    }

    @Override
    public final void setAdManagerAdViewOptions(AdManagerAdViewOptions adManagerAdViewOptions) throws RemoteException {
    }

    @Override
    public final void setPublisherAdViewOptions(PublisherAdViewOptions publisherAdViewOptions) throws RemoteException {
    }

    @Override
    public final void setCorrelationIdProvider(CorrelationIdProvider provider) throws RemoteException {
    }

    @Override
    public final void setCustomClickListener(a70 a70Var) throws RemoteException {
    }

    @Override
    public final void setCustomTemplateAdListener(b20 b20Var) throws RemoteException {
    }

    @Override
    public final void setNativeAdListeners(String maybe, u10 u10Var, @Nullable r10 maybe2) throws RemoteException {
    }

    @Override
    public final void setNativeAdListener(n10 n10Var) throws RemoteException {
    }

    @Override
    public final void setOptions(zzblz options) throws RemoteException {
    }

    @Override
    public final void setNativeAdOptions(zzbfl options) throws RemoteException {
    }

    @Override
    public final AdLoaderWrapper getAdLoader() throws RemoteException {
        // Same construction as createAdLoaderBuilder, so callers get equivalent loaders whichever
        // of the two methods they use.
        return new OutdatedPlayServicesAdLoader(this, null);
    }

    /**
     * Static accessor that returns the field directly, which may be null.
     */
    public static AdListener getAdListener(AdManagerStub adManagerStub) {
        return adManagerStub.adListener;
    }
}
