/*
 * Client proxy implementing AdSdkInfo for the ILiteSdkInfo descriptor. Each getter sends an
 * argument-free call through I1 and decodes the returned Parcel. Call 1 yields a zzfb parcelable
 * and call 2 yields an adapter creator from a binder, matching the codes LiteSdkInfoStub answers.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzfb;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.y90;
import com.google.android.gms.internal.ads.z90;

public final class LiteSdkInfoProxy extends mn implements AdSdkInfo {
    public LiteSdkInfoProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    @Override 
    public final z90 getAdapterCreator() throws RemoteException {
        Parcel reply = I1(2, n1());
        z90 adapterCreator = y90.J6(reply.readStrongBinder());
        // The result is extracted before the Parcel is recycled, since it must not be read
        // afterwards.
        reply.recycle();
        return adapterCreator;
    }

    @Override 
    public final zzfb getLiteSdkVersion() throws RemoteException {
        Parcel reply = I1(1, n1());
        zzfb liteSdkVersion = on.a(reply, zzfb.CREATOR);
        reply.recycle();
        return liteSdkVersion;
    }
}
