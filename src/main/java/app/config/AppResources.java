/*
 * Integer constants for five attributes, plus an array that lists the same five values in the same
 * order. Each INDEX_ constant is the position of the matching AttrIds value in ATTRIBUTE_IDS. For
 * example, INDEX_THIRD is 2, and ATTRIBUTE_IDS[2] is 2130968714, the same value as ATTR_THIRD. The
 * array and the indices must be kept in step.
 */
package app.config;

public final class AppResources {
    public static final class AttrIds {
        public static final int ATTR_FIRST = 2130968690;
        public static final int ATTR_SECOND = 2130968691;
        public static final int ATTR_THIRD = 2130968714;
        public static final int ATTR_FOURTH = 2130969610;
        public static final int ATTR_FIFTH = 2130969613;
    }

    public static final class StyleableAttrs {
        public static final int[] ATTRIBUTE_IDS = {2130968690, 2130968691, 2130968714, 2130969610, 2130969613};
        public static final int INDEX_FIRST = 0;
        public static final int INDEX_SECOND = 1;
        public static final int INDEX_THIRD = 2;
        public static final int INDEX_FOURTH = 3;
        public static final int INDEX_FIFTH = 4;
    }
}
