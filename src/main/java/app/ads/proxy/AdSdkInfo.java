/*
 * Binder-facing interface with two remote queries: one returns the lite SDK version as zzfb, the
 * other the adapter creator as z90.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzfb;
import com.google.android.gms.internal.ads.z90;

public abstract interface AdSdkInfo extends IInterface {
    public abstract zzfb getLiteSdkVersion() throws RemoteException;
    public abstract z90 getAdapterCreator() throws RemoteException;
}
