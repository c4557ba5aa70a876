// Stand-in for play-services-ads' binder interface pj0 (the signal generator creator), with the
// call app/ads/proxy makes.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface pj0 extends IInterface {
    mj0 u0(IObjectWrapper context, z90 adapterCreator, int clientVersion) throws RemoteException;
}
