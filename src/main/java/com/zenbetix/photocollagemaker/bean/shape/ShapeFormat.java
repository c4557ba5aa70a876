/*
 * Joins the shape/ prefix, the name and the configured extension with no separator, so the
 * extension must carry its own dot; name "x" with ".png" gives "shape/x.png".
 */
package com.zenbetix.photocollagemaker.bean.shape;

import android.content.Context;

import java.util.Locale;

public class ShapeFormat {
    private static final String PREFIX = "shape/";

    public static String getFilePath(Context context, String name, ShapeConfig config) {
        return String.format(Locale.US, "%s%s%s", PREFIX, name, config.extension_file);
    }
}
