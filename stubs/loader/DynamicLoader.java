// Stand-in for play-services-ads' loader of classes from the ads dynamite module, as
// app/ads/proxy/NativeAdViewDelegateImpl calls it.
package loader;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamicLoader {
    private DynamicLoader() {
    }

    // Instantiates the class in the ads module and converts its binder.
    public static Object load(Context context, String className, ObjectTransformer transformer) throws DynamicLoadException {
        try {
            DynamiteModule module = DynamiteModule.load(context, DynamiteModule.PREFER_REMOTE, "com.google.android.gms.ads.dynamite");
            return transformer.transform(module.instantiate(className));
        } catch (DynamiteModule.LoadingException | RuntimeException e) {
            throw new DynamicLoadException(e);
        }
    }
}
