/*
 * Client side of a Binder interface. Each call builds a request parcel headed by the interface
 * token, sends it with a fixed transaction code through RemoteProxyBase.transactAndRead, reads one
 * value from the reply and recycles it. getId sends code 1, setOptOutEnabled sends code 2 and
 * isLimited sends code 6; the codes must match what the serving side expects.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends RemoteProxyBase implements AdvertisingIdService {
    public AdvertisingIdProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override // ads.identifier.AdvertisingIdService
    public final boolean setOptOutEnabled(boolean isOptOutEnabled) throws RemoteException {
        Parcel parcelObtainParcel = obtainParcel();
        // The boolean written here is the method argument.
        ParcelHelper.writeBoolean(parcelObtainParcel, isOptOutEnabled);
        // transactAndRead recycles the request parcel itself, so only the returned reply is left
        // for this method to release.
        Parcel transactAndRead = transactAndRead(2, parcelObtainParcel);
        boolean result = ParcelHelper.readBoolean(transactAndRead);
        // The reply is recycled only after its value has been read. Reading after recycle would
        // touch a parcel already returned to the pool.
        transactAndRead.recycle();
        return result;
    }

    @Override // ads.identifier.AdvertisingIdService
    public final String getId() throws RemoteException {
        Parcel parcelTransactAndRead = transactAndRead(1, obtainParcel());
        String string = parcelTransactAndRead.readString();
        parcelTransactAndRead.recycle();
        return string;
    }

    @Override // ads.identifier.AdvertisingIdService
    public final boolean isLimited() throws RemoteException {
        Parcel parcelTransactAndRead = transactAndRead(6, obtainParcel());
        boolean result = ParcelHelper.readBoolean(parcelTransactAndRead);
        parcelTransactAndRead.recycle();
        return result;
    }
}
