/*
 * Base class for local IAdMetadataListener implementations, with asInterface to turn a Binder into
 * an AdMetadataListener.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.nn;

public abstract class AdMetadataListenerStub extends nn implements AdMetadataListener {
    public static AdMetadataListener asInterface(IBinder binder) {
        // A null binder gives null, a binder from this process returns its local object directly,
        // and only a remote binder gets wrapped in AdMetadataListenerProxy.
        if (binder == null) return null;
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdMetadataListener");
        if (iface instanceof AdMetadataListener) {
            return (AdMetadataListener) iface;
        }
        return new AdMetadataListenerProxy(binder);
    }

    protected AdMetadataListenerStub() {
        super(null);
    }
}
