// Stand-in for play-services-ads' IOnAdInspectorClosedListener binder interface, as
// app/ads/proxy/AdInspectorClosedProxy and Stub implement it.
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface AdInspectorClosedListener extends IInterface {
    void onAdInspectorClosed(zze error) throws RemoteException;
}
