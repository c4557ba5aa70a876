/*
 * A single-field wrapper; the config and the categories sit one level down.
 */
package com.zenbetix.photocollagemaker.bean.template;

/**
 * Top-level wrapper around the template data of json/template.json.
 */
public class TemplateRoot {
    public TemplateJson template_json;
}
