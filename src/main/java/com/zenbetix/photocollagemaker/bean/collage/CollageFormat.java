/*
 * Builds the relative path of a collage layout file.
 */
package com.zenbetix.photocollagemaker.bean.collage;

import java.util.Locale;

public class CollageFormat {

    private static final String PREFIX = "collage/";

    /**
     * For example, folder "grid" and name "a1" give "collage/grid/a1.xml". Locale.US keeps the
     * output the same on any device locale.
     */
    public static String getSvgPath(String categoryFolder, String svgPath) {
        return String.format(Locale.US,
                "%s%s/%s%s",
                PREFIX,
                categoryFolder,
                svgPath,
                ".xml");
    }
}
