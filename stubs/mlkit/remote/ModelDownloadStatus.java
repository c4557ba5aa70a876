// Stand-in for ML Kit's ModelInfoRetrieverInterop, as mlkit/remote/RemoteModelLoader looks it up in
// the MlKitContext (it only passes it on).
package mlkit.remote;

public interface ModelDownloadStatus {
}
