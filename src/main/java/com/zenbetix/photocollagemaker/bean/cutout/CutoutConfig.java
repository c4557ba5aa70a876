/*
 * Naming pieces shared by cutouts: three file-name prefixes and one extension, combined by
 * CutoutFormat.
 */
package com.zenbetix.photocollagemaker.bean.cutout;

public class CutoutConfig {
    public String file_back;
    public String file_front;
    public String file_thumb;
    public String extension_file;
}
