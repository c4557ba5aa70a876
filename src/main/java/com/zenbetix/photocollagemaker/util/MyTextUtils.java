/*
 * Reads the text configuration JSON from assets, parses it with Gson into TextRoot, and returns
 * either the text-art categories or the font list with their relative asset names rewritten into
 * full paths through TextFormat. Both methods re-read and re-parse the asset on every call and
 * change the freshly parsed objects in place, so each call returns new instances. A missing
 * context, asset, root, text_json or list yields an empty mutable list rather than null.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zenbetix.htextsticker.stickerview.model.CategoriesTextArt;
import com.zenbetix.htextsticker.stickerview.model.ListTextArt;
import com.zenbetix.htextsticker.stickerview.model.ListTextFont;
import com.zenbetix.htextsticker.stickerview.model.TextFormat;
import com.zenbetix.htextsticker.stickerview.model.TextJson;
import com.zenbetix.htextsticker.stickerview.model.TextRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyTextUtils {
    public static List<CategoriesTextArt> getListCategoryTextArt(Context context) {
        try {
            if (context == null)
                return new ArrayList<>();

            // Picks the asset name for the TEXT type and then loads its contents; a null result
            // means the asset could not be read.
            String str = JsonConfig.loadJSONFromAsset(context, JsonConfig.getJsonFromAssets(JsonConfig.TYPE.TEXT));
            if (str == null)
                return new ArrayList<>();

            Gson gson = new Gson();
            TextRoot rootElement = gson.fromJson(str, TextRoot.class);
            if (rootElement == null)
                return new ArrayList<>();
            TextJson textJson = rootElement.text_json;
            if (textJson == null)
                return new ArrayList<>();
            List<CategoriesTextArt> categoriesTextArtList = textJson.categories_text_art;
            if (categoriesTextArtList == null)
                return new ArrayList<>();

            if (categoriesTextArtList.size() == 0)
                return new ArrayList<>();

            // A category with no list_text_art gets an empty list, so later code can iterate it
            // without a null check.
            for (int i = 0; i < categoriesTextArtList.size(); i++) {
                List<ListTextArt> list = categoriesTextArtList.get(i).list_text_art;
                if (list == null)
                    categoriesTextArtList.get(i).list_text_art = new ArrayList<>();
                else {
                    for (int j = 0; j < list.size(); j++) {
                        ListTextArt listTextArt = list.get(j);
                        // Raw values are captured before they are overwritten, since each resolver
                        // takes the original relative name. Every art path except the font is
                        // resolved under the category's own category_folder.
                        String backupFontPath = listTextArt.font_path;
                        String backupThumbPath = listTextArt.thumb_path;
                        String backupLabelFramePath = listTextArt.label_frame;
                        String backupTextPatternPath = listTextArt.text_pattern;
                        String backupBorderPatternPath = listTextArt.border_pattern;
                        String backupShadowPatternPath = listTextArt.shadow_pattern;

                        listTextArt.font_path = TextFormat.getFontPath(context, backupFontPath);
                        listTextArt.thumb_path = TextFormat.getArtThumbPath(context, categoriesTextArtList.get(i).category_folder, backupThumbPath);
                        listTextArt.label_frame = TextFormat.getArtLabelFramePath(context, categoriesTextArtList.get(i).category_folder, backupLabelFramePath);
                        listTextArt.text_pattern = TextFormat.getArtPatternPath(context, categoriesTextArtList.get(i).category_folder, backupTextPatternPath);
                        listTextArt.border_pattern = TextFormat.getArtBorderPatternPath(context, categoriesTextArtList.get(i).category_folder, backupBorderPatternPath);
                        listTextArt.shadow_pattern = TextFormat.getArtShadowPatternPath(context, categoriesTextArtList.get(i).category_folder, backupShadowPatternPath);
                    }
                }
            }

            // Sorting uses the natural ordering of CategoriesTextArt and reorders the parsed list
            // in place before it is returned.
            Collections.sort(categoriesTextArtList);

            return categoriesTextArtList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Unlike the category loader, this has no try/catch, so malformed JSON or a failing TextFormat
     * call reaches the caller. Only font_path is resolved for each font, and a missing
     * list_text_font yields an empty list.
     */
    public static List<ListTextFont> getListTextFont(Context context) {
        if (context == null)
            return new ArrayList<>();
        String str = JsonConfig.loadJSONFromAsset(context, JsonConfig.getJsonFromAssets(JsonConfig.TYPE.TEXT));
        if (str == null)
            return new ArrayList<>();

        Gson gson = new Gson();
        TextRoot rootElement = gson.fromJson(str, TextRoot.class);
        if (rootElement == null)
            return new ArrayList<>();
        TextJson textJson = rootElement.text_json;
        if (textJson == null)
            return new ArrayList<>();
        List<ListTextFont> listTextFontList = textJson.list_text_font;
        if (listTextFontList == null)
            listTextFontList = new ArrayList<>();

        for (int i = 0; i < listTextFontList.size(); i++) {
            ListTextFont listTextFont = listTextFontList.get(i);
            String backupFontPath = listTextFont.font_path;
            listTextFont.font_path = TextFormat.getFontPath(context, backupFontPath);
        }
        return listTextFontList;
    }
}
