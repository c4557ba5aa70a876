// Stand-in for ML Kit's RemoteModelFileManager (the numbered model files of one remote model), as
// mlkit/remote/RemoteModelLoader calls it.
package mlkit.remote;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import java.io.File;

public class ModelFileManager {
    public final RemoteModelFiles files;

    public ModelFileManager(MlKitContext context, RemoteModel remoteModel, ModelConfigProvider validator,
            ModelFileStore store, RemoteModelFiles files) {
        this.files = files;
    }

    // Path of the model file with the highest version number, or null when there is none.
    public String getExistingModelPath() throws MlKitException {
        File latest = null;
        int latestVersion = -1;
        File[] children = files.getRootDir().listFiles();
        if (children != null) {
            for (File child : children) {
                try {
                    int version = Integer.parseInt(child.getName());
                    if (version > latestVersion) {
                        latestVersion = version;
                        latest = child;
                    }
                } catch (NumberFormatException ignored) {
                    // not a model file
                }
            }
        }
        return latest == null ? null : latest.getAbsolutePath();
    }

    // Moves a file from the private temp folder to the model folder.
    public File moveToPrivateFolder(File tempFile) throws MlKitException {
        return files.toPrivateFile(tempFile);
    }

    // Deletes every model file but the given one; true when all of them were deleted.
    public boolean deleteOldModels(File latest) {
        boolean deleted = true;
        File[] children = latest.getParentFile().listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.equals(latest)) {
                    deleted &= child.delete();
                }
            }
        }
        return deleted;
    }

    // Renames the only remaining model file to version 0.
    public File finalizeModelFile(File file) {
        File target = new File(file.getParentFile(), "0");
        return file.equals(target) || file.renameTo(target) ? target : file;
    }

    public void deleteModelFile(File file) {
        file.delete();
    }
}
