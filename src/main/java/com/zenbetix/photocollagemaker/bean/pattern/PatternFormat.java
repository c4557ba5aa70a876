/*
 * Builds asset-relative background paths from background/, the category folder, a slash, a name
 * and the shared extension.
 */
package com.zenbetix.photocollagemaker.bean.pattern;

import android.content.Context;

import java.util.Locale;

public class PatternFormat {
    public static final String PREFIX = "background/";

    /**
     * Example: folder "dots", thumb_big "big" and extension ".jpg" give "background/dots/big.jpg".
     * getThumbSmall uses thumb_small in its place.
     */
    public static String getThumbBig(Context mContext, String category_folder, PatternConfig patternConfig) {
        return String.format(Locale.US, "%s%s/%s%s", PREFIX, category_folder, patternConfig.thumb_big, patternConfig.extension_file);
    }
    public static String getThumbSmall(Context mContext, String category_folder, PatternConfig PatternConfig) {
        return String.format(Locale.US, "%s%s/%s%s", PREFIX, category_folder, PatternConfig.thumb_small, PatternConfig.extension_file);
    }

    /**
     * Takes the name from file_name rather than from the config, so only extension_file is read
     * from patternConfig.
     */
    public static String getFileChildPath(Context mContext, String category_folder, PatternConfig patternConfig, String file_name) {
        return String.format(Locale.US, "%s%s/%s%s", PREFIX, category_folder, file_name, patternConfig.extension_file);
    }
}
