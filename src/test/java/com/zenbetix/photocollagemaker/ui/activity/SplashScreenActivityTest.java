/*
 * Runs the launcher start through AppDriver.startToHome twice. The first run is a fresh install,
 * with a language code to pick; the second has the first-launch flag cleared and a language
 * already saved, and passes null. The first test checks that the choice is stored, the flag is
 * cleared, and Home's template list holds exactly the featured layouts from WatchedAdManager. The
 * second checks that Home is resumed, the saved language is untouched and no further activity
 * waits to start.
 */
package com.zenbetix.photocollagemaker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.AppDriver;
import app.fragment.HomeFragment;
import app.manager.WatchedAdManager;

/** Jobs 1 and 2: the app started from its launcher reaches Home, the first time through the language screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class SplashScreenActivityTest {

    @Test
    public void firstStartSavesTheLanguageAndShowsHomeWithItsLayouts() {
        // A fresh Robolectric app starts with empty preferences, so the first-launch flag must
        // read true. The rest of this test depends on starting from that state.
        assertTrue(PrefUtils.getPrefIsFirstTimeLaunch(AppDriver.app()));
        MainActivity main = AppDriver.startToHome("fr");

        assertEquals("fr", PrefUtils.getPrefLanguage(AppDriver.app()));
        assertFalse(PrefUtils.getPrefIsFirstTimeLaunch(AppDriver.app()));
        HomeFragment home = AppDriver.fragment(main, HomeFragment.class);
        RecyclerView layouts = home.getView().findViewById(R.id.rv_template);
        // The featured list must be non-empty, or the count comparison below would pass with
        // nothing shown.
        int featured = WatchedAdManager.getInstance().getFeatureList().size();
        assertTrue(featured > 0);
        assertEquals(featured, layouts.getAdapter().getItemCount());
        // A child count above zero shows the list was laid out and bound, not merely given an
        // adapter.
        assertTrue(layouts.getChildCount() > 0);
    }

    @Test
    public void laterStartGoesStraightToThePaywallAndHome() {
        PrefUtils.putPrefIsFirstTimeLaunch(AppDriver.app(), false);
        // Saving "de" first lets the later check show that a non-first start leaves the language
        // alone.
        PrefUtils.putPrefLanguage(AppDriver.app(), "de");
        // startToHome(null) fails if a language screen or the intro shows up instead of the paywall
        MainActivity main = AppDriver.startToHome(null);

        assertTrue(AppDriver.fragment(main, HomeFragment.class).isResumed());
        assertEquals("de", PrefUtils.getPrefLanguage(AppDriver.app()));
        // Null means no start is left queued once Home is up.
        assertNull(org.robolectric.Shadows.shadowOf(AppDriver.app()).getNextStartedActivity());
    }
}
