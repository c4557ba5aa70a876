/*
 * Mutable naming parts that TemplateFormat joins with a category folder and a template name into
 * asset paths.
 */
package com.zenbetix.photocollagemaker.bean.template;

/**
 * Name prefixes of a template's frame, mask and thumbnail files and their shared extension.
 */
public class TemplateConfig {
    public String file_frame;
    public String file_mask;
    public String file_thumb;
    public String extension_file;
}
