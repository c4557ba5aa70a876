/*
 * Shared client plumbing for Binder proxies. obtainParcel creates a request parcel headed by the
 * interface token, and transactAndRead sends that parcel and returns the reply. The request is
 * recycled by transactAndRead in every case; the caller owns the reply and must recycle it.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxyBase implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxyBase(IBinder remote, String descriptor) {
        this.binder = remote;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * Writing the interface token first lets the receiving side check the descriptor before it
     * reads any arguments.
     */
    public final Parcel obtainParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    public final Parcel transactAndRead(int code, Parcel parcelData) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            // Flags 0 makes this a two-way call, so the thread waits until the reply parcel is
            // filled.
            this.binder.transact(code, parcelData, parcelObtain, 0);
            // readException rethrows any exception that the remote side wrote into the reply.
            // Nothing is returned in that case.
            parcelObtain.readException();
            return parcelObtain;
        } catch (RuntimeException e) {
            // When a runtime exception occurs, the reply is recycled here because no caller will
            // receive it. The exception is then rethrown unchanged.
            parcelObtain.recycle();
            throw e;
        } finally {
            parcelData.recycle();
        }
    }
}
