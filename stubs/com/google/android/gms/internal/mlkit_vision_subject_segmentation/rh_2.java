// Stand-in for ML Kit subject segmentation's options builder (SegmenterOptions): a category mask, b
// confidence mask, c foreground options set, d foreground only, e confidence only, f build.
package com.google.android.gms.internal.mlkit_vision_subject_segmentation;

public final class rh_2 {
    public boolean a;
    public boolean b;
    public boolean c;
    public boolean d;
    public boolean e;

    public th_2 f() {
        // Ignores every flag above, unlike the real builder.
        return new th_2();
    }
}
