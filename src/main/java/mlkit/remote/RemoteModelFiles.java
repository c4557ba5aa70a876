package mlkit.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.io.File;

import com.google.mlkit.common.MlKitException;

/**
 * Interface for model files.
 * For internal use only.
 */
@KeepForSdk
public interface RemoteModelFiles {

    /**
     * The returned directory is never null; failures surface as MlKitException rather than as a null return.
     */
    @NonNull
    @KeepForSdk
    File getRootDir() throws MlKitException;

    /**
     * May return null, so callers must check the result before using it.
     */
    @Nullable
    @KeepForSdk
    File toPrivateFile(@NonNull File file) throws MlKitException;
}
