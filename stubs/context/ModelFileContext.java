// Stand-in for ML Kit's component context (MlKitContext), as SegmenterFactory names it: get hands
// out the one instance of a component class, made on first use with its no-argument constructor.
package context;

import java.util.HashMap;
import java.util.Map;

public class ModelFileContext {
    private static final ModelFileContext INSTANCE = new ModelFileContext();

    private final Map<Class<?>, Object> components = new HashMap<>();

    public static ModelFileContext getInstance() {
        // Needs no initialising, unlike MlKitContext.getInstance, which throws
        // IllegalStateException before initialization.
        return INSTANCE;
    }

    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No component for " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
