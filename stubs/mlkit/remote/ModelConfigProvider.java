// Stand-in for ML Kit's ModelValidator, as mlkit/remote/RemoteModelLoader names it (it only passes
// it on).
package mlkit.remote;

public interface ModelConfigProvider {
}
