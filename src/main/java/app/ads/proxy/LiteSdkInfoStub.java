/*
 * Receiving side of ILiteSdkInfo, plus the asInterface factory that turns a binder into an
 * AdSdkInfo. The factory returns null for a null binder and returns the local object when the
 * binder's queryLocalInterface yields one. Otherwise it wraps the binder in LiteSdkInfoProxy.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzfb;
import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.z90;

public abstract class LiteSdkInfoStub extends nn implements AdSdkInfo {
    public LiteSdkInfoStub() {
        super("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    public static AdSdkInfo asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
        if (queryLocalInterface instanceof AdSdkInfo) {
            return (AdSdkInfo) queryLocalInterface;
        }
        return new LiteSdkInfoProxy(iBinder);
    }

    @Override 
    public final boolean I6(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Code 1 replies with the version parcelable through on.e, and code 2 replies with the
        // adapter creator through on.f. Any other code returns false.
        if (i == 1) {
            zzfb liteSdkVersion = getLiteSdkVersion();
            // In both branches the no-exception header is written before the payload, which is the
            // order the proxy side reads.
            parcel2.writeNoException();
            on.e(parcel2, liteSdkVersion);
        } else if (i != 2) {
            return false;
        } else {
            z90 adapterCreator = getAdapterCreator();
            parcel2.writeNoException();
            on.f(parcel2, adapterCreator);
        }
        return true;
    }
}
