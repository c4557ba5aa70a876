// Stand-in for play-services-ads' IAdMetadataListener binder interface, as
// app/ads/proxy/AdMetadataListenerProxy and Stub implement it.
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdMetadataListener extends IInterface {
    void onAdMetadataChanged() throws RemoteException;
}
