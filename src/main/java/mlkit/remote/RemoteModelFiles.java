package mlkit.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.io.File;

import si.b_2;

/**
 * Interface for model files.
 * For internal use only.
 */
@KeepForSdk
public interface RemoteModelFiles {

    /**
     * The returned directory is never null; failures surface as b_2 rather than as a null return.
     */
    @NonNull
    @KeepForSdk
    File getRootDir() throws b_2;

    /**
     * May return null, so callers must check the result before using it.
     */
    @Nullable
    @KeepForSdk
    File toPrivateFile(@NonNull File file) throws b_2;
}
