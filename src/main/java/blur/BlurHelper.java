/*
 * Blurs a bitmap on the CPU: blur shrinks it, runs stackBlur on its pixels and scales back,
 * recycling its intermediates; stackBlur splits each pixel into four 8-bit channels and runs
 * blurLine over every row, then every column.
 */
package blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stack blur on the CPU. The image is blurred at half size with half the radius and scaled back,
 * which looks the same for a blur and costs a quarter of the work.
 */
public class BlurHelper {

    private static final float SCALE = 0.5f;

    /**
     * Returns a new bitmap the size of source, blurred with the given radius in source pixels.
     * The source is left as it is. A radius below 1 gives an unblurred copy; a null source gives
     * null.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int smallWidth = Math.max(1, Math.round(width * SCALE));
        int smallHeight = Math.max(1, Math.round(height * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(source, smallWidth, smallHeight, true);
        // createScaledBitmap can return the source itself when the size is unchanged, as for a 1x1
        // image; the copy keeps the recycle below off the source.
        if (small == source) {
            small = source.copy(Bitmap.Config.ARGB_8888, true);
        }
        int smallRadius = Math.round(radius * SCALE);
        if (smallRadius >= 1) {
            int[] pixels = new int[smallWidth * smallHeight];
            small.getPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
            stackBlur(pixels, smallWidth, smallHeight, smallRadius);
            Bitmap blurred = Bitmap.createBitmap(smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
            blurred.setPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
            small.recycle();
            small = blurred;
        }
        Bitmap result = Bitmap.createScaledBitmap(small, width, height, true);
        // The upscale too may return its input, which must then not be recycled.
        if (result != small) {
            small.recycle();
        }
        return result;
    }

    /**
     * Blurs the ARGB pixels in place: a horizontal then a vertical pass, each weighting the
     * neighbours within radius by a triangle (1, 2, .., radius + 1, .., 2, 1). Edge pixels repeat
     * outside the image.
     */
    private static void stackBlur(int[] pix, int w, int h, int radius) {
        int[] channel = new int[w * h];
        int[] blurred = new int[w * h];
        int[] result = new int[w * h];
        int[] stack = new int[radius + radius + 1];
        // Shifts 0, 8, 16 and 24 take blue, green, red and alpha of the ARGB int.
        for (int shift = 0; shift < 32; shift += 8) {
            for (int i = 0; i < channel.length; i++) {
                channel[i] = (pix[i] >>> shift) & 0xff;
            }
            for (int y = 0; y < h; y++) {
                blurLine(channel, blurred, y * w, 1, w, radius, stack);
            }
            for (int x = 0; x < w; x++) {
                blurLine(blurred, channel, x, w, h, radius, stack);
            }
            for (int i = 0; i < result.length; i++) {
                // Each channel fills its own byte of the zeroed result, so OR rebuilds the pixel.
                result[i] |= channel[i] << shift;
            }
        }
        System.arraycopy(result, 0, pix, 0, result.length);
    }

    /**
     * Blurs one row or column of one channel from src into dst: the n values from start, step
     * apart. The end values repeat beyond the ends.
     */
    private static void blurLine(int[] src, int[] dst, int start, int step, int n, int radius, int[] stack) {
        int div = radius + radius + 1;
        int r1 = radius + 1;
        // The weights add up to (radius + 1) squared: 1, 2, 1 makes 4 for radius 1.
        int divsum = r1 * r1;
        int last = n - 1;
        int sum = 0;
        int inSum = 0;
        int outSum = 0;
        // The first window is centred on element 0 with clamped indices: values 10, 20, 30 at
        // radius 1 give 10, 10, 20, sum 50, first output 50 / 4 = 12.
        for (int i = -radius; i <= radius; i++) {
            int value = src[start + Math.min(last, Math.max(i, 0)) * step];
            stack[i + radius] = value;
            sum += value * (r1 - Math.abs(i));
            // inSum holds the values right of centre, outSum the centre and those left of it.
            if (i > 0) {
                inSum += value;
            } else {
                outSum += value;
            }
        }
        int stackpointer = radius;
        for (int k = 0; k < n; k++) {
            dst[start + k * step] = sum / divsum;
            // Stepping right lowers every left and centre weight by one, dropping the leftmost to
            // zero.
            sum -= outSum;
            // The stack is circular: the leftmost slot's value leaves and the entering value takes
            // its place.
            int stackstart = (stackpointer - radius + div) % div;
            outSum -= stack[stackstart];
            int value = src[start + Math.min(k + r1, last) * step];
            stack[stackstart] = value;
            inSum += value;
            // Right weights each rise by one, the new value entering at 1; in the example the sum
            // becomes 80 and the next output 20.
            sum += inSum;
            stackpointer = (stackpointer + 1) % div;
            // The new centre moves from the right-side sum to the left-side sum.
            value = stack[stackpointer];
            outSum += value;
            inSum -= value;
        }
    }
}
