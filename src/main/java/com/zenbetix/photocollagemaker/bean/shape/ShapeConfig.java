/*
 * Holds the file extension that is appended to shape names when paths are built.
 */
package com.zenbetix.photocollagemaker.bean.shape;

public class ShapeConfig {
    public String extension_file;

    public ShapeConfig() {
    }
}
