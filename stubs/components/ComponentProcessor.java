// Stand-in for firebase-components' ComponentRegistrarProcessor, as
// tracing/TracingComponentRegistrar implements it.
package components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentProcessor {
    List<ComponentDefinition<?>> processRegistrar(ComponentRegistrar registrar);
}
