/*
 * Calls that AdvertisingIdProxy sends across the Binder. Each may throw RemoteException when the
 * transaction fails.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    boolean isLimited() throws RemoteException;

    boolean setOptOutEnabled(boolean isOptOutEnabled) throws RemoteException;
}
