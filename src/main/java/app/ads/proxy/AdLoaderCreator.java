/*
 * Builds an ad loader for one context and request parcel through the three DynamiteTask overrides:
 * createStub returns a new t50, createFromDynamite asks the dynamite creator, and createFromLocal
 * loads an implementation class by name. Both of the creator routes wrap the context in an
 * ObjectWrapper and attach a g50 built from the loader listener, so results are routed to that
 * listener.
 */
package app.ads.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import events.LoaderListener;
import util.DynamicLoadException;
import util.DynamicLoader;

import com.google.android.gms.internal.ads.g50;
import com.google.android.gms.internal.ads.m50;
import com.google.android.gms.internal.ads.o50;
import com.google.android.gms.internal.ads.p50;
import com.google.android.gms.internal.ads.t50;
import com.google.android.gms.internal.ads.z90;

public final class AdLoaderCreator extends DynamiteTask {
    public final Context context;
    public final z90 adRequestParcel;
    public final LoaderListener loaderListener;

    public AdLoaderCreator(DynamiteRequester loaderRequester, Context context, z90 adRequestParcel, LoaderListener loaderListener) {
        this.context = context;
        this.adRequestParcel = adRequestParcel;
        this.loaderListener = loaderListener;
    }

    @NonNull
    @Override
    public final Object createStub() {
        return new t50();
    }

    @Override
    public final Object createFromDynamite(DynamiteCreator dynamiteCreator) throws RemoteException {
        IObjectWrapper wrapped = ObjectWrapper.wrap(context);
        return dynamiteCreator.createAdLoader(wrapped, adRequestParcel, 244410000, new g50(loaderListener));
    }

    @Nullable
    @Override
    public final Object createFromLocal() throws RemoteException {
        m50 manager = null;
        IObjectWrapper wrapped = ObjectWrapper.wrap(context);
        try {
            // DynamicLoader resolves the named class, the lambda converts its binder through
            // o50.J6, and o2 is then called on the result with the same arguments that the
            // dynamite route uses.
            manager = ((p50) DynamicLoader.load(context, "com.google.android.gms.ads.DynamiteH5AdsManagerCreatorImpl", binder -> o50.J6((IBinder) binder))).o2(wrapped, adRequestParcel, 244410000, new g50(loaderListener));
        } catch (DynamicLoadException | RemoteException | NullPointerException e) {
        }
        // Stays null when loading, the remote call or a null dereference fails, because those
        // exceptions are caught and ignored.
        return manager;
    }
}
