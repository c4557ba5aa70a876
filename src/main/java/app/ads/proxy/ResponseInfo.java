/*
 * Binder interface exposing a response id and the adapter class name.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResponseInfo extends IInterface {
    String getResponseId() throws RemoteException;

    String getAdapterClassName() throws RemoteException;
}
