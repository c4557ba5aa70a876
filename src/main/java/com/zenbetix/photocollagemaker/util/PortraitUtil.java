/*
 * Builds portrait data from two sources. Background categories from BackgroundUtil are copied into
 * CategoryPortrait and ListPortrait beans, and the portrait style list is parsed from a JSON
 * asset, with each entry's path derived from its name. Each failure path returns an empty list
 * instead of null or throwing.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zenbetix.photocollagemaker.bean.background.CategoryBackground;
import com.zenbetix.photocollagemaker.bean.background.ListBackground;
import com.zenbetix.photocollagemaker.bean.portrait.CategoryPortrait;
import com.zenbetix.photocollagemaker.bean.portrait.ListPortrait;
import com.zenbetix.photocollagemaker.bean.portrait.ListPortraitStyle;
import com.zenbetix.photocollagemaker.bean.portrait.PortraitFormat;
import com.zenbetix.photocollagemaker.bean.portrait.PortraitRoot;

import java.util.ArrayList;
import java.util.List;

public class PortraitUtil {
    public static List<CategoryPortrait> getListPortraitBackground(Context context) {
        try {
            // Any exception, including a null list from the source, is caught below and yields an
            // empty list.
            List<CategoryBackground> origin = BackgroundUtil.getListCategoryBackgroundSpiralCutout(context);
            if (origin.size() == 0)
                return new ArrayList<>();
            List<CategoryPortrait> categoryPortraitList = new ArrayList<>();
            for (int i = 0; i < origin.size(); i++) {
                CategoryBackground categoryBackground = origin.get(i);
                // Null categories and categories without backgrounds are dropped, so indexes in
                // the result need not match the source list.
                if (categoryBackground == null)
                    continue;
                String categoryName = categoryBackground.category_name;
                List<ListBackground> listBackgroundList = categoryBackground.list_background;
                if (listBackgroundList == null || listBackgroundList.size() == 0)
                    continue;
                List<ListPortrait> listPortraitList = new ArrayList<>();

                // Only path and watch_ad carry over to each portrait item. Null entries are
                // skipped, and a category whose entries are all null is still added with an empty
                // list.
                for (int j = 0; j < listBackgroundList.size(); j++) {
                    ListBackground listBackground = listBackgroundList.get(j);
                    if (listBackground == null)
                        continue;
                    ListPortrait listPortrait = new ListPortrait();
                    listPortrait.file_path = listBackground.path;
                    listPortrait.watch_ad = listBackground.watch_ad;
                    listPortraitList.add(listPortrait);
                }

                CategoryPortrait categoryPortrait = new CategoryPortrait();
                categoryPortrait.name = categoryName;
                categoryPortrait.list_portrait = listPortraitList;
                categoryPortraitList.add(categoryPortrait);
            }
            return categoryPortraitList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static List<ListPortraitStyle> getListStyle(Context context) {
        if (context == null)
            return new ArrayList<>();
        try {
            String json = JsonConfig.loadJSONFromAsset(context, JsonConfig.getJsonFromAssets(JsonConfig.TYPE.PORTRAIT));
            Gson gson = new Gson();
            // If the asset could not be read, Gson returns null for the null string and the method
            // returns an empty list.
            PortraitRoot rootElement = gson.fromJson(json, PortraitRoot.class);
            if (rootElement == null)
                return new ArrayList<>();
            List<ListPortraitStyle> list = rootElement.list_portrait_style;
            if (list == null)
                return new ArrayList<>();
            int size = list.size();
            if (size == 0)
                return new ArrayList<>();
            // Each style's path is resolved from its name on the parsed object, overwriting any
            // path the JSON held.
            for (int i = 0; i < size; i++) {
                ListPortraitStyle portrait = list.get(i);
                String name = portrait.name;
                String path = PortraitFormat.getStylePath(context, name);
                portrait.path = path;
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * A fixed asset-relative path returned without reading the style JSON, so it is not checked
     * against getListStyle.
     */
    public static String getStyleDefault() {
        return "portrait/1.webp";
    }
}
