/*
 * Top-level holder for the list of portrait style entries.
 */
package com.zenbetix.photocollagemaker.bean.portrait;

import java.util.ArrayList;

public class PortraitRoot {
    public ArrayList<ListPortraitStyle> list_portrait_style;
}
