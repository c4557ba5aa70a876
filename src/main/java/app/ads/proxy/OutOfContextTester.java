/*
 * Binder contract with a single call, testOutOfContext, carrying a string and two IObjectWrapper
 * values.
 */
package app.ads.proxy;

import android.os.IInterface;
import android.os.RemoteException;

public interface OutOfContextTester extends IInterface {
    void testOutOfContext(String str, com.google.android.gms.dynamic.IObjectWrapper objectWrapper, com.google.android.gms.dynamic.IObjectWrapper objectWrapper2) throws RemoteException;
}
