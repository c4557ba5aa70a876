// Stand-in for play-services-ads' binder interface xd0 (the offline utils creator), with the call
// app/ads/proxy makes.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface xd0 extends IInterface {
    td0 u0(IObjectWrapper context, z90 adapterCreator, int clientVersion) throws RemoteException;
}
