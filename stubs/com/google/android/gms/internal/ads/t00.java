// Stand-in for play-services-ads' binder interface t00 (the native ad view delegate creator), with
// the call app/ads/proxy makes.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface t00 extends IInterface {
    IBinder h3(IObjectWrapper context, IObjectWrapper adLayout, IObjectWrapper overlayLayout, int clientVersion) throws RemoteException;
}
