// Stand-in for firebase-components' ComponentRegistrar, as tracing/TracingComponentRegistrar calls
// it.
package com.google.firebase.components;

import components.ComponentDefinition;

import java.util.List;

public interface ComponentRegistrar {
    List<ComponentDefinition<?>> getComponents();
}
