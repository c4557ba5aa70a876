package mlkit.remote;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.nio.MappedByteBuffer;

import si.b_2;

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
     * b_2.
     */
    @NonNull
    @KeepForSdk
    MappedByteBuffer loadBuffer(@NonNull String path) throws b_2;
}
