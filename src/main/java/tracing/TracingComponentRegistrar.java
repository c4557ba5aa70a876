/*
 * Wraps each component definition from a registrar so that building the component runs inside an
 * Android trace section named after it. Definitions with a null name pass through unchanged. The
 * output keeps the registrar's order.
 */
package tracing;

import android.os.Trace;

import com.google.firebase.components.ComponentRegistrar;

import components.ComponentContainer;
import components.ComponentDefinition;
import components.ComponentProcessor;

import java.util.ArrayList;
import java.util.List;

public class TracingComponentRegistrar implements ComponentProcessor {

  @Override
  public List<ComponentDefinition<?>> processRegistrar(ComponentRegistrar registrar) {
    ArrayList<ComponentDefinition<?>> components = new ArrayList<>();
    for (final ComponentDefinition<?> component : registrar.getComponents()) {
      ComponentDefinition<?> traced = component;
      String name = component.name;
      if (name != null) {
        // The lambda captures the original definition, so the wrapper calls the original factory
        // rather than itself.
        traced = component.withFactory((container) -> traceComponent(name, component, container));
      }
      components.add(traced);
    }
    return components;
  }

  /**
   * Does the same work as traceComponent, with identical arguments.
   */
  public static Object trace(
      String name, ComponentDefinition<?> component, ComponentContainer container) {
    return traceComponent(name, component, container);
  }

  // Creates the component inside a trace section named after it.
  public static Object traceComponent(
      String name, ComponentDefinition<?> component, ComponentContainer container) {
    try {
      // The section opens in the try block and closes in finally, so it ends even when the factory
      // throws.
      Trace.beginSection(name);
      return component.factory.create(container);
    } finally {
      Trace.endSection();
    }
  }
}
