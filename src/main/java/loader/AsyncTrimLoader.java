/*
 * Produces an original bitmap and its foreground cutout on a new thread and delivers both to a
 * callback on the main thread. start decodes the Uri only when no bitmap was given, then runs a
 * subject segmenter synchronously on that same thread. Any exception leaves the subject null, and
 * leaves the original null too if decoding failed, but the callback is posted in every case.
 */
package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Tasks;
import com.zenbetix.photocollagemaker.util.ResizeImage;

import app.segmentation.SegmenterFactory;
import app.segmentation.SegmenterOptions;
import app.segmentation.SubjectSegmenter;
import app.vision.InputImage;

/**
 * Loads a picture (the given bitmap, or the Uri decoded within MAX_SIZE) and cuts out its subject
 * off the main thread; both come back on the main thread, the subject null on failure.
 */
public class AsyncTrimLoader {

    /**
     * Width and height bound in pixels for decoding a Uri. A bitmap that is passed in is used at
     * its own size.
     */
    public static final int MAX_SIZE = 1280;

    public final Context context;
    public final Bitmap bitmap;
    public final Uri uri;

    public interface Callback {
        void onLoaded(Bitmap original, Bitmap subject);
    }

    public AsyncTrimLoader(Context context, Bitmap bitmap, Uri uri) {
        this.context = context;
        this.bitmap = bitmap;
        this.uri = uri;
    }

    public void load(Callback callback) {
        // Same as start.
        start(callback);
    }

    public void start(Callback callback) {
        // Bound to the main looper, so the callback reaches the main thread whichever thread calls
        // start.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap original = bitmap;
            Bitmap subject = null;
            try {
                if (original == null && uri != null) {
                    // A given bitmap takes precedence, and the Uri is read only without one.
                    original = new ResizeImage(context).getBitmapFromUri(context, uri, MAX_SIZE, MAX_SIZE);
                }
                if (original != null) {
                    subject = findSubject(original);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into final locals because the posted lambda cannot capture the reassigned
            // variables.
            Bitmap loadedOriginal = original;
            Bitmap loadedSubject = subject;
            mainHandler.post(() -> callback.onLoaded(loadedOriginal, loadedSubject));
        }, "AsyncTrimLoader").start();
    }

    /**
     * Runs on the calling (worker) thread: the segmenter is given a direct executor and asked for
     * the foreground bitmap only.
     */
    private static Bitmap findSubject(Bitmap original) throws Exception {
        SegmenterOptions options = new SegmenterOptions.SegmenterOptionsBuilder()
                .setForegroundOptions(new SegmenterOptions.ForegroundOptions.ForegroundOptionsBuilder()
                        .enableForegroundOnly()
                        .build())
                .setExecutor(Runnable::run)
                .build();
        SubjectSegmenter segmenter = SegmenterFactory.createSegmenter(options);
        try {
            // Tasks.await blocks this worker until segmentation ends and rethrows its failure,
            // which start catches. Rotation 0 takes the bitmap as upright.
            return Tasks.await(segmenter.segmentImage(InputImage.fromBitmap(original, 0))).getForegroundBitmap();
        } finally {
            // Closed even when segmentation throws.
            segmenter.close();
        }
    }
}
