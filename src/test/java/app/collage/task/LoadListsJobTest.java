/*
 * Checks that the app's list loaders turn the shipped JSON assets into their beans. The first test
 * starts LoadListsJob, waits for its callback while pumping the main looper, and then reads every
 * list back from the WatchedAdManager singleton. The second test calls the editors' static loaders
 * directly, with no job involved. Both tests check item counts, the watch_ad flag on the second
 * entry, and, through assertAsset, that every file an entry names can be opened from the assets.
 */
package app.collage.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.zenbetix.htextsticker.stickerview.model.ListTextArt;
import com.zenbetix.photocollagemaker.bean.collage.CategoryCollage;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;
import com.zenbetix.photocollagemaker.bean.frame.ListFrame;
import com.zenbetix.photocollagemaker.bean.pattern.BackgroundItem;
import com.zenbetix.photocollagemaker.bean.spiral.ListSpiral;
import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.bean.style.ListStyle;
import com.zenbetix.photocollagemaker.bean.template.ListTemplate;
import com.zenbetix.photocollagemaker.util.BorderUtil;
import com.zenbetix.photocollagemaker.util.CutoutUtil;
import com.zenbetix.photocollagemaker.util.MyTextUtils;
import com.zenbetix.photocollagemaker.util.PortraitUtil;
import com.zenbetix.photocollagemaker.util.SpiralUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.manager.WatchedAdManager;

/** The start-up job and the other loaders read the shipped json lists and the files they name. */
@RunWith(RobolectricTestRunner.class)
public class LoadListsJobTest {

    /**
     * The Robolectric application; its AssetManager serves the app's assets folder, which
     * assertAsset opens.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startLoadsEveryListAndKeepsTheAdFlags() throws Exception {
        // Granted before the job starts, so the job runs with the media-images permission already
        // given.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AtomicBoolean loaded = new AtomicBoolean();
        // setCallback returns the job, so the callback is in place before start; the callback sets
        // loaded when the job reports that it is done.
        new LoadListsJob(app).setCallback(() -> loaded.set(true)).start();
        // Polls for up to 1000 × 10 ms = 10 s. Each round idles the main looper, because
        // Robolectric's paused main looper runs posted tasks only when idled, so any work the job
        // posts there runs here.
        for (int i = 0; i < 1000 && !loaded.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded.get());
        // Every list the job loaded is read back from this singleton.
        WatchedAdManager lists = WatchedAdManager.getInstance();

        List<ListTextArt> arts = lists.getTextArtCategories().get(0).list_text_art;
        assertEquals(1, lists.getTextArtCategories().size());
        assertEquals(2, arts.size());
        assertFalse(arts.get(0).watch_ad);
        assertTrue(arts.get(1).watch_ad);
        assertAsset(arts.get(1).thumb_path);
        assertAsset(arts.get(1).font_path);

        // sorted by priority: Emoji (2 stickers, free), then Heart (1 sticker, behind an ad)
        List<CategoriesSticker> stickers = lists.getStickerCategories();
        assertEquals(2, stickers.size());
        assertEquals(2, stickers.get(0).list_sticker.size());
        assertFalse(stickers.get(0).watch_ad);
        assertTrue(stickers.get(1).watch_ad);
        assertAsset(stickers.get(1).list_sticker.get(0));
        // Given the ad-gated category's small thumbnail, isLocked reports it locked, because no ad
        // has been watched in this test.
        assertTrue(lists.isLocked(app, stickers.get(1).thumb_small));

        // layouts for 1, 2 and 3 photos, one cell per photo
        List<CategoryCollage> collages = lists.getCollageCategories();
        assertEquals(3, collages.size());
        for (CategoryCollage category : collages) {
            for (ListCollage collage : category.list_collage) {
                // Each layout's svg item must have the same image count as the category it sits
                // in.
                assertEquals(category.img_cnt, collage.svg_item.img_cnt);
            }
        }
        // Only the total of 5 is asserted; writing it as 1 + 2 + 2 shows the split over the three
        // categories without checking each one.
        assertEquals(1 + 2 + 2, collages.get(0).list_collage.size() + collages.get(1).list_collage.size() + collages.get(2).list_collage.size());
        assertTrue(collages.get(2).list_collage.get(1).watch_ad);
        // The featured list is read separately from the collage categories.
        assertEquals(2, lists.getFeatureList().size());

        List<ListTemplate> templates = lists.getCategoryTemplates().get(0).list_template;
        assertEquals(1, lists.getCategoryTemplates().size());
        assertEquals(2, templates.size());
        assertEquals(3, templates.get(0).svg_item.img_cnt);
        assertTrue(templates.get(1).watch_ad);
        assertAsset(templates.get(1).frame_path);

        assertEquals(2, lists.getFilters().size());
        assertTrue(lists.getFilters().get(1).watch_ad);
        assertFalse(lists.getGradients().isEmpty());
        // four presets, then one item per pattern category; the second pattern is behind an ad
        List<BackgroundItem> backgrounds = lists.getBackgroundList();
        // 4 presets + 2 pattern items = 6, so index 5 is the second pattern, the one behind an ad.
        assertEquals(6, backgrounds.size());
        assertTrue(backgrounds.get(5).category_pattern.watch_ad);
        assertAsset(backgrounds.get(5).pattern_path);
    }

    @Test
    public void editorLoadersReadTheirListsAndFiles() throws Exception {
        // These loaders are static and read their lists directly from the assets, so nothing needs
        // to be awaited.
        List<ListFrame> frames = BorderUtil.getListAllFrame(app);
        assertEquals(2, frames.size());
        assertTrue(frames.get(1).watch_ad);
        assertAsset(frames.get(1).tl_path);

        List<ListStyle> styles = BorderUtil.getListStyle(app);
        assertEquals(2, styles.size());
        assertTrue(styles.get(1).watch_ad);
        // Applying the ad-gated style to a blank 40 × 30 bitmap must return a bitmap, which checks
        // that the style's files load and draw.
        assertNotNull(BorderUtil.createBitmapStyle(app, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), styles.get(1)));

        List<ListSpiral> spirals = SpiralUtils.getListCategorySpiral(app).get(0).list_spiral;
        assertEquals(2, spirals.size());
        assertTrue(spirals.get(1).watch_ad);
        assertAsset(spirals.get(1).file_front);

        assertEquals(2, PortraitUtil.getListStyle(app).size());
        assertTrue(PortraitUtil.getListStyle(app).get(1).watch_ad);
        // The default style is a single asset path, not an entry in the list.
        assertAsset(PortraitUtil.getStyleDefault());
        assertEquals(2, PortraitUtil.getListPortraitBackground(app).get(0).list_portrait.size());

        assertEquals(2, CutoutUtil.getListAll(app).get(0).list_cutout.size());
        assertAsset(CutoutUtil.getListAll(app).get(0).list_cutout.get(1).file_back);
        assertEquals(2, CutoutUtil.getListShape(app).size());
        assertTrue(CutoutUtil.getListShape(app).get(1).watch_ad);
        assertAsset(CutoutUtil.getListShape(app).get(1).path);

        assertEquals(1, MyTextUtils.getListTextFont(app).size());
        assertAsset(MyTextUtils.getListTextFont(app).get(0).font_path);
        // A fixed asset, checked by name rather than through a list.
        assertAsset("ic_filter_default.jpg");
    }

    /**
     * open throws IOException when the path is not in the assets, which fails the test; the stream
     * is closed at once because only the file's presence matters.
     */
    private void assertAsset(String path) throws IOException {
        app.getAssets().open(path).close();
    }
}
