// Stand-in for ML Kit's subject segmenter: its model is downloaded at run time, so offline the
// subject is found from the pixels by a flood fill from the border colour.
package provider;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.segmentation.MaskResult;
import app.segmentation.SegmentationResult;
import app.segmentation.SegmenterOptions;
import app.segmentation.SubjectSegmenter;
import app.vision.InputImage;
import media.ImageFrame;

/**
 * The border colour is the per-channel median of the opaque edge pixels; pixels near it (or
 * transparent) that a flood fill from the edge reaches are background, the rest is the subject.
 * Large images are measured on a copy at most {@link #WORK_SIZE} pixels long. With the foreground
 * options the result holds the foreground bitmap (the subject's pixels, transparent elsewhere) and
 * the foreground confidence (1 subject, 0 background); with the subject options, one MaskResult
 * holding the same. Work runs on the options' executor, or a background thread.
 */
public class BorderSubjectSegmenter implements SubjectSegmenter {
    /** Largest colour distance (RGB, 0..255 a channel) from the border colour still background. */
    private static final int TOLERANCE = 60;
    private static final int WORK_SIZE = 1024;
    /** Channels per pixel of the confidence mask. */
    private static final int MASK_FORMAT = 1;
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "subject-segmenter");
        thread.setDaemon(true);
        return thread;
    });

    private final SegmenterOptions options;
    private final Executor executor;

    public BorderSubjectSegmenter(SegmenterOptions options) {
        this.options = options;
        this.executor = options.getExecutor() != null ? options.getExecutor() : BACKGROUND;
    }

    @Override
    public Task<Void> warmUp() {
        return Tasks.forResult(null);
    }

    @Override
    public void close() {}

    @Override
    public Task<SegmentationResult> segmentImage(InputImage image) {
        return Tasks.call(executor, () -> segment(upright(image)));
    }

    /** Camera frames carry no pixels here, so they can't be segmented. */
    @Override
    public Task<SegmentationResult> segmentFrame(ImageFrame frame) {
        return Tasks.forException(new MlKitException("Camera frames are not supported", MlKitException.UNIMPLEMENTED));
    }

    private static Bitmap upright(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (image.getRotationDegrees() == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(image.getRotationDegrees());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private SegmentationResult segment(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) WORK_SIZE / Math.max(width, height));
        Bitmap work = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true)
                : bitmap;
        int workWidth = work.getWidth();
        int workHeight = work.getHeight();
        // Background is found only by colour and reach from the edge, not by a trained model as in
        // ML Kit, so a subject near the border colour that touches the edge is lost, and
        // background enclosed by the subject, such as a gap between arms, stays foreground.
        boolean[] background = findBackground(work);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        FloatBuffer confidence = FloatBuffer.allocate(width * height);
        for (int y = 0; y < height; y++) {
            int workRow = Math.min(workHeight - 1, y * workHeight / height) * workWidth;
            for (int x = 0; x < width; x++) {
                boolean isBackground = background[workRow + Math.min(workWidth - 1, x * workWidth / width)];
                // Confidence is only ever 0 or 1, so the cut-out has hard edges, while ML Kit
                // gives graded confidence between 0 and 1 along the subject's outline.
                confidence.put(isBackground ? 0f : 1f);
                if (isBackground) pixels[y * width + x] = 0;
            }
        }
        confidence.rewind();
        Bitmap foreground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        foreground.setPixels(pixels, 0, width, 0, 0, width, height);

        List<MaskResult> masks = new ArrayList<>();
        // At most one mask is made, spanning the whole image and all subjects together, while ML
        // Kit reports each subject separately with its own bounds.
        if (options.isCategoryMask() || options.isConfidenceMask()) {
            masks.add(new MaskResult(options.isConfidenceMask() ? confidence : null,
                    options.isCategoryMask() ? foreground : null, width, height, width, MASK_FORMAT));
        }
        return new SegmentationResult(masks, options.isConfidenceOnly() ? confidence : null,
                options.isForegroundOnly() ? foreground : null);
    }

    /** Flood fill from the edge through pixels near the border colour; true marks background. */
    private static boolean[] findBackground(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);

        int[] edge = new int[h > 1 ? 2 * w + 2 * Math.max(0, h - 2) : w];
        int edges = 0;
        for (int x = 0; x < w; x++) {
            edge[edges++] = x;
            if (h > 1) edge[edges++] = (h - 1) * w + x;
        }
        for (int y = 1; y < h - 1; y++) {
            edge[edges++] = y * w;
            if (w > 1) edge[edges++] = y * w + w - 1;
        }

        int[][] histogram = new int[3][256];
        int opaque = 0;
        for (int e = 0; e < edges; e++) {
            int p = px[edge[e]];
            if ((p >>> 24) < 128) continue;
            histogram[0][(p >> 16) & 0xff]++;
            histogram[1][(p >> 8) & 0xff]++;
            histogram[2][p & 0xff]++;
            opaque++;
        }
        int[] border = new int[3];
        for (int c = 0; c < 3; c++) {
            int seen = 0;
            for (int v = 0; v < 256; v++) {
                seen += histogram[c][v];
                if (seen * 2 > opaque) {
                    border[c] = v;
                    break;
                }
            }
        }

        boolean[] background = new boolean[w * h];
        int[] queue = new int[w * h];
        int head = 0;
        int tail = 0;
        for (int e = 0; e < edges; e++) {
            int i = edge[e];
            if (!background[i] && isBackgroundColour(px[i], border)) {
                background[i] = true;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int i = queue[head++];
            int x = i % w;
            int y = i / w;
            if (x > 0) tail = visit(i - 1, px, border, background, queue, tail);
            if (x < w - 1) tail = visit(i + 1, px, border, background, queue, tail);
            if (y > 0) tail = visit(i - w, px, border, background, queue, tail);
            if (y < h - 1) tail = visit(i + w, px, border, background, queue, tail);
        }
        return background;
    }

    private static int visit(int i, int[] px, int[] border, boolean[] background, int[] queue, int tail) {
        if (background[i] || !isBackgroundColour(px[i], border)) return tail;
        background[i] = true;
        queue[tail] = i;
        return tail + 1;
    }

    private static boolean isBackgroundColour(int p, int[] border) {
        if ((p >>> 24) < 128) return true;
        int dr = ((p >> 16) & 0xff) - border[0];
        int dg = ((p >> 8) & 0xff) - border[1];
        int db = (p & 0xff) - border[2];
        return dr * dr + dg * dg + db * db <= TOLERANCE * TOLERANCE;
    }
}
