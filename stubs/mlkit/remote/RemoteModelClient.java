// Stand-in for ML Kit's ModelFileHelper component, as app/di/factory/ServiceBindingFactory creates it.
package mlkit.remote;

import mlkit.model.ModelFileContext;

public class RemoteModelClient {
    public final ModelFileContext context;

    public RemoteModelClient(ModelFileContext context) {
        this.context = context;
    }
}
