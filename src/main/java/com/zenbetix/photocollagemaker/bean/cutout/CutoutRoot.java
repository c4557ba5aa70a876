/*
 * Holder pairing the cutout category list with the shared CutoutConfig naming.
 */
package com.zenbetix.photocollagemaker.bean.cutout;

import java.util.ArrayList;

public class CutoutRoot {

    public ArrayList<CategoriesCutout> categories_cutout;
    public CutoutConfig cutout_config;
}
