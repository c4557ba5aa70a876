// Stand-in for play-services-ads' IClientApi binder interface (creates ads objects inside the ads
// dynamite module), with the calls the app/ads/proxy creators make.
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.g50;
import com.google.android.gms.internal.ads.m50;
import com.google.android.gms.internal.ads.mj0;
import com.google.android.gms.internal.ads.q00;
import com.google.android.gms.internal.ads.td0;
import com.google.android.gms.internal.ads.z90;

public interface DynamiteCreator extends IInterface {
    AdManager createBannerAdLoader(IObjectWrapper context, zzs adSize, String adUnitId, z90 adapterCreator, int clientVersion) throws RemoteException;

    m50 createAdLoader(IObjectWrapper context, z90 adapterCreator, int clientVersion, g50 listener) throws RemoteException;

    td0 newOfflineUtils(IObjectWrapper context, z90 adapterCreator, int clientVersion) throws RemoteException;

    mj0 newSignalGenerator(IObjectWrapper context, z90 adapterCreator, int clientVersion) throws RemoteException;

    q00 newNativeAdViewDelegate(IObjectWrapper adLayout, IObjectWrapper overlayLayout) throws RemoteException;

    IInterface createRewardedAd(IObjectWrapper context, String adUnitId, z90 adapterCreator, int clientVersion) throws RemoteException;
}
