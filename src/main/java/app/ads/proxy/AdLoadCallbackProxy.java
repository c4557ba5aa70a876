/*
 * Caller-side proxy for the IAdLoadCallback descriptor: onAdLoaded becomes code 1 with an empty
 * payload, and onAdFailedToLoad becomes code 2 carrying the error.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;

public final class AdLoadCallbackProxy extends mn implements AdLoadCallback {
    public AdLoadCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    public final void onAdFailedToLoad(zze adError) throws RemoteException {
        Parcel data = n1();
        on.d(data, adError);
        K1(2, data);
    }

    @Override
    public final void onAdLoaded() throws RemoteException {
        // No arguments are written, so the parcel from n1 goes to K1 unchanged.
        K1(1, n1());
    }
}
