/*
 * Pairs the spiral path settings with the list of spiral categories.
 */
package com.zenbetix.photocollagemaker.bean.spiral;

import java.util.ArrayList;

public class SpiralJson {
    public SpiralConfig spiral_config;
    public ArrayList<CategorySpiral> category_spiral;
}
