/*
 * Receiving side of IMuteThisAdReason, plus a static asInterface that turns a binder into a
 * ResponseInfo. I6 answers code 1 with getAdapterClassName and code 2 with getResponseId, writing
 * each as a string after the no-exception marker. Every other code returns false.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.nn;

public abstract class MuteThisAdReasonStub extends nn implements ResponseInfo {
    public MuteThisAdReasonStub() {
        super("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    public static ResponseInfo asInterface(IBinder binder) {
        // A null binder gives null. A same-process implementation is returned as is; otherwise
        // MuteThisAdReasonProxy wraps the binder.
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
        return local instanceof ResponseInfo ? (ResponseInfo) local : new MuteThisAdReasonProxy(binder);
    }

    @Override
    public final boolean I6(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Neither code reads from data, matching the empty request MuteThisAdReasonProxy sends.
        if (code == 1) {
            String adapterClassName = getAdapterClassName();
            reply.writeNoException();
            reply.writeString(adapterClassName);
            return true;
        } else if (code != 2) {
            return false;
        } else {
            String responseId = getResponseId();
            reply.writeNoException();
            reply.writeString(responseId);
            return true;
        }
    }
}
