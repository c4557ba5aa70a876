/*
 * Checks how PlatformUtil chooses the save width from the screen and from the resolution saved
 * through PrefUtils. The 411dp xxhdpi screen is 411 × 3 = 1233 pixels wide; there the saved choice
 * is followed, and HIGH_RESOLUTION applies when nothing is saved. The 320dp mdpi screen is 320
 * pixels wide, and a saved HIGH_RESOLUTION gives way to 720.
 */
package com.zenbetix.photocollagemaker.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The save size follows the resolution chosen in settings on wide screens only. */
@RunWith(RobolectricTestRunner.class)
public class PlatformUtilTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void wideScreenUsesTheSavedResolutionAndPicksAtLeastRegular() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(PlatformUtil.HIGH_RESOLUTION, PlatformUtil.getWidthResolution(context));
        PrefUtils.putPrefResolution(context, PlatformUtil.MEDIUM_RESOLUTION);
        assertEquals(PlatformUtil.MEDIUM_RESOLUTION, PlatformUtil.getWidthResolution(context));
        // The picking width is REGULAR_RESOLUTION here although MEDIUM is saved, so that method
        // does not simply echo the saved choice.
        assertEquals(PlatformUtil.REGULAR_RESOLUTION, PlatformUtil.getWidthResolutionPickImage(context));
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void narrowScreenIgnoresTheSavedResolution() {
        Context context = RuntimeEnvironment.getApplication();
        PrefUtils.putPrefResolution(context, PlatformUtil.HIGH_RESOLUTION);
        // The result is 720 whatever resolution was saved.
        assertEquals(720, PlatformUtil.getWidthResolution(context));
        // For argument 6, this narrow screen must give 1080.
        assertEquals(1080, PlatformUtil.getScreenWidthResolution(context, 6));
    }
}
