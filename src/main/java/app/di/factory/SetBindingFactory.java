package app.di.factory;

import gg.d_2;
import gg.g_2;

import java.util.Set;

import mlkit.registry.ComponentRegistry;

/** Factory implementation for the {@code ComponentRegistry} binding, reading constructor dependencies from the container. */
public final class SetBindingFactory implements g_2 {
    public static final SetBindingFactory INSTANCE = new SetBindingFactory();

    @Override
    public Object a(d_2 container) {
        // The Set holds every Registration bound in the container and is handed to
        // ComponentRegistry as the set of registrations.
        Set registrations = container.e(ComponentRegistry.Registration.class);
        return new ComponentRegistry(registrations);
    }
}
