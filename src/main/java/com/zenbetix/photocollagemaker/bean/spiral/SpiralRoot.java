/*
 * Outer wrapper whose only field holds the spiral data.
 */
package com.zenbetix.photocollagemaker.bean.spiral;

public class SpiralRoot {
    public SpiralJson spiral_json;
}
