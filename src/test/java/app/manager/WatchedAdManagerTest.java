package app.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.util.StickerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.ActivityUtils;

/**
 * Items with watch_ad need a rewarded ad until one has been watched for them; premium opens all.
 * The unlock is recorded here directly, as the adapters do once the reward is earned: the
 * rewarded flow (AdViewHelper, AdManager) does not build yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchedAdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endPremium() {
        ActivityUtils.getInstance(app).setPurchased(false);
    }

    @Test
    public void adItemStaysLockedUntilItsRewardIsRecordedThenStaysOpen() {
        CategoriesSticker heart = StickerUtils.getListCategorySticker(app).get(1);
        CategoriesSticker emoji = StickerUtils.getListCategorySticker(app).get(0);
        assertTrue(heart.watch_ad);
        WatchedAdManager manager = WatchedAdManager.getInstance();
        assertTrue(manager.isLocked(app, heart.thumb_small));

        manager.unlock(app, heart.thumb_small);
        manager.reset();
        assertFalse(manager.isLocked(app, heart.thumb_small));
        assertFalse(manager.needWatchAd(app, heart.thumb_small));
        assertTrue(manager.isWatched(app, emoji.thumb_small));
    }

    @Test
    public void premiumUserHasNoLockedItem() {
        String key = StickerUtils.getListCategorySticker(app).get(1).thumb_small;
        ActivityUtils.getInstance(app).setPurchased(true);
        WatchedAdManager manager = WatchedAdManager.getInstance();
        assertFalse(manager.isLocked(app, key));
        assertFalse(manager.isUnlocked(app, key));
        assertFalse(manager.isWatched(app, key));
        assertFalse(manager.needWatchAd(app, key));
    }
}
