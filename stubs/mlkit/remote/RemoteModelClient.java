// Stand-in for ML Kit's ModelFileHelper component, as app/di/factory/ServiceBindingFactory creates
// it.
package mlkit.remote;

import mlkit.model.ModelFileContext;

public class RemoteModelClient {
    public RemoteModelClient(ModelFileContext context) {
    }
}
