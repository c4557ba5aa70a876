// Stand-in for an ML Kit component created by a static factory, as
// app/di/factory/StaticProviderFactory calls it.
package mlkit.model;

public class ModelFileSource {
    public static ModelFileSource create() {
        return new ModelFileSource();
    }
}
