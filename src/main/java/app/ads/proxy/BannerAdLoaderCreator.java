/*
 * Offers three ways to get a banner ad loader for one context, size, ad unit id and request
 * parcel. createStub logs the banner ad type and returns a BannerAdStub, createFromDynamite calls
 * the dynamite creator with a wrapped context, and createFromLocal delegates to the requester's
 * own creator.
 */
package app.ads.proxy;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.internal.ads.z90;

public final class BannerAdLoaderCreator extends DynamiteTask {
    public final DynamiteRequester adLoaderFactory;
    public final Context context;
    public final zzs adSize;
    public final String adUnitId;
    public final z90 adRequestParcel;

    public BannerAdLoaderCreator(DynamiteRequester adLoaderFactory, Context context, zzs zzs, String str, z90 zzm) {
        this.adLoaderFactory = adLoaderFactory;
        this.context = context;
        this.adSize = zzs;
        this.adUnitId = str;
        this.adRequestParcel = zzm;
    }

    @Override
    public final Object createStub() {
        DynamiteRequester.logAdType(this.context, "banner");
        return new BannerAdStub();
    }

    @Override
    public final Object createFromDynamite(DynamiteCreator dynamiteCreator) throws RemoteException {
        return dynamiteCreator.createBannerAdLoader(ObjectWrapper.wrap(this.context), this.adSize, this.adUnitId, this.adRequestParcel, 244410000);
    }

    @Override
    public final Object createFromLocal() throws RemoteException {
        // Uses the DynamiteRequester passed to the constructor and hands it the context unwrapped,
        // unlike createFromDynamite.
        return this.adLoaderFactory.creator.createBannerAdLoader(this.context, this.adSize, this.adUnitId, this.adRequestParcel, 1);
    }
}
