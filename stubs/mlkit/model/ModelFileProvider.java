// Stand-in for ML Kit's ExecutorSelector component (resolves the thread pool when asked), as
// app/di/factory/CachedProviderFactory creates it.
package mlkit.model;

import javax.inject.Provider;

public class ModelFileProvider {
    public ModelFileProvider(Provider<ModelFileStore> store) {
    }
}
