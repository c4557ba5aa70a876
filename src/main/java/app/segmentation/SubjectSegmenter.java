/*
 * Declares the segmenter contract: a warm-up task, image and frame segmentation tasks yielding
 * SegmentationResult, and close.
 */
package app.segmentation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.OptionalModuleApi;

import androidx.annotation.NonNull;

import app.vision.InputImage;

import detector.Detector;

import media.ImageFrame;

import com.google.android.gms.tasks.Task;

public interface SubjectSegmenter extends Detector<SegmentationResult>, OptionalModuleApi {

  @NonNull
  Task<Void> warmUp();

  /**
   * With the ON_DESTROY annotation, an instance registered as a lifecycle observer has close
   * called when its owner is destroyed.
   */
  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void close();

  @NonNull
  Task<SegmentationResult> segmentImage(@NonNull final InputImage mpImage);

  @NonNull
  Task<SegmentationResult> segmentFrame(@NonNull final ImageFrame imageProxy);

}
