// Stand-in for play-services-ads' remote creator of ad managers (AdManagerCreatorImpl in the ads
// dynamite module), as app/ads/proxy/DynamiteRequester calls it.
package app.ads.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.RemoteCreator;
import com.google.android.gms.internal.ads.z90;

public final class AdManagerCreatorHolder extends RemoteCreator<AdManagerCreatorProxy> {
    public AdManagerCreatorHolder() {
        super("com.google.android.gms.ads.AdManagerCreatorImpl");
    }

    @Override
    protected AdManagerCreatorProxy getRemoteCreator(IBinder binder) {
        return new AdManagerCreatorProxy(binder);
    }

    // The ad manager made by the module's creator, or null when the module is unavailable.
    public AdManager createBannerAdLoader(Context context, zzs adSize, String adUnitId, z90 adapterCreator, int type) {
        try {
            IBinder binder = getRemoteCreatorInstance(context).createAdManager(ObjectWrapper.wrap(context), adSize, adUnitId,
                    adapterCreator, 244410000, type);
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManager");
            return local instanceof AdManager ? (AdManager) local : new AdManagerProxy(binder);
        } catch (RemoteException | RemoteCreatorException e) {
            return null;
        }
    }
}
