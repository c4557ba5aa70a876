/*
 * Client proxy for IOutOfContextTester. testOutOfContext writes the string and both wrappers into
 * the Parcel from n1, then sends them as call 1 through K1; nothing is returned to the caller.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.on;

public final class OutOfContextTesterProxy extends mn implements OutOfContextTester {
    public OutOfContextTesterProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOutOfContextTester");
    }

    @Override 
    public final void testOutOfContext(String str, com.google.android.gms.dynamic.IObjectWrapper objectWrapper, com.google.android.gms.dynamic.IObjectWrapper objectWrapper2) throws RemoteException {
        Parcel data = n1();
        // This is the order OutOfContextTesterStub reads back: string, first wrapper, second
        // wrapper.
        data.writeString(str);
        on.f(data, objectWrapper);
        on.f(data, objectWrapper2);
        K1(1, data);
    }
}
