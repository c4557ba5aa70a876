/*
 * Holder pairing the shared PatternConfig naming with the list of pattern categories.
 */
package com.zenbetix.photocollagemaker.bean.pattern;

import java.util.ArrayList;

public class PatternJson {
    public PatternConfig pattern_config;
    public ArrayList<CategoriesPattern> categories_pattern;
}
