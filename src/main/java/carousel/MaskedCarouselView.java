/*
 * Contract for a carousel view masked along x. The mask is set and read as a fraction from 0 to 1,
 * its resulting rectangle is exposed, and one listener is told of changes. Passing null clears
 * that listener.
 */
package carousel;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.FloatRange;

public interface MaskedCarouselView {
    @NonNull
    RectF getMaskRectF();

    @FloatRange(from = 0.0, to = 1.0)
    float getMaskXPercentage();

    void setMaskXPercentage(@FloatRange(from = 0.0, to = 1.0) float maskXFraction);

    void setOnMaskChangedListener(@Nullable OnMaskChangedListener listener);
}
