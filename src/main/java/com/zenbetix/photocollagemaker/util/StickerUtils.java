/*
 * Builds the sticker categories from a JSON asset. Each category's thumbnails are resolved, and
 * its sticker file paths are generated from a count rather than read from a list. The categories
 * are then sorted by their own natural ordering. Missing context, file, root, sticker_json or
 * category list, an empty list, or any exception all give an empty list.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;

import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.bean.sticker.StickerConfig;
import com.zenbetix.photocollagemaker.bean.sticker.StickerFormat;
import com.zenbetix.photocollagemaker.bean.sticker.StickerJson;
import com.zenbetix.photocollagemaker.bean.sticker.StickerRoot;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerUtils {
    public static List<CategoriesSticker> getListCategorySticker(Context context) {
        try {
            if (context == null) {
                return new ArrayList<>();
            }
            String path = JsonConfig.getJsonFromAssets(JsonConfig.TYPE.STICKER);
            String jsonFile = JsonConfig.loadJSONFromAsset(context, path);
            if (jsonFile == null) {
                return new ArrayList<>();
            }
            Gson gson = new Gson();
            StickerRoot root = gson.fromJson(jsonFile, StickerRoot.class);
            if (root == null) {
                return new ArrayList<>();
            }
            StickerJson sticker_json = root.sticker_json;
            if (sticker_json == null) {
                return new ArrayList<>();
            }
            StickerConfig config = sticker_json.sticker_config;
            List<CategoriesSticker> categories_sticker = sticker_json.categories_sticker;
            if (categories_sticker == null) {
                return new ArrayList<>();
            }
            if (categories_sticker.size() == 0) {
                return new ArrayList<>();
            }
            for (int i = 0; i < categories_sticker.size(); i++) {
                CategoriesSticker categoriesSticker = categories_sticker.get(i);
                if (categoriesSticker != null) {
                    categoriesSticker.thumb_big = StickerFormat.getThumbBig(context, categoriesSticker.category_folder, config);
                    categoriesSticker.thumb_small = StickerFormat.getThumbSmall(context, categoriesSticker.category_folder, config);
                    ArrayList<String> list_sticker = new ArrayList<>();
                    // Sticker names are the numbers 1 through size. For example, size 3 gives
                    // names "1", "2" and "3", each turned into a path. A size of 0 or less leaves
                    // list_sticker empty.
                    for (int j = 1; j <= categoriesSticker.size; j++) {
                        String pos = "" + j;
                        String filePath = StickerFormat.getFilePath(context, categoriesSticker.category_folder, pos, config);
                        list_sticker.add(filePath);
                    }
                    categoriesSticker.list_sticker = list_sticker;
                }
            }
            // Sorting needs CategoriesSticker to be Comparable and reorders the list in place
            // after the paths have been filled.
            Collections.sort(categories_sticker);
            return categories_sticker;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
