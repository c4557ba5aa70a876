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
        if (result != small) {
            small.recycle();
        }
        return result;
    }

    /**
     * Alias of blur.
     */
    public static Bitmap b(Context context, Bitmap source, int radius) {
        return blur(context, source, radius);
    }

    /**
     * Blurs the ARGB pixels in place: a horizontal then a vertical pass, each weighting the
     * neighbours within radius by a triangle (1, 2, .., radius + 1, .., 2, 1). Edge pixels repeat
     * outside the image.
     */
    private static void stackBlur(int[] pix, int w, int h, int radius) {
        int wm = w - 1;
        int hm = h - 1;
        int div = radius + radius + 1;
        int r1 = radius + 1;
        int divsum = r1 * r1;
        int[] a = new int[w * h];
        int[] r = new int[w * h];
        int[] g = new int[w * h];
        int[] b = new int[w * h];
        int[] vmin = new int[Math.max(w, h)];
        int[][] stack = new int[div][4];

        int yw = 0;
        int yi = 0;
        for (int y = 0; y < h; y++) {
            int asum = 0, rsum = 0, gsum = 0, bsum = 0;
            int ainsum = 0, rinsum = 0, ginsum = 0, binsum = 0;
            int aoutsum = 0, routsum = 0, goutsum = 0, boutsum = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = p >>> 24;
                sir[1] = (p >> 16) & 0xff;
                sir[2] = (p >> 8) & 0xff;
                sir[3] = p & 0xff;
                int rbs = r1 - Math.abs(i);
                asum += sir[0] * rbs;
                rsum += sir[1] * rbs;
                gsum += sir[2] * rbs;
                bsum += sir[3] * rbs;
                if (i > 0) {
                    ainsum += sir[0];
                    rinsum += sir[1];
                    ginsum += sir[2];
                    binsum += sir[3];
                } else {
                    aoutsum += sir[0];
                    routsum += sir[1];
                    goutsum += sir[2];
                    boutsum += sir[3];
                }
            }
            int stackpointer = radius;
            for (int x = 0; x < w; x++) {
                a[yi] = asum / divsum;
                r[yi] = rsum / divsum;
                g[yi] = gsum / divsum;
                b[yi] = bsum / divsum;

                asum -= aoutsum;
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                int[] sir = stack[(stackpointer - radius + div) % div];
                aoutsum -= sir[0];
                routsum -= sir[1];
                goutsum -= sir[2];
                boutsum -= sir[3];

                if (y == 0) {
                    vmin[x] = Math.min(x + r1, wm);
                }
                int p = pix[yw + vmin[x]];
                sir[0] = p >>> 24;
                sir[1] = (p >> 16) & 0xff;
                sir[2] = (p >> 8) & 0xff;
                sir[3] = p & 0xff;

                ainsum += sir[0];
                rinsum += sir[1];
                ginsum += sir[2];
                binsum += sir[3];

                asum += ainsum;
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                aoutsum += sir[0];
                routsum += sir[1];
                goutsum += sir[2];
                boutsum += sir[3];

                ainsum -= sir[0];
                rinsum -= sir[1];
                ginsum -= sir[2];
                binsum -= sir[3];

                yi++;
            }
            yw += w;
        }

        for (int x = 0; x < w; x++) {
            int asum = 0, rsum = 0, gsum = 0, bsum = 0;
            int ainsum = 0, rinsum = 0, ginsum = 0, binsum = 0;
            int aoutsum = 0, routsum = 0, goutsum = 0, boutsum = 0;
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = a[yi];
                sir[1] = r[yi];
                sir[2] = g[yi];
                sir[3] = b[yi];
                int rbs = r1 - Math.abs(i);
                asum += a[yi] * rbs;
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (i > 0) {
                    ainsum += sir[0];
                    rinsum += sir[1];
                    ginsum += sir[2];
                    binsum += sir[3];
                } else {
                    aoutsum += sir[0];
                    routsum += sir[1];
                    goutsum += sir[2];
                    boutsum += sir[3];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            int stackpointer = radius;
            for (int y = 0; y < h; y++) {
                pix[yi] = ((asum / divsum) << 24) | ((rsum / divsum) << 16) | ((gsum / divsum) << 8) | (bsum / divsum);

                asum -= aoutsum;
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                int[] sir = stack[(stackpointer - radius + div) % div];
                aoutsum -= sir[0];
                routsum -= sir[1];
                goutsum -= sir[2];
                boutsum -= sir[3];

                if (x == 0) {
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = x + vmin[y];
                sir[0] = a[p];
                sir[1] = r[p];
                sir[2] = g[p];
                sir[3] = b[p];

                ainsum += sir[0];
                rinsum += sir[1];
                ginsum += sir[2];
                binsum += sir[3];

                asum += ainsum;
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                aoutsum += sir[0];
                routsum += sir[1];
                goutsum += sir[2];
                boutsum += sir[3];

                ainsum -= sir[0];
                rinsum -= sir[1];
                ginsum -= sir[2];
                binsum -= sir[3];

                yi += w;
            }
        }
    }
}
