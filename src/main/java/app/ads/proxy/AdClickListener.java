/*
 * Binder interface with a single callback for an ad click.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdClickListener extends IInterface {
    void onAdClicked() throws RemoteException;
}
