/*
 * Holds the file-name pieces and the extension that SpiralFormat joins into spiral paths.
 */
package com.zenbetix.photocollagemaker.bean.spiral;

public class SpiralConfig {
    public String file_thumb;
    public String file_back;
    public String file_front;
    public String file_bg;
    public String extension_file;
}
