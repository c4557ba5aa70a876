package app.di.factory;

import gg.d_2;
import gg.g_2;

import mlkit.loader.ModelFileLoader;
import mlkit.registry.ComponentRegistry;
import mlkit.registry.ServiceApi;

/** Factory implementation for the {@code Registration} binding, reading constructor dependencies from the container. */
public final class MultiBindingFactory implements g_2 {
    public static final MultiBindingFactory INSTANCE = new MultiBindingFactory();

    @Override
    public Object a(d_2 container) {
        // Registers ServiceApi against a provider of ModelFileLoader, so the loader is resolved
        // when the registry asks for it.
        return new ComponentRegistry.Registration(ServiceApi.class, container.i(ModelFileLoader.class));
    }
}
