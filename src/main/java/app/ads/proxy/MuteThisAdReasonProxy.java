/*
 * Client-side proxy whose two getters each send the empty parcel from n1 through I1. Each reads
 * one string from the reply and recycles the reply before returning.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.mn;

public final class MuteThisAdReasonProxy extends mn implements ResponseInfo {
    public MuteThisAdReasonProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    @Override
    public final String getAdapterClassName() throws RemoteException {
        // Code 1 matches getAdapterClassName in MuteThisAdReasonStub; getResponseId below uses
        // code 2.
        Parcel reply = I1(1, n1());
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final String getResponseId() throws RemoteException {
        Parcel reply = I1(2, n1());
        String result = reply.readString();
        reply.recycle();
        return result;
    }
}
