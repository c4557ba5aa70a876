/*
 * Callback that receives the new, non-null mask rectangle when a MaskedCarouselView's mask
 * changes.
 */
package carousel;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public interface OnMaskChangedListener {
    void onMaskChanged(@NonNull RectF maskRect);
}
