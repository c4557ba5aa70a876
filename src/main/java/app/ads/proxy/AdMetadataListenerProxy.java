/*
 * Binder proxy that forwards onAdMetadataChanged to the remote IAdMetadataListener as transaction
 * code 1, adding no arguments to the Parcel from n1 and reading nothing back.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.mn;

public final class AdMetadataListenerProxy extends mn implements AdMetadataListener {
    public AdMetadataListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
    }

    @Override
    public final void onAdMetadataChanged() throws RemoteException {
        K1(1, n1());
    }
}
