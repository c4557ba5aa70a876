/*
 * Mutable naming parts that StyleFormat joins with a style name into asset paths; the fields start
 * as null.
 */
package com.zenbetix.photocollagemaker.bean.style;

/**
 * Name prefixes of a border style's frame, mask and thumbnail files and their shared extension.
 */
public class StyleConfig {
    public String file_thumb;
    public String file_frame;
    public String file_mask;
    public String extension_file;
}
