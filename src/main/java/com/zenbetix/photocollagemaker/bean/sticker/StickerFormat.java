/*
 * Builds sticker paths under sticker/<folder>/ by appending a base name and the configured
 * extension. The three methods differ only in which base name they use.
 */
package com.zenbetix.photocollagemaker.bean.sticker;

import android.content.Context;

import java.util.Locale;

public class StickerFormat {
    private static final String PREFIX = "sticker/";

    public static String getFilePath(Context context, String category_folder, String name, StickerConfig config) {
        // For example, folder "a", name "s1" and extension ".png" give "sticker/a/s1.png".
        return String.format(Locale.US, "%s%s/%s%s", PREFIX, category_folder, name, config.extension_file);
    }

    public static String getThumbBig(Context context, String category_folder, StickerConfig config) {
        return String.format(Locale.US, "%s%s/%s%s", PREFIX, category_folder, config.thumb_big, config.extension_file);
    }

    public static String getThumbSmall(Context context, String category_folder, StickerConfig config) {
        return String.format(Locale.US, "%s%s/%s%s", PREFIX, category_folder, config.thumb_small, config.extension_file);
    }

}
