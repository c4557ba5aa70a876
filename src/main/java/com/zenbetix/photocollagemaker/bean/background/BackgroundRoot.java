/*
 * Top-level holder whose only field is the list of background categories.
 */
package com.zenbetix.photocollagemaker.bean.background;

import java.util.ArrayList;

public class BackgroundRoot {

    public ArrayList<CategoryBackground> category_background;
}
