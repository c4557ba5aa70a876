// Stand-in for ML Kit's RemoteModelDownloadManager (the system download of a remote model), as
// mlkit/remote/RemoteModelLoader calls it.
package mlkit.remote;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ModelDownloadTracker {
    private final MlKitContext context;
    private final RemoteModel remoteModel;
    private final ModelFileStore store;
    private final ModelFileManager fileManager;
    private final DownloadManager downloads;

    private ModelDownloadTracker(MlKitContext context, RemoteModel remoteModel, ModelFileStore store,
            ModelFileManager fileManager) {
        this.context = context;
        this.remoteModel = remoteModel;
        this.store = store;
        this.fileManager = fileManager;
        this.downloads = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static ModelDownloadTracker create(MlKitContext context, RemoteModel remoteModel, ModelFileStore store,
            ModelFileManager fileManager, ModelDownloadStatus status) {
        // Drops the status argument, which RemoteModelDownloadManager keeps.
        return new ModelDownloadTracker(context, remoteModel, store, fileManager);
    }

    public Long getDownloadingId() {
        return SharedPrefManager.getInstance(context).getDownloadingModelId(remoteModel);
    }

    public String getDownloadingModelHash() {
        return SharedPrefManager.getInstance(context).getDownloadingModelHash(remoteModel);
    }

    // DownloadManager status of the recorded download, or null when there is none.
    public Integer getDownloadingStatus() {
        return queryInt(getDownloadingId(), DownloadManager.COLUMN_STATUS);
    }

    public int getFailureReason(Long id) {
        Integer reason = queryInt(id, DownloadManager.COLUMN_REASON);
        return reason == null ? 0 : reason;
    }

    // Forgets the recorded download and removes it from the system download list.
    public void clearDownloadState() {
        Long id = getDownloadingId();
        if (id != null && downloads != null) {
            downloads.remove(id);
        }
        SharedPrefManager.getInstance(context).clearDownloadingModelInfo(remoteModel);
    }

    // Copies the downloaded file into the private folder; null when it cannot be read.
    public File moveModelToPrivateFolder(String hash) throws MlKitException {
        Long id = getDownloadingId();
        if (id == null || downloads == null) {
            return null;
        }
        File temp = new File(store.getTempDir(remoteModel), hash);
        try (ParcelFileDescriptor fd = downloads.openDownloadedFile(id);
                InputStream in = new FileInputStream(fd.getFileDescriptor());
                OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            temp.delete();
            return null;
        }
        return fileManager.moveToPrivateFolder(temp);
    }

    // Records the hash as the current model and forgets the download.
    public void markDownloadComplete(String hash) {
        SharedPrefManager.getInstance(context).setLatestModelHash(remoteModel, hash);
        clearDownloadState();
    }

    private Integer queryInt(Long id, String column) {
        if (id == null || downloads == null) {
            return null;
        }
        try (Cursor cursor = downloads.query(new DownloadManager.Query().setFilterById(id))) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getInt(cursor.getColumnIndexOrThrow(column));
        }
    }
}
