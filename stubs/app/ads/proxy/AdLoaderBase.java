// Stand-in for play-services-ads' creation task (a local stand-in, the creation through the client
// API, the creation from the module's own creator), as the app/ads/proxy providers extend it.
package app.ads.proxy;

import android.os.RemoteException;

public abstract class AdLoaderBase {
    public abstract Object createLocal();

    public abstract Object createRemote(DynamiteCreator creator) throws RemoteException;

    public abstract Object loadAndCreate() throws RemoteException;
}
