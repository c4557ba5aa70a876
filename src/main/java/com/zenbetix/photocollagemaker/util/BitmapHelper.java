/*
 * Decodes asset images and makes new bitmaps: a pattern tiled over a size, an empty transparent
 * canvas and a crop to the visible pixels. It also builds a grayscale colour matrix. Every method
 * works only on its arguments, with no shared state. Each new bitmap is ARGB_8888 and belongs to
 * the caller, who can free it with releaseBitmap.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.zenbetix.photocollagemaker.bean.TrimBitmapItem;

import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {

    /**
     * Decodes an image from the app's assets; returns null when the path is null or the asset is
     * missing or not an image.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps the alpha channel and full colour, at 4 bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including a decode that returns null.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Recycles the bitmap unless it is null or already recycled.
     */
    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * A width x height bitmap filled by repeating the tile from the top-left corner. The tile is
     * left as it is. Returns null for a missing tile or an empty size.
     */
    public static Bitmap createPatternBitmap(Bitmap tile, int width, int height) {
        // A recycled tile can no longer be drawn, so it is treated like a missing one.
        if (tile == null || tile.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // REPEAT on both axes tiles from the origin. A 100x100 tile over 250x120 gives two full
        // columns and half of a third, and one full row and a fifth of a second.
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(0, 0, width, height, paint);
        return result;
    }

    /**
     * A fully transparent width x height bitmap, the empty backdrop a layer is placed on.
     */
    public static Bitmap createBitmapTrans(Context context, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * A 4x5 colour matrix that removes level percent of the saturation: 0 keeps the colours, 100
     * gives gray; values outside 0..100 are clamped.
     */
    public static float[] getColorGrayScaleMatrix(int level) {
        // The level is clamped, then scaled. Level 40 gives gray 0.4 and saturation 0.6. Level 150
        // clamps to 100 and gives saturation 0, fully gray.
        float gray = Math.max(0, Math.min(100, level)) / 100f;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(1f - gray);
        // getArray returns the matrix's 20 values, four rows of five.
        return colorMatrix.getArray();
    }

    /**
     * Crops the bitmap to the bounding box of its non-transparent pixels. The item holds the crop
     * and the box's first and last column and row (inclusive) in the source. Returns null when no
     * pixel is visible.
     */
    public static TrimBitmapItem trimTransparentBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so scanning a 2000x2000 bitmap needs a 16 MB array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The start values lie outside the bitmap, so any visible pixel replaces them, and lastX
        // stays -1 when none is found.
        int firstX = width;
        int firstY = height;
        int lastX = -1;
        int lastY = -1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                // The top byte is the alpha. The unsigned shift keeps it as 0..255, so any alpha
                // from 1 up counts as visible.
                if ((pixels[row + x] >>> 24) != 0) {
                    if (x < firstX) firstX = x;
                    if (x > lastX) lastX = x;
                    if (y < firstY) firstY = y;
                    // Rows are scanned top to bottom, so the current row is always the latest
                    // visible one.
                    lastY = y;
                }
            }
        }
        if (lastX < 0) {
            return null;
        }
        // The bounds are inclusive: pixels visible at (2,3) and (5,7) give a crop 4 wide and 5
        // high starting at (2,3).
        Bitmap trimmed = Bitmap.createBitmap(bitmap, firstX, firstY, lastX - firstX + 1, lastY - firstY + 1);
        return new TrimBitmapItem(trimmed, firstX, firstY, lastX, lastY);
    }
}
