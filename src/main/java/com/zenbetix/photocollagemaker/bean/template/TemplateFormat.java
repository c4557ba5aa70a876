/*
 * Maps a category folder and a template name to the frame, mask and thumbnail asset paths under
 * one fixed root; the three builders differ only in which config prefix they insert.
 */
package com.zenbetix.photocollagemaker.bean.template;

import java.util.Locale;

/**
 * Builds template asset paths as prefix, folder, slash, part, name, extension; for example folder
 * "family", frame "frame_", name "1" and ".webp" give "template/family/frame_1.webp".
 */
public class TemplateFormat {
    private static final String PREFIX = "template/";

    public static String getFramePath(String category_folder, String name, TemplateConfig config) {
        // The pattern adds the slash after the folder itself, so category_folder must not end with
        // one; Locale.US keeps the output independent of the device locale.
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX, category_folder, config.file_frame, name, config.extension_file);
    }

    public static String getMaskPath(String category_folder, String name, TemplateConfig config) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX, category_folder, config.file_mask, name, config.extension_file);
    }

    public static String getThumbPath(String category_folder, String name, TemplateConfig config) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX, category_folder, config.file_thumb, name, config.extension_file);
    }
}
