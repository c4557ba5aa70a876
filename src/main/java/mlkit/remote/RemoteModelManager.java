package mlkit.remote;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

import java.util.Set;

import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModel;

/**
 * The interface that defines method for the remote model manager.
 */
@KeepForSdk
public interface RemoteModelManager<RemoteT extends RemoteModel> {

    /**
     * Obtain all the downloaded models.
     *
     * @return Set of downloaded models.
     */
    @KeepForSdk
    @NonNull
    Task<Set<RemoteT>> getDownloadedModels();

    /**
     * Deletes a downloaded remote model file from the device.
     *
     * @param remoteModel The downloaded remote model to delete.
     * @return Task success if deletion succeeds.
     */
    @KeepForSdk
    @NonNull
    Task<Void> deleteModel(@NonNull RemoteT remoteModel);

    /**
     * Downloads a remote model to the device.
     *
     * @param remoteModel        Remote model to download.
     * @param downloadConditions Download conditions to use when to download model.
     * @return Task
     */
    @KeepForSdk
    @NonNull
    Task<Void> downloadModel(@NonNull RemoteT remoteModel, @NonNull DownloadConditions downloadConditions);

    /**
     * Obtain whether the specific remote model is downloaded.
     *
     * @return Task with boolean to indicate whether the specific model is downloaded.
     */
    @KeepForSdk
    @NonNull
    Task<Boolean> isModelDownloaded(@NonNull RemoteT remoteModel);
}
