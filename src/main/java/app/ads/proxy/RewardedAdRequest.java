/*
 * Supplies the three ways of obtaining a rewarded ad: createLocal logs a fallback and returns an
 * AdPlaceholder, createRemote asks a DynamiteCreator for one with the context wrapped as an
 * ObjectWrapper, and loadAndCreate calls uh0.a directly. The caller decides which path runs.
 */
package app.ads.proxy;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.uh0;
import com.google.android.gms.internal.ads.z90;

public final class RewardedAdRequest extends AdLoaderBase {
    public final Context context;
    public final String adUnitId;
    public final z90 requestInfo;

    public RewardedAdRequest(ClientFactory factory, Context context, String adUnitId, z90 requestInfo) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestInfo = requestInfo;
    }

    @Override
    public final Object createLocal() {
        ClientFactory.logLocalFallback(this.context, "rewarded");
        return new AdPlaceholder();
    }

    @Override
    public final Object createRemote(DynamiteCreator client) throws RemoteException {
        // Passes the bundled client version, the same number the other proxies send.
        return client.createRewardedAd(com.google.android.gms.dynamic.ObjectWrapper.wrap(this.context), this.adUnitId, this.requestInfo, 244410000);
    }

    @Override
    public final Object loadAndCreate() throws RemoteException {
        return uh0.a(this.context, this.adUnitId, this.requestInfo);
    }

}
