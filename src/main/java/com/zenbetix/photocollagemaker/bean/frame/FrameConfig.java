/*
 * Naming pieces for frame images: category and frame thumbnail names, eight edge and corner name
 * parts, and one shared extension.
 */
package com.zenbetix.photocollagemaker.bean.frame;

public class FrameConfig {
    public String category_thumb;
    public String file_thumb;
    public String file_t;
    public String file_b;
    public String file_l;
    public String file_r;
    public String file_tl;
    public String file_tr;
    public String file_bl;
    public String file_br;
    public String extension_file;

}
