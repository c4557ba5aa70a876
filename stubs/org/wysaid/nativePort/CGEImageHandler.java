// Stand-in for the CGE filter library's CGEImageHandler: runs filter rule strings on a bitmap on
// the CPU, with the rules a colour matrix can do (listed below).
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import java.util.Locale;

/**
 * Rules applied: {@code @adjust brightness b} (-1..1, added), {@code @adjust contrast c} (1 =
 * unchanged), {@code @adjust saturation s} (1 = unchanged), {@code @adjust hue degrees} and
 * {@code @adjust exposure e} (times 2^e). The intensity mixes the original (0) with the full filter
 * (1). Every other rule ({@code @curve}, {@code @blend}, the other {@code @adjust} kinds, ...) is
 * left unapplied.
 */
public class CGEImageHandler {
    private Bitmap bitmap;
    private ColorMatrix filter = new ColorMatrix();
    private float intensity = 1f;

    public boolean initWithBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return bitmap != null;
    }

    public void setFilterWithConfig(String config) {
        filter = parse(config);
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** A new ARGB_8888 bitmap: the handler's bitmap with the filter applied at the intensity. */
    public Bitmap getResultBitmap() {
        // Every call filters the full bitmap again on the CPU and returns a new bitmap, where the
        // library renders the filter with OpenGL.
        if (bitmap == null) return null;
        return apply(bitmap, filter, intensity);
    }

    /** Lets go of the bitmap; the handler holds nothing else. */
    public void release() {
        bitmap = null;
    }

    /** The colour matrix of the rules in the config it can do, in their order. */
    private static ColorMatrix parse(String config) {
        ColorMatrix result = new ColorMatrix();
        if (config == null) return result;
        for (String rule : config.split("@")) {
            String[] words = rule.trim().split("\\s+");
            if (words.length < 3 || !words[0].equalsIgnoreCase("adjust")) continue;
            float value;
            try {
                value = Float.parseFloat(words[2]);
            } catch (NumberFormatException e) {
                continue;
            }
            ColorMatrix step = new ColorMatrix();
            switch (words[1].toLowerCase(Locale.ROOT)) {
                case "brightness":
                    float add = value * 255f;
                    step.set(new float[] {1, 0, 0, 0, add, 0, 1, 0, 0, add, 0, 0, 1, 0, add, 0, 0, 0, 1, 0});
                    break;
                case "contrast":
                    float shift = 128f * (1f - value);
                    step.set(new float[] {value, 0, 0, 0, shift, 0, value, 0, 0, shift, 0, 0, value, 0, shift, 0, 0, 0, 1, 0});
                    break;
                case "saturation":
                    step.setSaturation(value);
                    break;
                case "hue":
                    step.set(hueRotation(value));
                    break;
                case "exposure":
                    float gain = (float) Math.pow(2, value);
                    step.setScale(gain, gain, gain, 1f);
                    break;
                // An unsupported rule is skipped without error and the remaining rules still
                // apply, so a config that mixes @curve with @adjust gives only the adjust part,
                // where the library applies both.
                default:
                    continue;
            }
            result.postConcat(step);
        }
        return result;
    }

    /** Luminance-keeping rotation of the hue by the given degrees. */
    private static float[] hueRotation(float degrees) {
        double radians = Math.toRadians(degrees);
        float c = (float) Math.cos(radians);
        float s = (float) Math.sin(radians);
        return new float[] {
            0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0, 0,
            0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0, 0,
            0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0, 0,
            0, 0, 0, 1, 0
        };
    }

    /** Runs the matrix, mixed with identity by the intensity, over every pixel's colour. */
    private static Bitmap apply(Bitmap source, ColorMatrix filter, float intensity) {
        float[] m = filter.getArray();
        float[] id = new ColorMatrix().getArray();
        for (int i = 0; i < m.length; i++) m[i] = id[i] + (m[i] - id[i]) * intensity;
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[14]);
            pixels[i] = (p & 0xff000000) | (nr << 16) | (ng << 8) | nb;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(float v) {
        return v <= 0 ? 0 : v >= 255 ? 255 : Math.round(v);
    }
}
