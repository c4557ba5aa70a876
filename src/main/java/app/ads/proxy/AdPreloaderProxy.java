/*
 * Client-side proxy for the IAdPreloader binder interface. Each AdManagerService method packs its
 * arguments into the parcel from n1 and sends it under a fixed transaction code. That code must
 * match the case in AdPreloaderStub.I6 that unpacks the same arguments. Methods with a result go
 * through I1, read the value from the returned parcel and recycle it before returning.
 * registerCallback and loadAds go through K1 and read nothing back. Returned binders become
 * interfaces: getAdManagerResponse prefers a local IAdManager object and otherwise wraps the
 * binder in AdManagerProxy.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.gh0;
import com.google.android.gms.internal.ads.hh0;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.rp;
import com.google.android.gms.internal.ads.sp;
import com.google.android.gms.internal.ads.z90;

import java.util.List;

public final class AdPreloaderProxy extends mn implements AdManagerService {
    public AdPreloaderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdPreloader");
    }

    @Override
    public final void registerCallback(z90 callback) throws RemoteException {
        Parcel data = n1();
        on.f(data, callback);
        // Code 8 pairs with the stub case that converts the binder with y90.J6 and calls
        // registerCallback.
        K1(8, data);
    }

    @Override
    public final boolean isAdapterEnabled(String id) throws RemoteException {
        Parcel data = n1();
        data.writeString(id);
        // Code 6 pairs with the stub's isAdapterEnabled case, which writes the boolean as an int,
        // 1 or 0, after the no-exception marker.
        Parcel reply = I1(6, data);
        boolean result = on.g(reply);
        // The reply is recycled only after the boolean has been read from it; reading it after
        // recycle would not be valid.
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isAdSupported(String id) throws RemoteException {
        Parcel data = n1();
        data.writeString(id);
        // Code 4 pairs with isAdSupported on the stub side.
        Parcel reply = I1(4, data);
        boolean result = on.g(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final AdManager getAdManagerResponse(String id) throws RemoteException {
        Parcel data = n1();
        data.writeString(id);
        Parcel reply = I1(7, data);
        IBinder binder = reply.readStrongBinder();
        AdManager adManager;
        // A null binder in the reply yields a null AdManager, not a proxy around nothing.
        if (binder == null) {
            adManager = null;
        } else {
            // A binder from this process returns its own AdManager object directly; a remote one
            // is wrapped so calls cross the binder.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManager");
            adManager = local instanceof AdManager ? (AdManager) local : new AdManagerProxy(binder);
        }
        reply.recycle();
        return adManager;
    }

    @Override
    public final hh0 getAdSupportInfo(String id) throws RemoteException {
        Parcel data = n1();
        data.writeString(id);
        // Code 3 pairs with getAdSupportInfo; the stub writes the result as a binder, which gh0.J6
        // converts here.
        Parcel reply = I1(3, data);
        hh0 info = gh0.J6(reply.readStrongBinder());
        reply.recycle();
        return info;
    }

    @Override
    public final boolean isAdTypeSupported(String id) throws RemoteException {
        Parcel data = n1();
        data.writeString(id);
        // Code 2 pairs with isAdTypeSupported on the stub side.
        Parcel reply = I1(2, data);
        boolean result = on.g(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void loadAds(List requests, AdPreloadCallback adPreloadCallback) throws RemoteException {
        Parcel data = n1();
        // Written as a typed list so the stub can rebuild it with
        // createTypedArrayList(zzft.CREATOR); the list goes first and the callback second, the
        // order the stub reads them.
        data.writeTypedList(requests);
        on.f(data, adPreloadCallback);
        K1(1, data);
    }

    @Override
    public final sp getAdContentInfo(String id) throws RemoteException {
        Parcel data = n1();
        data.writeString(id);
        // Code 5 pairs with getAdContentInfo; rp.J6 converts the returned binder.
        Parcel reply = I1(5, data);
        sp info = rp.J6(reply.readStrongBinder());
        reply.recycle();
        return info;
    }
}
