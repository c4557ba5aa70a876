/*
 * Maps each content kind to its JSON asset path under json/ and reads that asset into a string.
 * Callers pass the path from getJsonFromAssets to loadJSONFromAsset.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class JsonConfig {
    /**
     * Each of the 13 TYPE constants has a case, so the empty default path is not reached for a
     * non-null type; a null type throws from the switch.
     */
    public static String getJsonFromAssets(TYPE type) {
        String fileName = "";
        switch (type) {
            case FILTER:
                fileName = "json/filter.json";
                break;
            case PATTERN:
                fileName = "json/pattern_bg.json";
                break;
            case BORDER_STYLE:
                fileName = "json/border_style.json";
                break;
            case BORDER_FRAME:
                fileName = "json/border_frame.json";
                break;
            case STICKER:
                fileName = "json/sticker.json";
                break;
            case BACKGROUND:
                fileName = "json/background.json";
                break;
            case PORTRAIT:
                fileName = "json/portrait.json";
                break;
            case TEXT:
                fileName = "json/text.json";
                break;
            case COLLAGE:
                fileName = "json/collage.json";
                break;
            case TEMPLATE:
                fileName = "json/template.json";
                break;
            case SPIRAL:
                fileName = "json/spiral.json";
                break;
            case CUTOUT:
                fileName = "json/cutout.json";
                break;
            case SHAPE:
                fileName = "json/shape.json";
                break;
        }
        return fileName;
    }

    public static String loadJSONFromAsset(Context context, String fileName) {
        String json;
        try {
            // The asset is read with one read call into a buffer sized by available(), then
            // decoded as UTF-8. An IOException while opening or reading returns null, so callers
            // must check before parsing.
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * A new constant also needs a case in getJsonFromAssets, or it resolves to an empty path.
     */
    public enum TYPE {
        FILTER, PATTERN, BORDER_STYLE, BORDER_FRAME, STICKER, TEXT, COLLAGE, TEMPLATE, SPIRAL, CUTOUT, SHAPE, BACKGROUND, PORTRAIT
    }
}
