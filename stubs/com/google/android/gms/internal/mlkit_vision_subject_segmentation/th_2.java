/* Stand-in for ML Kit subject segmentation's options message, built by {@link rh_2}. */
package com.google.android.gms.internal.mlkit_vision_subject_segmentation;

public final class th_2 {

  public final boolean categoryMask;
  public final boolean confidenceMask;
  public final boolean foregroundOptionsSet;
  public final boolean foregroundOnly;
  public final boolean confidenceOnly;

  th_2(rh_2 builder) {
    categoryMask = builder.a;
    confidenceMask = builder.b;
    foregroundOptionsSet = builder.c;
    foregroundOnly = builder.d;
    confidenceOnly = builder.e;
  }
}
