package app.vision;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.mlkit_vision_common.oc_2;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Fixed-size holder of exactly three items; getItems exposes them as a List in constructor order.
 */
public class TripleList<T> {
    public final oc_2 items;

    @NonNull
    public List<T> getItems() {
        return items;
    }

    /**
     * Constructor for a set of three same-type items.
     *
     * @param item0 the first item
     * @param item1 the second item
     * @param item2 the third item
     */
    @KeepForSdk
    public TripleList(@NonNull T item0, @NonNull T item1, @NonNull T item2) {
        // Items are stored in the order given: index 0, 1, 2 match item0, item1, item2.
        items = oc_2.o(item0, item1, item2);
    }

}
