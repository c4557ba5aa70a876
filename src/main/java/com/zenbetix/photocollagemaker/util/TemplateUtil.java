/*
 * Supplies collage templates: a fixed default template, and the full category list loaded from a
 * JSON asset. For each template, the loader builds frame, mask and thumbnail asset paths from the
 * category folder, the template name and the shared config. It then parses the mask into an
 * SVGItem, so every mask in the list is parsed at load time.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.zenbetix.photocollagemaker.bean.template.CategoryTemplate;
import com.zenbetix.photocollagemaker.bean.template.ListTemplate;
import com.zenbetix.photocollagemaker.bean.template.TemplateConfig;
import com.zenbetix.photocollagemaker.bean.template.TemplateFormat;
import com.zenbetix.photocollagemaker.bean.template.TemplateJson;
import com.zenbetix.photocollagemaker.bean.template.TemplateRoot;
import com.lib.collageview.helpers.svg.SVGItem;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TemplateUtil {

    /**
     * Returns null for a null activity. Otherwise it builds one fixed template from the family
     * folder, with its mask parsed from the same asset path that it passes as mask_path.
     */
    public static ListTemplate getFirstTemplate(FragmentActivity activity){
        if(activity == null){
            return null;
        }
        SVGItem svgItem = CollageUtil.parsePathFromXml(activity, "template/family/mask_1.webp");
        return new ListTemplate("1", 3,1920,1280,false, "template/family/frame_1.webp", "template/family/mask_1.webp",
                "template/family/thumb_1.webp", svgItem);
    }
    /**
     * Returns the list Gson built, changed in place. A missing context, file, root, template_json
     * or category list, an empty list, or any exception gives an empty list.
     */
    public static List<CategoryTemplate> getListTemplate(Context context) {
        try {
            if (context == null) {
                return new ArrayList<>();
            }
            String path = JsonConfig.getJsonFromAssets(JsonConfig.TYPE.TEMPLATE);
            String jsonFile = JsonConfig.loadJSONFromAsset(context, path);
            if(jsonFile == null){
                return new ArrayList<>();
            }
            Gson gson = new Gson();
            TemplateRoot root = gson.fromJson(jsonFile, TemplateRoot.class);
            if (root == null) {
                return new ArrayList<>();
            }
            TemplateJson template_json = root.template_json;
            if (template_json == null) {
                return new ArrayList<>();
            }
            TemplateConfig template_config = template_json.template_config;
            List<CategoryTemplate> category_template = template_json.category_template;
            if(category_template == null){
                return new ArrayList<>();
            }
            if (category_template.size() == 0) {
                return new ArrayList<>();
            }
            for (int i = 0; i < category_template.size(); i++) {
                CategoryTemplate categoryTemplate = category_template.get(i);
                if (categoryTemplate != null) {
                    // A null template list becomes empty, so every returned category can be
                    // iterated, and null templates are skipped.
                    if (categoryTemplate.list_template == null) {
                        categoryTemplate.list_template = new ArrayList<>();
                    }
                    for (int j = 0; j < categoryTemplate.list_template.size(); j++) {
                        ListTemplate listTemplate = categoryTemplate.list_template.get(j);
                        if(listTemplate != null){
                            String name = listTemplate.name;
                            listTemplate.frame_path = TemplateFormat.getFramePath(categoryTemplate.category_folder,name,template_config);
                            listTemplate.mask_path = TemplateFormat.getMaskPath(categoryTemplate.category_folder,name,template_config);
                            listTemplate.thumb_path = TemplateFormat.getThumbPath(categoryTemplate.category_folder,name,template_config);
                            // The mask must be parsed after mask_path is set, because the parse
                            // reads it.
                            listTemplate.svg_item = CollageUtil.parsePathFromXml(context, listTemplate.mask_path);
                        }
                    }
                }
            }
            return category_template;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
