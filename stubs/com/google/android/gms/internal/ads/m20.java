// Stand-in for play-services-ads' remote creator of native ad view delegates (in the ads dynamite
// module), as app/ads/proxy's ClientFactory holds it.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.RemoteCreator;

public final class m20 extends RemoteCreator<t00> {
    public m20() {
        super("com.google.android.gms.ads.NativeAdViewDelegateCreatorImpl");
    }

    @Override
    protected t00 getRemoteCreator(IBinder binder) {
        return s00.J6(binder);
    }

    // The delegate made by the module's creator, or null when the module is unavailable.
    public q00 createNativeAdViewDelegate(Context context, FrameLayout adLayout, FrameLayout overlayLayout) {
        try {
            return o00.J6(getRemoteCreatorInstance(context).h3(ObjectWrapper.wrap(context), ObjectWrapper.wrap(adLayout),
                    ObjectWrapper.wrap(overlayLayout), 244410000));
        } catch (RemoteException | RemoteCreatorException e) {
            return null;
        }
    }
}
