/*
 * Builds asset-relative paths for cutout images. Each path joins the cutout/ prefix, the category
 * folder, a name part from the config, the item file name and the shared extension.
 */
package com.zenbetix.photocollagemaker.bean.cutout;

import android.content.Context;

import java.util.Locale;

public class CutoutFormat {
    private final static String PREFIX = "cutout/";
    /**
     * Example: folder "animal", file_thumb "thumb_", fileName "cat" and extension ".png" give
     * "cutout/animal/thumb_cat.png". The front and back paths differ only in which config part
     * they use.
     */
    public static String getFileThumbPath(Context context, String category_folder, String fileName, CutoutConfig cutoutConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX, category_folder, cutoutConfig.file_thumb, fileName, cutoutConfig.extension_file);
    }
    public static String getFileFrontPath(Context context, String category_folder, String fileName, CutoutConfig cutoutConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX, category_folder, cutoutConfig.file_front, fileName, cutoutConfig.extension_file);
    }
    public static String getFileBackPath(Context context, String category_folder, String fileName, CutoutConfig cutoutConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX, category_folder, cutoutConfig.file_back, fileName, cutoutConfig.extension_file);
    }
}
