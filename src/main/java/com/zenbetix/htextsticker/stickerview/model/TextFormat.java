/*
 * Builds relative paths under fixed font and art prefixes from stored file names. Any method
 * returns an empty string when its file name is null or empty, and Locale.US keeps the formatting
 * independent of the device locale.
 */
package com.zenbetix.htextsticker.stickerview.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class TextFormat {
    private static final String URL_FONT = "text/font/";
    private static final String URL_ART = "text/art/";

    public static String getFontPath(Context context, String fontPath) {
        if (TextUtils.isEmpty(fontPath))
            return "";
        // Example: font path "bold.ttf" becomes "text/font/bold.ttf".
        String url = String.format(Locale.US, "%s%s", URL_FONT, fontPath);
        return url;
    }

    /**
     * Example: folder "neon" and file "thumb.png" give "text/art/neon/thumb.png"; only the file
     * name is checked for emptiness.
     */
    public static String getArtThumbPath(Context context,String category_folder, String artPath) {
        if (TextUtils.isEmpty(artPath))
            return "";
        String url = String.format(Locale.US, "%s%s/%s",URL_ART, category_folder, artPath);
        return url;
    }

    /**
     * Label frames, text patterns, border patterns and shadow patterns all resolve with this same
     * folder/file layout under the art prefix.
     */
    public static String getArtLabelFramePath(Context context,String category_folder, String artPath) {
        if (TextUtils.isEmpty(artPath))
            return "";
        String url = String.format(Locale.US, "%s%s/%s",URL_ART, category_folder, artPath);
        return url;
    }

    public static String getArtPatternPath(Context context,String category_folder, String artPath) {
        if (TextUtils.isEmpty(artPath))
            return "";
        String url = String.format(Locale.US, "%s%s/%s",URL_ART, category_folder, artPath);
        return url;
    }

    public static String getArtBorderPatternPath(Context context,String category_folder, String artPath) {
        if (TextUtils.isEmpty(artPath))
            return "";
        String url = String.format(Locale.US, "%s%s/%s",URL_ART, category_folder, artPath);
        return url;
    }

    public static String getArtShadowPatternPath(Context context,String category_folder, String artPath) {
        if (TextUtils.isEmpty(artPath))
            return "";
        String url = String.format(Locale.US, "%s%s/%s",URL_ART, category_folder, artPath);
        return url;
    }
}
