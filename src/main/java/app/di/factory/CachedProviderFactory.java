package app.di.factory;

import gg.d_2;
import gg.g_2;

import mlkit.model.ModelFileProvider;
import mlkit.model.ModelFileStore;

/**
 * Factory implementation for the {@code ModelFileProvider} binding, which receives
 * a provider of {@code ModelFileStore} from the container.
 */
public final class CachedProviderFactory implements g_2 {
    public static final CachedProviderFactory INSTANCE = new CachedProviderFactory();

    @Override
    public Object a(d_2 container) {
        // Passes a provider rather than a built store, so the store is resolved when
        // ModelFileProvider asks for it, not here.
        return new ModelFileProvider(container.i(ModelFileStore.class));
    }
}
