// Stand-in for play-services-ads' IAdLoader binder interface, with the calls
// app/ads/proxy/OutdatedPlayServicesAdLoader implements.
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzm;

public interface RemoteAdLoader extends IInterface {
    String getAdUnitId() throws RemoteException;

    String getResponseId() throws RemoteException;

    boolean isReady() throws RemoteException;

    void loadAd(zzm request) throws RemoteException;

    void notifyPlayServicesOutdated(zzm request, int count) throws RemoteException;
}
