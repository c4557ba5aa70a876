/*
 * ObjectTransformer that turns a raw IBinder into a MobileAdsSettingManagerCreator for the
 * IMobileAdsSettingManagerCreator descriptor.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;

import loader.ObjectTransformer;

public final class ObjectTransformerMobileAdsSettings implements ObjectTransformer {
    @Override 
    public final Object transform(Object obj) {
        // Any non-binder input fails this cast with ClassCastException; null passes the cast and
        // yields null.
        IBinder iBinder = (IBinder) obj;
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
        // A local implementation is returned as is, and any other binder is wrapped in a new
        // creator.
        if (queryLocalInterface instanceof MobileAdsSettingManagerCreator) {
            return (MobileAdsSettingManagerCreator) queryLocalInterface;
        }
        return new MobileAdsSettingManagerCreator(iBinder);
    }
}
