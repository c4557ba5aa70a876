package app.di.factory;

import gg.d_2;
import gg.g_2;

import mlkit.model.ModelFileSource;

/** Factory implementation for the {@code ModelFileSource} binding, obtained from {@code ModelFileSource.create()}. */
public final class StaticProviderFactory implements g_2 {
    public static final StaticProviderFactory INSTANCE = new StaticProviderFactory();

    @Override
    public Object a(d_2 container) {
        // Each call goes through the static create() method instead of a constructor and takes
        // nothing from the container.
        return ModelFileSource.create();
    }
}
