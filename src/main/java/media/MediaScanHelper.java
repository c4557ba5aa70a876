/*
 * Sends single files to the system media scanner. Nothing is scanned until connect has been called
 * and onMediaScannerConnected has drained the queue of waiting paths. scansRunning counts the
 * scans started but not yet completed, and the connection closes only once that count and the
 * queue are both empty. All state is touched only inside synchronized methods, because callers and
 * scanner callbacks share it.
 */
package media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A MediaScannerConnection client that scans single files. The connection is asynchronous, so
 * paths given before it is up wait in a queue, and a disconnect asked for while scans are pending
 * happens once they complete.
 */
public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;
    private final List<String> pendingPaths = new ArrayList<>();
    private int scansRunning = 0;
    private boolean disconnectRequested = false;

    public MediaScanHelper(Context context) {
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    public void connect() {
        connection.connect();
    }

    public synchronized void scanFile(String path) {
        // Null paths are ignored rather than queued.
        if (path == null) return;
        if (connection.isConnected()) {
            // Each started scan is matched by one decrement in onScanCompleted.
            scansRunning++;
            connection.scanFile(path, null);
        } else {
            pendingPaths.add(path);
        }
    }

    public synchronized void disconnect() {
        if (pendingPaths.isEmpty() && scansRunning == 0) {
            connection.disconnect();
        } else {
            // Deferred: onScanCompleted disconnects when the last outstanding scan finishes.
            disconnectRequested = true;
        }
    }

    @Override
    public synchronized void onMediaScannerConnected() {
        for (String path : pendingPaths) {
            scansRunning++;
            connection.scanFile(path, null);
        }
        // Cleared after the loop, since removing entries during the for-each would throw.
        pendingPaths.clear();
    }

    @Override
    public synchronized void onScanCompleted(String path, Uri uri) {
        scansRunning--;
        // Example: two scans are running and disconnect is called, so the flag is set. The first
        // completion leaves 1, and the second leaves 0 and closes the connection.
        if (disconnectRequested && scansRunning <= 0 && pendingPaths.isEmpty()) {
            disconnectRequested = false;
            connection.disconnect();
        }
    }
}
