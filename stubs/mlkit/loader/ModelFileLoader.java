// Stand-in for ML Kit's CustomRemoteModelManager component, as app/di/factory creates and registers
// it.
package mlkit.loader;

import mlkit.model.ModelFileContext;

public class ModelFileLoader {
    public ModelFileLoader(ModelFileContext context) {
    }
}
