/*
 * Groups the masks of one segmentation with an optional confidence buffer and an optional
 * foreground bitmap.
 */
package app.segmentation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.FloatBuffer;
import java.util.List;

public class SegmentationResult {
  public final List masks;
  @Nullable public final FloatBuffer confidenceMask;
  @Nullable public final Bitmap foregroundBitmap;

  public SegmentationResult(@NonNull List masks, @Nullable FloatBuffer confidenceMask, @Nullable Bitmap foregroundBitmap) {
    this.masks = masks;
    this.confidenceMask = confidenceMask;
    this.foregroundBitmap = foregroundBitmap;
  }

  @Nullable
  public Bitmap getForegroundBitmap() {
    return this.foregroundBitmap;
  }

  @Nullable
  public FloatBuffer getConfidenceMask() {
    return this.confidenceMask;
  }

  /**
   * Returns the list passed to the constructor, uncopied, typed as MaskResult elements; nothing
   * checks what it holds.
   */
  @NonNull
  public List<MaskResult> getMasks() {
    return this.masks;
  }
}
