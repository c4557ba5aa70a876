/*
 * AdLoaderBase variant with no local implementation that obtains its object remotely in one of two
 * ways. createRemote asks a supplied DynamiteCreator through newOfflineUtils. loadAndCreate loads
 * DynamiteOfflineUtilsCreatorImpl through DynamicLoader, converts the binder with vd0.J6 and calls
 * u0 on the result. Both paths pass the wrapped context, the stored z90 and the same constant
 * 244410000.
 */
package app.ads.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.td0;
import com.google.android.gms.internal.ads.vd0;
import com.google.android.gms.internal.ads.xd0;
import com.google.android.gms.internal.ads.z90;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import util.DynamicLoader;
import util.RemoteLoadException;

public final class OfflineUtilsProvider extends AdLoaderBase {
    public final Context context;
    public final z90 creatorParam;

    public OfflineUtilsProvider(ClientFactory abstractCreator, Context context, z90 adOptions) {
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
        return dynamiteCreator.newOfflineUtils(ObjectWrapper.wrap(this.context), this.creatorParam, 244410000);
    }

    @Override
    @Nullable
    public final Object loadAndCreate() throws RemoteException {
        IObjectWrapper wrappedContext = ObjectWrapper.wrap(this.context);
        td0 offlineUtils = null;
        try {
            // A RemoteLoadException, a RemoteException or a NullPointerException anywhere in this
            // chain returns null instead of propagating.
            return ((xd0) DynamicLoader.loadRemote(this.context, "com.google.android.gms.ads.DynamiteOfflineUtilsCreatorImpl", binder -> vd0.J6((IBinder) binder))).u0(wrappedContext, this.creatorParam, 244410000);
        } catch (RemoteLoadException | RemoteException | NullPointerException unused) {
            // Loading failures yield no offline utils
            return offlineUtils;
        }
    }
}
