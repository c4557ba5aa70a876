/*
 * Receiving side of IFullScreenContentCallback. I6 maps codes 1 to 5 onto the
 * FullScreenContentCallback methods a subclass implements.
 */
package app.ads.proxy;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.nn;
import com.google.android.gms.internal.ads.on;

public abstract class FullScreenContentCallbackStub extends nn implements FullScreenContentCallback {
    public FullScreenContentCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
    }

    @Override 
    public final boolean I6(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Only code 1 carries a payload, a zze parcelable. Codes 2 to 5 (dismissed, showed,
        // clicked, impression) take no arguments.
        if (i == 1) {
            zze error = on.a(parcel, zze.CREATOR);
            on.c(parcel);
            onAdFailedToShow(error);
        } else if (i == 2) {
            onAdDismissed();
        } else if (i == 3) {
            onAdShowed();
        } else if (i == 4) {
            onAdClicked();
        } else if (i != 5) {
            return false;
        } else {
            onAdImpression();
        }
        parcel2.writeNoException();
        return true;
    }
}
