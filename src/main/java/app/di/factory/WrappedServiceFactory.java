package app.di.factory;

import gg.d_2;
import gg.g_2;

import mlkit.loader.ModelFileLoader;
import mlkit.model.ModelFileContext;

/** Factory implementation for the {@code ModelFileLoader} binding, reading constructor dependencies from the container. */
public final class WrappedServiceFactory implements g_2 {
    public static final WrappedServiceFactory INSTANCE = new WrappedServiceFactory();

    @Override
    public Object a(d_2 container) {
        // Each call builds a new loader over the ModelFileContext resolved from the container.
        return new ModelFileLoader(container.a(ModelFileContext.class));
    }
}
