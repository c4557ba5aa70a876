package app.segmentation;

import androidx.annotation.NonNull;

import context.ModelFileContext;

import provider.SegmenterProvider;

/**
 * Static factory class for creating instances of the segmenter that conform to the Segmenter
 * interface.
 */
public class SegmenterFactory {
  @NonNull
  public static SubjectSegmenter createSegmenter(@NonNull SegmenterOptions segmenterOptions) {
    // Looks up the registered provider each call, so every call returns whatever that provider
    // creates for these options.
    return ModelFileContext.getInstance().get(SegmenterProvider.class).create(segmenterOptions);
  }
}
