/*
 * Mutable holder pairing the shared template naming config with every template category.
 */
package com.zenbetix.photocollagemaker.bean.template;

import java.util.ArrayList;

/**
 * Template config with its list of categories.
 */
public class TemplateJson {
    public TemplateConfig template_config;
    public ArrayList<CategoryTemplate> category_template;
}
