/*
 * Checks the three FiltersUtil helpers that turn the editor's adjust values into a filter config
 * string. checkAdjustDefault tells whether all six values equal EditorItem's defaults, and
 * getAdjustConfig writes one rule for each changed value. getFilterAdjustConfig appends those
 * rules to a base filter after one space; it returns the base alone when nothing changed and the
 * rules alone when the base is empty.
 */
package com.zenbetix.photocollagemaker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenbetix.photocollagemaker.bean.EditorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The adjust rules handed to the filter jobs: changed values are carried, defaults add nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FiltersUtilTest {

    /**
     * The six defaults, in the order every helper takes them: brightness, contrast, saturation,
     * vignette, sharpen, temperature.
     */
    private static final float B = EditorItem.DEFAULT_BRIGHTNESS;
    private static final float C = EditorItem.DEFAULT_CONTRAST;
    private static final float S = EditorItem.DEFAULT_SATURATION;
    private static final float V = EditorItem.DEFAULT_VIGNETTE;
    private static final float SH = EditorItem.DEFAULT_SHARPEN;
    private static final float T = EditorItem.DEFAULT_TEMP;

    @Test
    public void defaultsAreReportedAsDefaultAndLeaveTheBaseFilterAlone() {
        assertTrue(FiltersUtil.checkAdjustDefault(B, C, S, V, SH, T));
        // A single changed value, here temperature 0.5 or contrast 1.5, is enough to make the set
        // non-default.
        assertFalse(FiltersUtil.checkAdjustDefault(B, C, S, V, SH, 0.5f));
        assertFalse(FiltersUtil.checkAdjustDefault(B, 1.5f, S, V, SH, T));
        // With all defaults, the base config comes back unchanged, with no space or rule added.
        assertEquals("@adjust saturation 0", FiltersUtil.getFilterAdjustConfig("@adjust saturation 0", B, C, S, V, SH, T));
    }

    @Test
    public void eachChangedValueIsCarriedInTheConfig() {
        // Each value is printed with three decimals; for example, 0.25f gives 0.250 and -0.4f
        // gives -0.400. Temperature is written as whitebalance, and vignette has its own @vignette
        // rule. The checks use contains, so rule order is not fixed here.
        String config = FiltersUtil.getAdjustConfig(0.25f, 2f, 0.5f, 0.3f, 4f, -0.4f);
        assertTrue(config, config.contains("@adjust brightness 0.250"));
        assertTrue(config, config.contains("@adjust contrast 2.000"));
        assertTrue(config, config.contains("@adjust saturation 0.500"));
        assertTrue(config, config.contains("@vignette 0.300"));
        assertTrue(config, config.contains("@adjust sharpen 4.000"));
        assertTrue(config, config.contains("@adjust whitebalance -0.400"));

        String onlyBrightness = FiltersUtil.getAdjustConfig(-0.5f, C, S, V, SH, T);
        // With only brightness changed, the config is that single rule, with no leading or
        // trailing space.
        assertEquals("@adjust brightness -0.500", onlyBrightness);
        assertEquals("@adjust saturation 0 @adjust brightness -0.500",
                FiltersUtil.getFilterAdjustConfig("@adjust saturation 0", -0.5f, C, S, V, SH, T));
        // An empty base adds no leading space, so the result equals the rules alone.
        assertEquals(onlyBrightness, FiltersUtil.getFilterAdjustConfig("", -0.5f, C, S, V, SH, T));
    }
}
