/*
 * A plain mutable record for one border style, filled field by field and ordered so that sorting a
 * list puts higher priority first.
 */
package com.zenbetix.photocollagemaker.bean.style;

/**
 * A border style: a frame drawn over the photo clipped by a mask. The paths are filled in by
 * BorderUtil from the name.
 */
public class ListStyle implements Comparable<ListStyle> {

    @Override
    public int compareTo(ListStyle o) {
        // Descending priority, as for frames.
        return Integer.compare(o.priority, this.priority);
    }

    /**
     * Starts at 1; for example, styles with priorities 1, 3 and 2 sort as 3, 2, 1.
     */
    public int priority = 1;
    public boolean watch_ad = false;

    public String name = "";
    public String thumb_path = "";
    public String frame_path = "";
    public String mask_path = "";
}
