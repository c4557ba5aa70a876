package carousel;

import android.graphics.RectF;

import e.o0_2;
import e.q0_2;
import e.x_2;

/**
 * A view whose mask is set as a fraction from 0 to 1 of its width.
 */
public interface MaskedCarouselView {
    @o0_2
    RectF getMaskRectF();

    @x_2(from = 0.0, to = 1.0)
    float getMaskXPercentage();

    void setMaskXPercentage(@x_2(from = 0.0, to = 1.0) float maskXFraction);

    /**
     * The listener parameter is nullable.
     */
    void setOnMaskChangedListener(@q0_2 OnMaskChangedListener listener);
}
