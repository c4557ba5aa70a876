/*
 * Builds spiral file paths from the prefix, the category folder and a slash, followed by the
 * config's part name, the item name and the extension, with no separators between the last three.
 */
package com.zenbetix.photocollagemaker.bean.spiral;

import android.content.Context;

import java.util.Locale;

public class SpiralFormat {
    private static final String PREFIX = "spiral/";

    public static String getFileThumbPath(Context context, String category_folder, String name, SpiralConfig config) {
        // For example, folder "c", file_thumb "t_", name "n" and extension ".png" give
        // "spiral/c/t_n.png".
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX, category_folder, config.file_thumb, name, config.extension_file);
    }

    public static String getFileBackPath(Context context, String category_folder, String name, SpiralConfig config) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX, category_folder, config.file_back, name, config.extension_file);
    }

    public static String getFileFrontPath(Context context, String category_folder, String name, SpiralConfig config) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX, category_folder, config.file_front, name, config.extension_file);
    }
}
