/*
 * Builds a relative path for a portrait style by adding a prefix and the .webp extension, so sub
 * "a" returns "portrait/a.webp".
 */
package com.zenbetix.photocollagemaker.bean.portrait;

import android.content.Context;

import java.util.Locale;

public class PortraitFormat {
    private static final String PREFIX_STYLE = "portrait/";

    public static String getStylePath(Context context, String sub) {
        return String.format(Locale.US, "%s%s%s", PREFIX_STYLE, sub, ".webp");
    }
}
