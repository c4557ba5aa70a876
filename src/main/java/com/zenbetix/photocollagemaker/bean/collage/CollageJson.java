/*
 * Holds two lists: the featured collage layouts and the collage categories.
 */
package com.zenbetix.photocollagemaker.bean.collage;

import java.util.ArrayList;

public class CollageJson {

    public ArrayList<FeatureCollage> feature_collage;

    public ArrayList<CategoryCollage> category_collage;

}
