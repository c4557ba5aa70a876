/*
 * AdLoaderBase variant with no local implementation that obtains its object remotely in one of two
 * ways. createRemote asks a supplied DynamiteCreator through newSignalGenerator. loadAndCreate
 * loads DynamiteSignalGeneratorCreatorImpl through DynamicLoader, converts the binder with oj0.J6
 * and calls u0 on the result. Both paths pass the wrapped context, the stored z90 and the same
 * constant 244410000.
 */
package app.ads.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.mj0;
import com.google.android.gms.internal.ads.oj0;
import com.google.android.gms.internal.ads.pj0;
import com.google.android.gms.internal.ads.z90;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import util.DynamicLoader;
import util.RemoteLoadException;

public final class SignalGeneratorProvider extends AdLoaderBase {
    public final Context context;
    public final z90 creatorParam;

    public SignalGeneratorProvider(ClientFactory abstractCreator, Context context, z90 adOptions) {
        this.context = context;
        this.creatorParam = adOptions;
    }

    @Override
    @Nullable
    public final Object createLocal() {
        // No in-process implementation exists here; only the two remote paths can produce an
        // object.
        return null;
    }

    @Override
    public final Object createRemote(DynamiteCreator dynamiteCreator) throws RemoteException {
        return dynamiteCreator.newSignalGenerator(ObjectWrapper.wrap(this.context), this.creatorParam, 244410000);
    }

    @Override
    @Nullable
    public final Object loadAndCreate() throws RemoteException {
        IObjectWrapper wrappedContext = ObjectWrapper.wrap(this.context);
        mj0 signalGenerator = null;
        try {
            // A RemoteLoadException, a RemoteException or a NullPointerException anywhere in this
            // chain returns null instead of propagating.
            return ((pj0) DynamicLoader.loadRemote(this.context, "com.google.android.gms.ads.DynamiteSignalGeneratorCreatorImpl", binder -> oj0.J6((IBinder) binder))).u0(wrappedContext, this.creatorParam, 244410000);
        } catch (RemoteLoadException | RemoteException | NullPointerException unused) {
            // Loading failures yield no signal generator
            return signalGenerator;
        }
    }
}
