/*
 * Reads the filter presets from their JSON asset and turns the six adjustment values into CGE rule
 * text that is appended to a preset's rule. checkAdjustDefault and getAdjustConfig test the same
 * six equalities, so the first is true exactly when the second returns an empty string.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenbetix.photocollagemaker.bean.EditorItem;
import com.zenbetix.photocollagemaker.bean.filter.FilterRoot;
import com.zenbetix.photocollagemaker.bean.filter.ListFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filter presets and the CGE rule strings for the six adjustments. The adjustments always come in
 * the order brightness, contrast, saturation, vignette, sharpen, temperature; their neutral values
 * are EditorItem.DEFAULT_*.
 */
public class FiltersUtil {

    /**
     * The filter presets from the asset JSON, without the "Original" entry; any failure gives an
     * empty list.
     */
    public static List<ListFilter> getListFilter(Context context) {
        try {
            if (context == null) {
                return new ArrayList<>();
            }
            String path = JsonConfig.getJsonFromAssets(JsonConfig.TYPE.FILTER);
            String jsonFile = JsonConfig.loadJSONFromAsset(context, path);
            if (jsonFile == null) {
                return new ArrayList<>();
            }
            FilterRoot root = new Gson().fromJson(jsonFile, FilterRoot.class);
            if (root == null || root.list_filter == null) {
                return new ArrayList<>();
            }
            // The parsed list is returned as it is, in JSON order.
            return root.list_filter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * True when every value is at its default, so there is nothing to adjust.
     */
    public static boolean checkAdjustDefault(float brightness, float contrast, float saturation,
                                             float vignette, float sharpen, float temp) {
        // The floats are compared exactly, so a slider value that only comes close to a default
        // still counts as changed.
        return brightness == EditorItem.DEFAULT_BRIGHTNESS
                && contrast == EditorItem.DEFAULT_CONTRAST
                && saturation == EditorItem.DEFAULT_SATURATION
                && vignette == EditorItem.DEFAULT_VIGNETTE
                && sharpen == EditorItem.DEFAULT_SHARPEN
                && temp == EditorItem.DEFAULT_TEMP;
    }

    /**
     * CGE rules for the values that differ from their defaults, separated by spaces, for example
     * "@adjust brightness 0.250 @adjust whitebalance -0.400 1". All defaults give "".
     */
    public static String getAdjustConfig(float brightness, float contrast, float saturation,
                                         float vignette, float sharpen, float temp) {
        List<String> rules = new ArrayList<>();
        if (brightness != EditorItem.DEFAULT_BRIGHTNESS) {
            // Locale.US keeps a dot as the decimal mark, since some locales would print 0,250.
            // Three places also round: 0.12345 prints as 0.123.
            rules.add(String.format(Locale.US, "@adjust brightness %.3f", brightness));
        }
        if (contrast != EditorItem.DEFAULT_CONTRAST) {
            rules.add(String.format(Locale.US, "@adjust contrast %.3f", contrast));
        }
        if (saturation != EditorItem.DEFAULT_SATURATION) {
            rules.add(String.format(Locale.US, "@adjust saturation %.3f", saturation));
        }
        if (vignette != EditorItem.DEFAULT_VIGNETTE) {
            // Darkening starts at this distance from the centre and reaches full over 0.6 more.
            rules.add(String.format(Locale.US, "@vignette %.3f 0.6", vignette));
        }
        if (sharpen != EditorItem.DEFAULT_SHARPEN) {
            rules.add(String.format(Locale.US, "@adjust sharpen %.3f", sharpen));
        }
        if (temp != EditorItem.DEFAULT_TEMP) {
            // White balance: temperature, then tint 1 (unchanged).
            rules.add(String.format(Locale.US, "@adjust whitebalance %.3f 1", temp));
        }
        // Rules keep the fixed order of the checks above, whatever order the values changed in.
        // When only contrast 1.2 and vignette 0.3 differ from their defaults, this gives "@adjust
        // contrast 1.200 @vignette 0.300 0.6".
        return TextUtils.join(" ", rules);
    }

    /**
     * The base filter rule followed, after a space, by the adjustments that differ from their
     * defaults. Either part may be empty.
     */
    public static String getFilterAdjustConfig(String baseConfig, float brightness, float contrast,
                                               float saturation, float vignette, float sharpen, float temp) {
        // A null base is treated as empty, so a null base with all defaults gives "".
        String base = baseConfig != null ? baseConfig : "";
        String adjust = getAdjustConfig(brightness, contrast, saturation, vignette, sharpen, temp);
        if (TextUtils.isEmpty(adjust)) {
            return base;
        }
        if (TextUtils.isEmpty(base)) {
            return adjust;
        }
        // A base "X" with only brightness 0.25 changed gives "X @adjust brightness 0.250".
        return base + " " + adjust;
    }
}
