/*
 * Outer wrapper whose single field holds the PatternJson content.
 */
package com.zenbetix.photocollagemaker.bean.pattern;

public class PatternRoot {
    public PatternJson pattern_json;
}
