/*
 * Turns an IBinder into an AdvertisingIdService. A null binder gives null. An object registered
 * locally under the descriptor is returned as it is. Any other binder is wrapped in an
 * AdvertisingIdProxy.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends RemoteStubBase implements AdvertisingIdService {
    public static AdvertisingIdService asInterface(IBinder binder) {
        AdvertisingIdService proxy;
        if (binder == null) {
            return null;
        }
        // queryLocalInterface yields the in-process implementation only when the binder lives in
        // this process. For a remote binder it returns null, which fails the instanceof check and
        // leads to the proxy branch.
        IInterface iInterfaceQueryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (iInterfaceQueryLocalInterface instanceof AdvertisingIdService) {
            proxy = (AdvertisingIdService) iInterfaceQueryLocalInterface;
        } else {
            proxy = new AdvertisingIdProxy(binder);
        }
        return proxy;
    }
}
