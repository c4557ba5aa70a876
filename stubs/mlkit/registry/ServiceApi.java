// Stand-in for the model type (CustomRemoteModel) app/di/factory/MultiBindingFactory registers a
// manager for.
package mlkit.registry;

public class ServiceApi {
}
