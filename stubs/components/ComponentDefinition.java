// Stand-in for firebase-components' Component (a name and the factory that creates it), as
// tracing/TracingComponentRegistrar calls it.
package components;

public class ComponentDefinition<T> {
    public final String name;
    public final Factory factory;

    public ComponentDefinition(String name, Factory factory) {
        this.name = name;
        this.factory = factory;
    }

    // The same component created by another factory.
    public ComponentDefinition<T> withFactory(Factory factory) {
        return new ComponentDefinition<>(name, factory);
    }

    public interface Factory {
        Object create(ComponentContainer container);
    }
}
