// Stand-in for ML Kit's RemoteModelManager (the managers registered per model type), as
// app/di/factory creates it and its Registration entries.
package mlkit.registry;

import java.util.Set;

import javax.inject.Provider;

public class ComponentRegistry {
    public ComponentRegistry(Set<Registration> registrations) {
    }

    public static class Registration {
        public Registration(Class<?> type, Provider<?> manager) {
        }
    }
}
