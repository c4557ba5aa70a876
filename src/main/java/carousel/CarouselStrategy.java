/*
 * Base for carousel strategies. Subclasses build an arrangement from an item-count source and a
 * view, and normalizeOffset gives them a shared 0-to-1 scale.
 */
package carousel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.FloatRange;

public abstract class CarouselStrategy {
    @FloatRange(from = 0.0, to = 1.0)
    public static float normalizeOffset(float offset, float size, float boundary) {
        return 1.0f - ((offset - boundary) / (size - boundary));
    }

    public abstract com.google.android.material.carousel.a_2 createArrangement(@NonNull ItemCountSource itemCountSource, @NonNull View view);
}
