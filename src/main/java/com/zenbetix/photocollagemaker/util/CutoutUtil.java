/*
 * Reads the cutout categories and the shape list from their JSON assets with Gson. It then fills
 * in the asset paths each entry needs, which CutoutFormat and ShapeFormat compute from a folder, a
 * name and the config block of the same file. Both loaders need that config; without it the whole
 * result is an empty list, since no path could be built. Each call parses the asset anew and
 * returns the parsed list itself, including any null entries it skipped.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zenbetix.photocollagemaker.bean.cutout.CategoriesCutout;
import com.zenbetix.photocollagemaker.bean.cutout.CutoutConfig;
import com.zenbetix.photocollagemaker.bean.cutout.CutoutFormat;
import com.zenbetix.photocollagemaker.bean.cutout.CutoutRoot;
import com.zenbetix.photocollagemaker.bean.cutout.ListCutout;
import com.zenbetix.photocollagemaker.bean.shape.ListShape;
import com.zenbetix.photocollagemaker.bean.shape.ShapeConfig;
import com.zenbetix.photocollagemaker.bean.shape.ShapeFormat;
import com.zenbetix.photocollagemaker.bean.shape.ShapeRoot;

import java.util.ArrayList;
import java.util.List;

public class CutoutUtil {

    /**
     * The cutout categories from the asset JSON, each cutout with its thumb, back and front paths
     * and its category folder; any failure gives an empty list.
     */
    public static List<CategoriesCutout> getListAll(Context context) {
        try {
            // The context is needed to open assets, so a null one gives an empty list instead of
            // an exception.
            if (context == null) {
                return new ArrayList<>();
            }
            String path = JsonConfig.getJsonFromAssets(JsonConfig.TYPE.CUTOUT);
            String jsonFile = JsonConfig.loadJSONFromAsset(context, path);
            if (jsonFile == null) {
                return new ArrayList<>();
            }
            CutoutRoot root = new Gson().fromJson(jsonFile, CutoutRoot.class);
            if (root == null || root.categories_cutout == null || root.cutout_config == null) {
                return new ArrayList<>();
            }
            CutoutConfig config = root.cutout_config;
            for (CategoriesCutout category : root.categories_cutout) {
                if (category == null) {
                    continue;
                }
                // A category without cutouts gets an empty list, so callers can iterate it without
                // a null check.
                if (category.list_cutout == null) {
                    category.list_cutout = new ArrayList<>();
                }
                String folder = category.category_folder;
                for (ListCutout cutout : category.list_cutout) {
                    if (cutout != null) {
                        // The folder is copied onto each cutout, so one cutout can be located
                        // later without its category.
                        cutout.category_folder = folder;
                        // The thumbnail, back and front paths all come from the same folder, name
                        // and config, so renaming a cutout changes all three.
                        cutout.file_thumb = CutoutFormat.getFileThumbPath(context, folder, cutout.name, config);
                        cutout.file_back = CutoutFormat.getFileBackPath(context, folder, cutout.name, config);
                        cutout.file_front = CutoutFormat.getFileFrontPath(context, folder, cutout.name, config);
                    }
                }
            }
            return root.categories_cutout;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The shapes from the asset JSON, each with its asset path; any failure gives an empty list.
     */
    public static List<ListShape> getListShape(Context context) {
        try {
            if (context == null) {
                return new ArrayList<>();
            }
            String path = JsonConfig.getJsonFromAssets(JsonConfig.TYPE.SHAPE);
            String jsonFile = JsonConfig.loadJSONFromAsset(context, path);
            if (jsonFile == null) {
                return new ArrayList<>();
            }
            ShapeRoot root = new Gson().fromJson(jsonFile, ShapeRoot.class);
            if (root == null || root.list_shape == null || root.shape_config == null) {
                return new ArrayList<>();
            }
            ShapeConfig config = root.shape_config;
            for (ListShape shape : root.list_shape) {
                if (shape != null) {
                    // Shapes have no category folder; the path depends only on the name and the
                    // config.
                    shape.path = ShapeFormat.getFilePath(context, shape.name, config);
                }
            }
            return root.list_shape;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
