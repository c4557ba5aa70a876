/*
 * Naming pieces for pattern backgrounds: two thumbnail names and one file extension.
 */
package com.zenbetix.photocollagemaker.bean.pattern;

public class PatternConfig {
    public String thumb_small;
    public String thumb_big;
    public String extension_file;
}
