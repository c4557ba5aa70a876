/*
 * Caller-side binder proxy for the IOnAdInspectorClosedListener descriptor that packs the error
 * into a parcel and issues call code 1.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;

public final class AdInspectorClosedProxy extends mn implements AdInspectorClosedListener {
    public AdInspectorClosedProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
    }

    @Override
    public final void onAdInspectorClosed(zze adError) throws RemoteException {
        Parcel data = n1();
        on.d(data, adError);
        // Code 1 must match the only code AdInspectorClosedStub.I6 accepts, or the receiving stub
        // returns false for the call.
        K1(1, data);
    }
}
