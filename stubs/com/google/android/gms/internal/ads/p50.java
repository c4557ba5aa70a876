// Stand-in for play-services-ads' binder interface p50 (the H5 ads manager creator), with the call
// app/ads/proxy makes.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface p50 extends IInterface {
    m50 o2(IObjectWrapper context, z90 adapterCreator, int clientVersion, g50 listener) throws RemoteException;
}
