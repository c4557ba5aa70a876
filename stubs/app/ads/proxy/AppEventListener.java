// Stand-in for play-services-ads' IAppEventListener binder interface, as
// app/ads/proxy/AppEventListenerStub implements it.
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

public interface AppEventListener extends IInterface {
    void onAppEvent(String name, String data) throws RemoteException;
}
