/*
 * Supplies a native ad view delegate for a pair of FrameLayouts through AdLoaderBase's three
 * hooks: a local object, a delegate made through a remote DynamiteCreator, or one loaded directly.
 * loadAndCreate checks the xw.Ba flag. When the flag is on, it loads a named creator class through
 * DynamicLoader and passes it the wrapped context and layouts. When it is off, it asks the
 * factory's viewDelegates. Failures on the loaded path are logged through a logger stored on the
 * shared ClientFactory and yield null.
 */
package app.ads.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.ef0;
import com.google.android.gms.internal.ads.o00;
import com.google.android.gms.internal.ads.q00;
import com.google.android.gms.internal.ads.s00;
import com.google.android.gms.internal.ads.t00;
import com.google.android.gms.internal.ads.xw;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import loader.DynamicLoadException;
import loader.DynamicLoader;

public final class NativeAdViewDelegateImpl extends AdLoaderBase {
    public final Context context;
    /**
     * Shared factory. loadAndCreate replaces its logger field on failure, so the new logger is
     * visible to every other holder of the same factory.
     */
    public final ClientFactory delegate;
    public final FrameLayout adLayout;
    public final FrameLayout adOverlayLayout;

    public NativeAdViewDelegateImpl(ClientFactory clientFactory, FrameLayout frameLayout, FrameLayout frameLayout2, Context context2) {
        this.delegate = clientFactory;
        this.adLayout = frameLayout;
        this.adOverlayLayout = frameLayout2;
        this.context = context2;
    }

    @Override 
    public final Object createLocal() {
        // A native_ad_view_delegate event is logged before the local delegate is built.
        ClientFactory.logEvent(this.context, "native_ad_view_delegate");
        return new LocalNativeAdViewDelegate();
    }

    @Override 
    public final Object createRemote(DynamiteCreator adServiceClient) throws RemoteException {
        // Both layouts are wrapped with ObjectWrapper for the call. The context is not passed on
        // this path, unlike in loadAndCreate.
        return adServiceClient.newNativeAdViewDelegate(ObjectWrapper.wrap(this.adLayout), ObjectWrapper.wrap(this.adOverlayLayout));
    }

    @Override 
    @androidx.annotation.Nullable
    public final Object loadAndCreate() throws RemoteException {
        q00 nativeAdViewDelegate;
        xw.a(this.context);
        if (((Boolean) ClientContext.getFlags().a(xw.Ba)).booleanValue()) {
            try {
                IObjectWrapper contextWrapper = ObjectWrapper.wrap(this.context);
                IObjectWrapper layoutWrapper = ObjectWrapper.wrap(this.adLayout);
                IObjectWrapper overlayWrapper = ObjectWrapper.wrap(this.adOverlayLayout);
                // The binder from DynamicLoader goes through s00.J6. h3 is then called with the
                // three wrappers and the fixed integer 244410000, and its result goes through
                // o00.J6.
                nativeAdViewDelegate = o00.J6(((t00) DynamicLoader.load(this.context, "com.google.android.gms.ads.ChimeraNativeAdViewDelegateCreatorImpl",
                        binder -> s00.J6((IBinder) binder))).h3(contextWrapper, layoutWrapper, overlayWrapper, 244410000));
                return nativeAdViewDelegate;
            } catch (DynamicLoadException | RemoteException | NullPointerException e) {
                this.delegate.logger = ef0.c(this.context);
                this.delegate.logger.b(e, "ClientApiBroker.createNativeAdViewDelegate");
                return null;
            }
        } else {
            // With the flag off nothing is caught here, so any exception from viewDelegates
            // reaches the caller.
            ClientFactory clientFactory = this.delegate;
            Context context2 = this.context;
            FrameLayout frameLayout = this.adLayout;
            FrameLayout frameLayout2 = this.adOverlayLayout;
            return clientFactory.viewDelegates.createNativeAdViewDelegate(context2, frameLayout, frameLayout2);
        }
    }
}
