// Stand-in for ML Kit's ExecutorSelector component, as app/di/factory/CachedProviderFactory creates
// it (no member is called).
package mlkit.model;

import javax.inject.Provider;

public class ModelFileProvider {
    public ModelFileProvider(Provider<ModelFileStore> store) {
    }
}
