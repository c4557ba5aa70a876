/*
 * Receiving side of the click listener: subclasses implement onAdClicked, and I6 calls it for
 * transaction code 1, then writes the no-exception marker and returns true.
 */
package app.ads.proxy;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.nn;

public abstract class AdClickListenerStub extends nn implements AdClickListener {
    public AdClickListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
    }

    @Override
    public final boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is the only code handled; it reads nothing from data. Any other code returns
        // false.
        if (code == 1) {
            onAdClicked();
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
