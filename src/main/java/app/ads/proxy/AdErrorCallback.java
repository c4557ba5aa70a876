/*
 * Binder callback contract: delivers an ad error as a zzu value and reports whether a listener is
 * attached.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzu;

public interface AdErrorCallback extends IInterface {
    void onAdError(zzu error) throws RemoteException;

    boolean isListenerNull() throws RemoteException;
}
