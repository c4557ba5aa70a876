/*
 * Checks WatchedAdManager's lock on the second sticker category, keyed by its thumb_small, while
 * the test switches StandIn.adsFill. watchRewardedAd mirrors the adapters' load, show and close
 * callbacks and unlocks only when a reward was earned before close. The @After hook clears adsFill
 * and the purchase flag, since both are static or singleton state that later tests would otherwise
 * inherit.
 */
package app.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.util.StickerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.ActivityUtils;
import ads.AdViewHelper;
import standin.StandIn;

/** Items with watch_ad need a rewarded ad until one has paid out for them; premium opens all. */
@RunWith(RobolectricTestRunner.class)
public class WatchedAdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        StandIn.adsFill = false;
        ActivityUtils.getInstance(app).setPurchased(false);
    }

    @Test
    public void adItemOpensOnlyAfterAnEarnedRewardThenStaysOpen() {
        // Robolectric creates manifest providers only on use; the ads check the app is in front.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String key = StickerUtils.getListCategorySticker(app).get(1).thumb_small;
        WatchedAdManager manager = WatchedAdManager.getInstance();
        // The category at index 1 starts locked.
        assertTrue(manager.isLocked(app, key));

        watchRewardedAd(activity, key);
        // With StandIn.adsFill false the attempt leaves the item locked.
        assertTrue(manager.isLocked(app, key));

        StandIn.adsFill = true;
        watchRewardedAd(activity, key);
        manager.reset();
        // The item stays open after manager.reset(), and category 0 stays locked, so the unlock
        // holds for this key alone.
        assertFalse(manager.isLocked(app, key));
        assertFalse(manager.needWatchAd(app, key));
        assertTrue(manager.isLocked(app, StickerUtils.getListCategorySticker(app).get(0).thumb_small));
    }

    @Test
    public void premiumUserHasNoLockedItem() {
        String key = StickerUtils.getListCategorySticker(app).get(1).thumb_small;
        // The purchase flag alone opens the item; no ad is watched in this test.
        ActivityUtils.getInstance(app).setPurchased(true);
        WatchedAdManager manager = WatchedAdManager.getInstance();
        assertFalse(manager.isLocked(app, key));
        assertFalse(manager.needWatchAd(app, key));
    }

    /** What the item adapters do: load, show, and unlock on close once the reward was earned. */
    private void watchRewardedAd(Activity activity, String key) {
        // A one-element array lets the anonymous callbacks record the reward, since they can only
        // capture effectively final locals.
        boolean[] earned = {false};
        AdViewHelper.loadRewardedAd(activity, new MyAd.LoadRewardCallback() {
            @Override
            public void onAdLoaded() {
                AdViewHelper.showRewardedAd(activity, new MyAd.ShowRewardCallback() {
                    @Override
                    public void onUserEarnedReward() {
                        earned[0] = true;
                    }

                    @Override
                    public void onRewardedAdFailedToShow() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Unlock waits for close and needs a reward first, so an ad closed without
                        // one leaves the item locked.
                        if (earned[0]) {
                            WatchedAdManager.getInstance().unlock(activity, key);
                        }
                    }
                });
            }

            @Override
            public void onAdFailedToLoad() {
            }
        });
        // Runs the posted load, show and close callbacks before the caller checks the lock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
