package app.di.factory;

import gg.d_2;
import gg.g_2;

import mlkit.model.ModelFileStore;

/** Factory implementation for the {@code ModelFileStore} binding, which needs no dependencies from the container. */
public final class DefaultClientFactory implements g_2 {
    public static final DefaultClientFactory INSTANCE = new DefaultClientFactory();

    @Override
    public Object a(d_2 container) {
        // A fresh ModelFileStore comes back on every call, since nothing here caches the instance.
        return new ModelFileStore();
    }
}
