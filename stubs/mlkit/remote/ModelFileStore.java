// Stand-in for ML Kit's ModelFileHelper (where a remote model's files are kept), as
// mlkit/remote/RemoteModelLoader builds it.
package mlkit.remote;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import java.io.File;

public class ModelFileStore {
    private final MlKitContext context;

    public ModelFileStore(MlKitContext context) {
        this.context = context;
    }

    // Private folder a downloaded file is copied to before it is moved into place.
    public File getTempDir(RemoteModel model) {
        File dir = new File(context.getApplicationContext().getNoBackupFilesDir(),
                "com.google.mlkit.remote_models_temp/" + model.getUniqueModelNameForPersist());
        dir.mkdirs();
        return dir;
    }
}
