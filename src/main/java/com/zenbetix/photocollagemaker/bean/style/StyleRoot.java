/*
 * Mutable root object holding the shared style naming config and the list of border styles.
 */
package com.zenbetix.photocollagemaker.bean.style;

import java.util.ArrayList;

/**
 * Top level of json/border_style.json: the shared config and the list of styles.
 */
public class StyleRoot {
    public StyleConfig style_config;
    public ArrayList<ListStyle> list_style;
}
