/*
 * Receiver-side counterpart of AdInspectorClosedProxy under the same descriptor: subclasses supply
 * onAdInspectorClosed, and I6 decodes incoming code 1 calls into it.
 */
package app.ads.proxy;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;

public abstract class AdInspectorClosedStub extends nn implements AdInspectorClosedListener {
    public AdInspectorClosedStub() {
        super("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
    }

    @Override
    public final boolean I6(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Any code other than 1 returns false without reading the request or writing the reply.
        if (i != 1) {
            return false;
        }
        zze adError = on.a(parcel, zze.CREATOR);
        on.c(parcel);
        onAdInspectorClosed(adError);
        // Reached only when onAdInspectorClosed returns normally; an exception from it skips this
        // write.
        parcel2.writeNoException();
        return true;
    }
}
