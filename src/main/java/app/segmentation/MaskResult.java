/*
 * Holds one mask in final fields: an optional confidence buffer, an optional category bitmap, and
 * the width, height, stride and format describing them.
 */
package app.segmentation;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.nio.FloatBuffer;

/** A class containing results of a segmentation operation. */
public class MaskResult {
  @Nullable public final FloatBuffer confidenceMask;
  @Nullable public final Bitmap categoryMask;
  public final int width;
  public final int height;
  public final int format;
  public final int stride;

  /**
   * Stride comes before format in the arguments while the fields are declared the other way round;
   * swapping two ints here still compiles.
   */
  public MaskResult(
      @Nullable FloatBuffer confidenceMask,
      @Nullable Bitmap categoryMask,
      int width,
      int height,
      int stride,
      int format) {
    this.confidenceMask = confidenceMask;
    this.categoryMask = categoryMask;
    this.width = width;
    this.height = height;
    this.stride = stride;
    this.format = format;
  }

  @Nullable
  public Bitmap getCategoryMask() {
    return categoryMask;
  }

  @Nullable
  public FloatBuffer getConfidenceMask() {
    return confidenceMask;
  }

  public int getHeight() {
    return height;
  }

  public int getStride() {
    return stride;
  }

  public int getFormat() {
    return format;
  }

  public int getWidth() {
    return width;
  }
}
