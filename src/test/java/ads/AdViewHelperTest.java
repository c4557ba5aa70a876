/*
 * Checks how the app's ad slots and ad calls behave under Robolectric when the shared
 * StandIn.adsFill flag says no ad fills, and then when it is turned on. Each test drives the app
 * through AppDriver to a screen and waits with runUntil for a view state or a callback count
 * before asserting. The flag is static and seen by every test, so noFill puts it back to false
 * after each one.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.admob.AdManager;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.ui.activity.MainActivity;
import com.zenbetix.photocollagemaker.util.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.AppDriver;
import app.ui.fragment.LanguageFragment;
import standin.StandIn;

/** Job 19: with every ad answering "no fill", the ad slots fold away and the flows go on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AdViewHelperTest {

    @Test
    public void nativeSlotOfTheLanguageScreenHidesAfterNoFill() {
        Activity splash = AppDriver.launch();
        LanguageFragment language = AppDriver.waitForFragment(splash, LanguageFragment.class);
        FrameLayout slot = language.getView().findViewById(R.id.native_view);
        // The slot must end up GONE, not just INVISIBLE, and the child count of 0 below shows no
        // ad view was left inside it.
        AppDriver.runUntil("native slot hidden", () -> slot.getVisibility() == View.GONE);
        assertEquals(0, slot.getChildCount());

        // a later request that fills shows the slot again
        StandIn.adsFill = true;
        // The flag is set before this request, so this one fills, and the same slot now holds
        // exactly one child, the ad view.
        AdViewHelper.showNativeLanguageNormal(language.requireActivity(), slot);
        AppDriver.runUntil("native slot shown", () -> slot.getVisibility() == View.VISIBLE);
        assertEquals(1, slot.getChildCount());
    }

    @After
    public void noFill() {
        // Runs after every test, so a test that turns fills on cannot leak fills into the next
        // one.
        StandIn.adsFill = false;
    }

    @Test
    public void rewardedReadinessFollowsTheRewardedAdNotTheInterstitial() {
        PrefUtils.putPrefIsFirstTimeLaunch(AppDriver.app(), false);
        MainActivity main = AppDriver.startToHome(null);
        // No fill has happened yet, so no rewarded ad can be ready.
        assertFalse(AdViewHelper.isRewardedReady());

        StandIn.adsFill = true;
        AtomicInteger loaded = new AtomicInteger();
        // onAdFailedToLoad is left empty, so a failed load never bumps the counter and the
        // runUntil below keeps waiting.
        AdViewHelper.loadRewardedAd(main, new MyAd.LoadRewardCallback() {
            @Override
            public void onAdLoaded() {
                loaded.incrementAndGet();
            }

            @Override
            public void onAdFailedToLoad() {
            }
        });
        AppDriver.runUntil("rewarded ad loaded", () -> loaded.get() == 1);
        // The interstitial stays not ready while the rewarded ad is ready, which shows that
        // isRewardedReady reads the rewarded ad alone.
        assertFalse(AdManager.instance.isInterstitialReady());
        assertTrue(AdViewHelper.isRewardedReady());
    }

    @Test
    public void homeBannerHidesAndFullScreenAdGoesOnOnceAfterNoFill() {
        PrefUtils.putPrefIsFirstTimeLaunch(AppDriver.app(), false);
        MainActivity main = AppDriver.startToHome(null);
        FrameLayout banner = main.findViewById(R.id.banner_view);
        AppDriver.runUntil("banner slot hidden", () -> banner.getVisibility() == View.GONE);
        assertEquals(0, banner.getChildCount());

        AtomicInteger nextPage = new AtomicInteger();
        // The next-page action is passed as a callback, and the counter shows it runs once even
        // though no ad fills.
        AdViewHelper.showFullScreenAd(main, nextPage::incrementAndGet);
        // Forty seconds on the app's clock give any pending delay or timeout time to fire before
        // the count is read.
        AppDriver.advance(Duration.ofSeconds(40));
        assertEquals(1, nextPage.get());
        // past the ad interval the interstitial itself is asked, and still goes on once
        AdViewHelper.showFullScreenAd(main, nextPage::incrementAndGet);
        // The second call must also run its callback exactly once, which raises the total to 2.
        AppDriver.advance(Duration.ofSeconds(40));
        assertEquals(2, nextPage.get());
    }
}
