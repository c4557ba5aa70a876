/*
 * Orders strings by their position in AdConfig.order. A string missing from the list gets index
 * -1, so it sorts before every listed string; for example, -1 minus 2 gives -3.
 */
package app.ads.proxy;

import ads.AdConfig;

import java.util.Comparator;
import java.util.List;

public final class OrderComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        List list = AdConfig.order;
        return list.indexOf((String) first) - list.indexOf((String) second);
    }
}
