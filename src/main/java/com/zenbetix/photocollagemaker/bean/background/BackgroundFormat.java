/*
 * Builds the relative path of a background image file.
 */
package com.zenbetix.photocollagemaker.bean.background;

import android.content.Context;

import java.util.Locale;

public class BackgroundFormat {

    private static final String PREFIX_BG = "background/";

    /**
     * Joins the prefix, the category folder and the file name, then appends .webp. For example,
     * folder "nature" and name "bg1" give "background/nature/bg1.webp". Locale.US keeps the result
     * the same on any device locale.
     */
    public static String getFilePathBackground(Context context, String categoryFolder, String filePathBg) {
        return String.format(Locale.US,
                "%s%s/%s%s",
                PREFIX_BG,
                categoryFolder,
                filePathBg,
                ".webp");
    }

}
