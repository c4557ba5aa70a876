/*
 * Top-level wrapper whose single field holds the CollageJson content.
 */
package com.zenbetix.photocollagemaker.bean.collage;

public class CollageRoot {

    public CollageJson collage_json;

}
