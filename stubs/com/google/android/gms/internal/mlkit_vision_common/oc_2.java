// Stand-in for ML Kit vision-common's immutable list, as TripleList names it: o = the list of the
// given items, in order.
package com.google.android.gms.internal.mlkit_vision_common;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class oc_2<E> extends AbstractList<E> {
    private final List<E> items;

    private oc_2(List<E> items) {
        this.items = items;
    }

    public static <E> oc_2<E> o(E item0, E item1, E item2) {
        // Accepts null items, unlike Guava-style ImmutableList.of, which throws
        // NullPointerException.
        List<E> items = new ArrayList<>(3);
        items.add(item0);
        items.add(item1);
        items.add(item2);
        return new oc_2<>(Collections.unmodifiableList(items));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
