// Stand-in for play-services-ads' creation task (local stand-in, client API, the module's own
// creator), as app/ads/proxy/AdLoaderCreator and BannerAdLoaderCreator extend it.
package app.ads.proxy;

import android.os.RemoteException;

public abstract class DynamiteTask {
    public abstract Object createStub();

    public abstract Object createFromDynamite(DynamiteCreator creator) throws RemoteException;

    public abstract Object createFromLocal() throws RemoteException;
}
