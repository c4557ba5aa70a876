// Stand-in for ML Kit's MlKitThreadPool component, as app/di/factory/DefaultClientFactory creates
// it.
package mlkit.model;

public class ModelFileStore {
}
