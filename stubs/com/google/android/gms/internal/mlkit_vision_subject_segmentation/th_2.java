// Stand-in for ML Kit subject segmentation's options message, built by rh_2; nothing reads it.
package com.google.android.gms.internal.mlkit_vision_subject_segmentation;

public final class th_2 {
}
