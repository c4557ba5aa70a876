/*
 * Holder pairing the shared FrameConfig naming with the list of frame categories.
 */
package com.zenbetix.photocollagemaker.bean.frame;

import java.util.ArrayList;

public class FrameRoot {
    public FrameConfig frame_config;
    public ArrayList<CategoryFrame> category_frame;
}
