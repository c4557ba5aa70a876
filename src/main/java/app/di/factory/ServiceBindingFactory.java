package app.di.factory;

import gg.d_2;
import gg.g_2;

import mlkit.model.ModelFileContext;
import mlkit.remote.RemoteModelClient;

/** Factory implementation for the {@code RemoteModelClient} binding, reading constructor dependencies from the container. */
public final class ServiceBindingFactory implements g_2 {
    public static final ServiceBindingFactory INSTANCE = new ServiceBindingFactory();

    @Override
    public Object a(d_2 container) {
        // The ModelFileContext dependency is resolved from the container on every call, so each
        // call builds a new client.
        return new RemoteModelClient(container.a(ModelFileContext.class));
    }
}
