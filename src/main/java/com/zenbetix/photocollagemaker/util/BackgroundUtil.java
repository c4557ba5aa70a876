/*
 * Builds the lists a background picker shows: four fixed choices made in code, then the pattern
 * categories, plus the picture background categories. The last two are read from JSON assets
 * through JsonConfig and parsed with Gson. Each call reads and parses the asset again and fills in
 * asset paths on the parsed objects before returning them. getListBackground depends on
 * getListPatternItem, so a failed pattern load leaves only the four fixed items. The loaders
 * swallow every exception and return an empty list, so callers never see an error, only nothing to
 * show.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zenbetix.photocollagemaker.bean.background.BackgroundFormat;
import com.zenbetix.photocollagemaker.bean.background.BackgroundRoot;
import com.zenbetix.photocollagemaker.bean.background.CategoryBackground;
import com.zenbetix.photocollagemaker.bean.background.ListBackground;
import com.zenbetix.photocollagemaker.bean.pattern.BackgroundItem;
import com.zenbetix.photocollagemaker.bean.pattern.CategoriesPattern;
import com.zenbetix.photocollagemaker.bean.pattern.PatternConfig;
import com.zenbetix.photocollagemaker.bean.pattern.PatternFormat;
import com.zenbetix.photocollagemaker.bean.pattern.PatternJson;
import com.zenbetix.photocollagemaker.bean.pattern.PatternRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BackgroundUtil {

    /**
     * The background a new screen starts with: a blur of intensity 25.
     */
    public static BackgroundItem getItemBackgroundDefault() {
        return new BackgroundItem();
    }

    /**
     * Only the thumbnail path is derived. The name is lower-cased with Locale.US, so the case
     * mapping is the same on every device locale: "Gradient" becomes
     * background/thumb/gradient.png.
     */
    private static BackgroundItem createItem(BackgroundItem.TYPE type, String name) {
        BackgroundItem item = new BackgroundItem();
        item.type = type;
        item.name = name;
        item.thumb_path = "background/thumb/" + name.toLowerCase(Locale.US) + ".png";
        return item;
    }

    public static BackgroundItem getBackgroundBlurItem(Context context) {
        return createItem(BackgroundItem.TYPE.BLUR, "Blur");
    }

    public static BackgroundItem getBackgroundColorItem(Context context) {
        return createItem(BackgroundItem.TYPE.COLOR, "Color");
    }

    /**
     * A picture the user picks from the gallery.
     */
    public static BackgroundItem getBackgroundCustomItem(Context context) {
        return createItem(BackgroundItem.TYPE.CUSTOM, "Custom");
    }

    /**
     * Starts on the first gradient preset.
     */
    public static BackgroundItem getBackgroundGradientItem(Context context) {
        BackgroundItem item = createItem(BackgroundItem.TYPE.GRADIENT, "Gradient");
        item.gradient_item = GradientUtil.getFirstColorItem();
        item.gradient_index = 0;
        return item;
    }

    /**
     * The background choices in their fixed slots (custom 0, blur 1, color 2, gradient 3), then one
     * pattern item per pattern category, keyed by the category's small thumbnail.
     */
    public static List<BackgroundItem> getListBackground(Context context) {
        List<BackgroundItem> list = new ArrayList<>();
        list.add(getBackgroundCustomItem(context));
        list.add(getBackgroundBlurItem(context));
        list.add(getBackgroundColorItem(context));
        list.add(getBackgroundGradientItem(context));
        // An empty pattern list, from a missing or unreadable asset, leaves only the four fixed
        // items.
        List<CategoriesPattern> patterns = getListPatternItem(context);
        for (CategoriesPattern pattern : patterns) {
            if (pattern == null) {
                continue;
            }
            // A fresh default item for each category supplies the blur intensity and colour code,
            // so pattern entries start with the same values as a new screen. Each entry also
            // carries the category object itself and the path of its first pattern.
            BackgroundItem defaultItem = getItemBackgroundDefault();
            list.add(new BackgroundItem(BackgroundItem.TYPE.PATTERN, defaultItem.blur_intensity, defaultItem.color_code,
                    pattern.category_name, null, -1, pattern, pattern.path, pattern.thumb_small));
        }
        return list;
    }

    /**
     * The picture background categories from the asset JSON, each background with its asset path;
     * any failure gives an empty list.
     */
    public static List<CategoryBackground> getListCategoryBackgroundSpiralCutout(Context context) {
        try {
            // The context is needed to open assets, so a null one gives an empty list instead of
            // an exception.
            if (context == null) {
                return new ArrayList<>();
            }
            String path = JsonConfig.getJsonFromAssets(JsonConfig.TYPE.BACKGROUND);
            String jsonFile = JsonConfig.loadJSONFromAsset(context, path);
            // A null string means the asset could not be read.
            if (jsonFile == null) {
                return new ArrayList<>();
            }
            BackgroundRoot root = new Gson().fromJson(jsonFile, BackgroundRoot.class);
            if (root == null || root.category_background == null) {
                return new ArrayList<>();
            }
            for (CategoryBackground category : root.category_background) {
                if (category == null) {
                    continue;
                }
                // A category with no list in the JSON gets an empty one, so callers can iterate
                // every category without a null check.
                if (category.list_background == null) {
                    category.list_background = new ArrayList<>();
                }
                for (ListBackground background : category.list_background) {
                    if (background != null) {
                        // Each background's path combines its category's folder with its own name.
                        background.path = BackgroundFormat.getFilePathBackground(context, category.category_folder, background.name);
                    }
                }
            }
            // This is the parsed list itself, so null categories skipped above are still in it.
            return root.category_background;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The pattern categories from the asset JSON, highest priority first. Each gets its thumbnail
     * paths, the paths of its patterns 1..size in list_pattern, and the first of them as path; any
     * failure gives an empty list.
     */
    public static List<CategoriesPattern> getListPatternItem(Context context) {
        try {
            if (context == null) {
                return new ArrayList<>();
            }
            String path = JsonConfig.getJsonFromAssets(JsonConfig.TYPE.PATTERN);
            String jsonFile = JsonConfig.loadJSONFromAsset(context, path);
            if (jsonFile == null) {
                return new ArrayList<>();
            }
            PatternRoot root = new Gson().fromJson(jsonFile, PatternRoot.class);
            if (root == null || root.pattern_json == null) {
                return new ArrayList<>();
            }
            PatternJson patternJson = root.pattern_json;
            PatternConfig config = patternJson.pattern_config;
            List<CategoriesPattern> categories = patternJson.categories_pattern;
            if (config == null || categories == null) {
                return new ArrayList<>();
            }
            for (CategoriesPattern category : categories) {
                if (category == null) {
                    continue;
                }
                String folder = category.category_folder;
                // Both thumbnails depend only on the folder and the shared config, not on the
                // individual patterns.
                category.thumb_small = PatternFormat.getThumbSmall(context, folder, config);
                category.thumb_big = PatternFormat.getThumbBig(context, folder, config);
                List<String> children = new ArrayList<>();
                // Pattern files are numbered from 1: size 3 gives children for "1", "2" and "3". A
                // size of 0 or less gives an empty list and a null path.
                for (int i = 1; i <= category.size; i++) {
                    children.add(PatternFormat.getFileChildPath(context, folder, config, String.valueOf(i)));
                }
                category.list_pattern = children;
                category.path = children.isEmpty() ? null : children.get(0);
            }
            // Nulls are removed before the sort because natural-order sorting calls compareTo on
            // each element, and a null would throw NullPointerException.
            categories.removeAll(Collections.singleton(null));
            // CategoriesPattern supplies the ordering. The list is sorted in place, and that same
            // list is returned.
            Collections.sort(categories);
            return categories;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
