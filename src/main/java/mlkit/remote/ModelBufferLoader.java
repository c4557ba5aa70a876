package mlkit.remote;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.nio.MappedByteBuffer;

import com.google.mlkit.common.MlKitException;

/**
 * Interface to load buffer from local model file.
 * For internal use only.
 *
 * @hide
 */
@KeepForSdk
public interface ModelBufferLoader {
    /**
     * Must return a buffer; failure to read the file at the given path is signalled by throwing
     * MlKitException.
     */
    @NonNull
    @KeepForSdk
    MappedByteBuffer loadBuffer(@NonNull String path) throws MlKitException;
}
