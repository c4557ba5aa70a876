// Stand-in for ML Kit's RemoteModelManager (the managers registered per model type), as
// app/di/factory creates it and its Registration entries.
package mlkit.registry;

import java.util.Set;

import javax.inject.Provider;

public class ComponentRegistry {
    public final Set<Registration> registrations;

    public ComponentRegistry(Set<Registration> registrations) {
        this.registrations = registrations;
    }

    public static class Registration {
        public final Class<?> type;
        public final Provider<?> manager;

        public Registration(Class<?> type, Provider<?> manager) {
            this.type = type;
            this.manager = manager;
        }
    }
}
