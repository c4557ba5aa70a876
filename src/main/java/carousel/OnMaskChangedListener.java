package carousel;

import android.graphics.RectF;

import e.o0_2;

/**
 * Called with the non-null rectangle after the mask changes.
 */
public interface OnMaskChangedListener {
    void onMaskChanged(@o0_2 RectF maskRect);
}
