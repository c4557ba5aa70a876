/*
 * Builds the list of spiral effect categories from a JSON asset. The asset path comes from
 * JsonConfig, Gson maps it to SpiralRoot, and then each item gets back, front and thumbnail paths
 * from its category folder, its name and the shared spiral_config. The returned list is the one
 * Gson built, changed in place. A null context, a null root, a null spiral_json, or any exception
 * gives an empty list.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;

import com.zenbetix.photocollagemaker.bean.spiral.CategorySpiral;
import com.zenbetix.photocollagemaker.bean.spiral.ListSpiral;
import com.zenbetix.photocollagemaker.bean.spiral.SpiralConfig;
import com.zenbetix.photocollagemaker.bean.spiral.SpiralFormat;
import com.zenbetix.photocollagemaker.bean.spiral.SpiralJson;
import com.zenbetix.photocollagemaker.bean.spiral.SpiralRoot;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SpiralUtils {
    public static List<CategorySpiral> getListCategorySpiral(Context context)  {
        try {
            if (context == null) {
                return new ArrayList<>();
            }
            String path = JsonConfig.getJsonFromAssets(JsonConfig.TYPE.SPIRAL);
            String jsonFile = JsonConfig.loadJSONFromAsset(context, path);
            Gson gson = new Gson();
            SpiralRoot category = gson.fromJson(jsonFile, SpiralRoot.class);
            if (category == null) {
                return new ArrayList<>();
            }
            SpiralJson spiral_json = category.spiral_json;
            if (spiral_json == null) {
                return new ArrayList<>();
            }
            SpiralConfig spiral_config = spiral_json.spiral_config;
            List<CategorySpiral> category_spiral = spiral_json.category_spiral;
            // An empty category list is swapped for a fresh empty one. A null list makes size()
            // throw, which ends in the catch and the empty result.
            if (category_spiral.size() == 0) {
                category_spiral = new ArrayList<>();
            }
            // Null categories are skipped, and a null item list becomes empty, so later code can
            // iterate every returned category's list_spiral.
            for (int i = 0; i < category_spiral.size(); i++) {
                CategorySpiral categorySpiral = category_spiral.get(i);
                if (categorySpiral != null) {
                    if (categorySpiral.list_spiral == null) {
                        categorySpiral.list_spiral = new ArrayList<>();
                    }
                    if(categorySpiral.list_spiral.size() > 0){
                        for (int j = 0; j < categorySpiral.list_spiral.size(); j++) {
                            ListSpiral listSpiral = categorySpiral.list_spiral.get(j);
                            if (listSpiral != null) {
                                String name = listSpiral.name;
                                // All three paths are built from the same folder, name and config,
                                // so items with the same name in one folder get the same paths.
                                listSpiral.file_back = SpiralFormat.getFileBackPath(context, categorySpiral.category_folder, name, spiral_config);
                                listSpiral.file_front = SpiralFormat.getFileFrontPath(context, categorySpiral.category_folder, name, spiral_config);
                                listSpiral.file_thumb = SpiralFormat.getFileThumbPath(context, categorySpiral.category_folder, name, spiral_config);
                            }
                        }
                    }
                }
            }
            return category_spiral;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
