/*
 * Loads a remote model as a memory-mapped buffer, preferring a freshly downloaded file over the
 * one already stored. One loader exists per model, cached in a static map by getInstance. On each
 * loadModel call it asks the download tracker about any pending download, moves and maps a
 * completed one, and otherwise falls back to the existing model path from the file manager.
 * Mapping is always delegated to the injected ModelBufferLoader, and files that fail to map are
 * deleted before the MlKitException with code 14 is thrown.
 */
package mlkit.remote;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.internal.mlkit_common.ni_2;
import com.google.android.gms.internal.mlkit_common.qi_2;
import com.google.android.gms.internal.mlkit_common.zi_2;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.io.File;
import java.nio.MappedByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for loading remote model.
 *
 * @hide
 */
@KeepForSdk
public class RemoteModelLoader {

    private static final String TAG = "RemoteModelLoader";
    public static final GmsLogger LOGGER = new GmsLogger("RemoteModelLoader", "");
    /**
     * Keyed by getUniqueModelNameForPersist; only touched inside the static synchronized
     * getInstance, which holds the class lock this annotation names.
     */
    @GuardedBy("RemoteModelLoader.class")
    public static final Map loaders = new HashMap<>();

    public final ni_2 logger;
    public final ModelFileManager fileManager;
    public final ModelDownloadTracker downloadManager;
    public final ModelBufferLoader bufferLoader;
    public final MlKitContext context;
    public final RemoteModel remoteModel;

    /**
     * True until a downloaded model is returned once; while true, a newly moved model also
     * triggers deletion of older model files.
     */
    public boolean firstLoad;

    public RemoteModelLoader(
            @NonNull MlKitContext context,
            @NonNull RemoteModel remoteModel,
            @NonNull ModelConfigProvider modelConfigProvider,
            @NonNull ModelBufferLoader bufferLoader,
            @NonNull RemoteModelFiles remoteModelFiles) {
        this.fileManager =
                new ModelFileManager(
                        context, remoteModel, modelConfigProvider, new ModelFileStore(context), remoteModelFiles);
        this.firstLoad = true;
        // Built after fileManager because the tracker receives it, so it can move downloads into
        // the folders the file manager uses.
        this.downloadManager = ModelDownloadTracker.create(
                context, remoteModel, new ModelFileStore(context), fileManager, context.get(ModelDownloadStatus.class));
        this.bufferLoader = bufferLoader;
        this.context = context;
        this.remoteModel = remoteModel;
        this.logger = zi_2.b("common");
    }

    /**
     * Returns an instance of {@link RemoteModelLoader}.
     */
    @NonNull
    @KeepForSdk
    public static synchronized RemoteModelLoader getInstance(
            @NonNull MlKitContext context,
            @NonNull RemoteModel remoteModel,
            @NonNull ModelConfigProvider modelConfigProvider,
            @NonNull ModelBufferLoader bufferLoader,
            @NonNull RemoteModelFiles remoteModelFiles) {
        // A cached loader is returned as is, so later calls for the same model name reuse the
        // collaborators passed on the first call.
        String hash = remoteModel.getUniqueModelNameForPersist();
        if (!loaders.containsKey(hash)) {
            loaders.put(hash, new RemoteModelLoader(context, remoteModel, modelConfigProvider, bufferLoader, remoteModelFiles));
        }
        return (RemoteModelLoader) loaders.get(hash);
    }

    @NonNull
    @KeepForSdk
    public RemoteModel getRemoteModel() {
        return remoteModel;
    }

    /**
     * Loads the remote model.
     **/
    @Nullable
    @KeepForSdk
    @WorkerThread
    public synchronized MappedByteBuffer loadModel() throws MlKitException {
        LOGGER.d(TAG, "Try to load newly downloaded model file.");

        MappedByteBuffer buffer = null;
        // A pending download is handled only when the tracker has both an id and a model hash;
        // otherwise any leftover state is cleared.
        Long id = downloadManager.getDownloadingId();
        String hash = downloadManager.getDownloadingModelHash();
        if (id != null && hash != null) {
            Integer errorCode = downloadManager.getDownloadingStatus();
            // With no status available the download state is dropped and the method falls through
            // to the existing file.
            if (errorCode == null) {
                downloadManager.clearDownloadState();
            } else {
                LOGGER.d(TAG, "Download Status code: " + errorCode.toString());
                // Status 8 moves the file into the private folder and maps it; a null move result
                // leaves buffer null, so the existing model is used.
                if (errorCode == 8) {
                    File downloadedModel = downloadManager.moveModelToPrivateFolder(hash);
                    if (downloadedModel != null) {
                        buffer = mapDownloadedFile(downloadedModel);
                        LOGGER.d(TAG, "Moved the downloaded model to private folder successfully: " + downloadedModel.getParent());
                        downloadManager.markDownloadComplete(hash);
                        // When old models are deleted, the moved file is finalized and mapped
                        // again, and that second buffer replaces the first.
                        if (firstLoad && fileManager.deleteOldModels(downloadedModel)) {
                            LOGGER.d(TAG, "All old models are deleted.");
                            buffer = mapDownloadedFile(fileManager.finalizeModelFile(downloadedModel));
                        }
                    }
                } else if (errorCode == 16) {
                    // Status 16 logs the failure reason for this download id and clears state; any
                    // other status leaves the tracker state untouched.
                    logger.e(qi_2.f(), this.remoteModel, false, downloadManager.getFailureReason(id));
                    downloadManager.clearDownloadState();
                }
            }
        } else {
            LOGGER.d(TAG, "No new model is downloading.");
            downloadManager.clearDownloadState();
        }

        if (buffer == null) {
            LOGGER.d(TAG, "Loading existing model file.");
            String modelFilePath = fileManager.getExistingModelPath();
            if (modelFilePath == null) {
                LOGGER.d(TAG, "No existing model file");
                // Null here means no downloaded or stored model is available.
                return buffer;
            }
            try {
                buffer = mapFile(modelFilePath);
            } catch (Exception e) {
                // The unreadable file is deleted and its stored hash cleared so the next load does
                // not try it again.
                fileManager.deleteModelFile(new File(modelFilePath));
                SharedPrefManager.getInstance(this.context).clearLatestModelHash(this.remoteModel);
                throw new MlKitException("Failed to load an already downloaded model.", 14, e);
            }
        } else {
            // Reached only when a downloaded model was mapped, which ends the old-model cleanup
            // for this loader.
            firstLoad = false;
        }
        return buffer;
    }

    /**
     * Deletes a downloaded file that fails to map, so a bad download is not retried, and rethrows
     * as MlKitException with code 14.
     */
    public final MappedByteBuffer mapDownloadedFile(File file) throws MlKitException {
        try {
            return mapFile(file.getAbsolutePath());
        } catch (Exception e) {
            fileManager.deleteModelFile(file);
            throw new MlKitException("Failed to load newly downloaded model.", 14, e);
        }
    }

    @NonNull
    @WorkerThread
    public final MappedByteBuffer mapFile(@NonNull String modelFilePath) throws MlKitException {
        // Any failure reading the path surfaces as the MlKitException thrown by the buffer loader.
        return this.bufferLoader.loadBuffer(modelFilePath);
    }
}
