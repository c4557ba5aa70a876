/*
 * Groups the shared shape configuration with the list of shape entries.
 */
package com.zenbetix.photocollagemaker.bean.shape;

import java.util.ArrayList;

public class ShapeRoot {
    public ShapeConfig shape_config;
    public ArrayList<ListShape> list_shape;
}
