/*
 * Turns a style name into its thumbnail, frame and mask asset paths by joining a fixed folder, the
 * prefix for that part from StyleConfig, the name and the extension.
 */
package com.zenbetix.photocollagemaker.bean.style;

import android.content.Context;

import java.util.Locale;

/**
 * Builds style asset paths as prefix, part, name, extension.
 */
public class StyleFormat {
    private static final String PREFIX = "style/";

    /**
     * None of the three builders uses the context argument; Locale.US keeps the result the same
     * whatever the device locale.
     */
    public static String getStyleThumbPath(Context context, String name, StyleConfig config) {
        // Example: thumb "thumb_", name "1", ext ".webp" gives "style/thumb_1.webp".
        return String.format(Locale.US, "%s%s%s%s", PREFIX, config.file_thumb, name, config.extension_file);
    }

    public static String getStyleFramePath(Context context, String name, StyleConfig config) {
        return String.format(Locale.US, "%s%s%s%s", PREFIX, config.file_frame, name, config.extension_file);
    }

    public static String getStyleMaskPath(Context context, String name, StyleConfig config) {
        return String.format(Locale.US, "%s%s%s%s", PREFIX, config.file_mask, name, config.extension_file);
    }
}
