// Stand-in for play-services-ads' loader of classes from the ads dynamite module, as the
// app/ads/proxy creators call it.
package util;

import android.content.Context;
import android.os.IBinder;

import com.google.android.gms.dynamite.DynamiteModule;

import loader.ObjectTransformer;

public final class DynamicLoader {
    private DynamicLoader() {
    }

    public static Object load(Context context, String className, ObjectTransformer transformer) throws DynamicLoadException {
        try {
            return transformer.transform(instantiate(context, className));
        } catch (DynamiteModule.LoadingException | RuntimeException e) {
            throw new DynamicLoadException(e);
        }
    }

    public static Object loadRemote(Context context, String className, ObjectTransformer transformer) throws RemoteLoadException {
        try {
            return transformer.transform(instantiate(context, className));
        } catch (DynamiteModule.LoadingException | RuntimeException e) {
            throw new RemoteLoadException(e);
        }
    }

    private static IBinder instantiate(Context context, String className) throws DynamiteModule.LoadingException {
        return DynamiteModule.load(context, DynamiteModule.PREFER_REMOTE, "com.google.android.gms.ads.dynamite").instantiate(className);
    }
}
