package app.di.factory;

import gg.d_2;
import gg.g_2;

import mlkit.model.ModelDownloader;
import mlkit.model.ModelFileSource;

/** Factory implementation for the {@code ModelDownloader.Builder} binding, reading constructor dependencies from the container. */
public final class NestedBindingFactory implements g_2 {
    public static final NestedBindingFactory INSTANCE = new NestedBindingFactory();

    @Override
    public Object a(d_2 container) {
        // Each call returns a new Builder wrapping the ModelFileSource resolved from the
        // container.
        return new ModelDownloader.Builder(container.a(ModelFileSource.class));
    }
}
