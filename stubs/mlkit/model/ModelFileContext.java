// Stand-in for ML Kit's MlKitContext as the app/di/factory component factories name it (a
// dependency they pass on).
package mlkit.model;

public interface ModelFileContext {
}
