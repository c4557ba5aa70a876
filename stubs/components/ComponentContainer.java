// Stand-in for firebase-components' ComponentContainer, as tracing/TracingComponentRegistrar names
// it.
package components;

public interface ComponentContainer {
}
