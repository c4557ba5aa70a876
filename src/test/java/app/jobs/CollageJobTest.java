/*
 * Runs the collage flow end to end under Robolectric with native graphics. JobFixtures puts photos
 * into a test media store, and the flow picks them in the gallery, opens them in the collage
 * editor, changes them through its tool panels and saves the result. The first test checks the
 * saved file's aspect ratio, its pixel colours and that the first studio row points to it. The
 * second taps a photo and checks that the crop screen opens on a bitmap that is not recycled. Each
 * step waits with idleUntil or awaitTop for the next fragment or state before it touches that
 * fragment's views. The tab helper finds a child fragment of the open settings panel by its type.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.AppDriver;
import app.collage.ui.BackgroundFragment;
import app.collage.ui.CollageFragment;
import app.collage.ui.CollageSettingsFragment;
import app.collage.ui.EditPhotoFragment;
import app.collage.ui.MarginPaddingFragment;
import app.collage.ui.RatioFragment;
import app.crop.CropFragment;
import app.gallery.GalleryFragment;
import editor.panel.ColorFragment;

/** Job 3, collage: Home's collage button → gallery, two photos → collage editor, ratio, padding, background colour → save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's height: the tool panels leave room for the collage
public class CollageJobTest {

    @Test
    public void twoPickedPhotosAreSavedAsOneCollageAtTheChosenRatio() throws Exception {
        JobFixtures.TestMediaStore store = JobFixtures.installMediaStore();
        JobFixtures.addPhoto(store, "red.png", JobFixtures.RED, 80, 60);
        JobFixtures.addPhoto(store, "blue.png", JobFixtures.BLUE, 80, 60);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(1));

        GalleryFragment gallery = JobFixtures.pickPhotos(activity);
        // Next with nothing picked must show the non_pick_image toast and leave the gallery on
        // top.
        gallery.getView().findViewById(R.id.tv_next).performClick();
        assertEquals(activity.getString(R.string.non_pick_image), ShadowToast.getTextOfLatestToast());
        assertTrue(JobFixtures.top(activity) instanceof GalleryFragment);

        JobFixtures.pickPhotos(activity, 0, 1);
        gallery.getView().findViewById(R.id.tv_next).performClick();
        CollageFragment collage = JobFixtures.awaitTop(activity, CollageFragment.class);
        // The photos load after the fragment appears, so the tools are used only once both bitmaps
        // are in the list.
        assertTrue(JobFixtures.idleUntil(() -> collage.bitmaps.size() == 2));

        // ratio tool: "Ins Story", 9:16
        collage.getView().findViewById(R.id.btn_ratio).performClick();
        // The ratio tab and its view are created later, so both must exist before its list is
        // clicked; tab is looked up again on each poll because it can still return null.
        assertTrue(JobFixtures.idleUntil(() -> tab(collage, RatioFragment.class) != null && tab(collage, RatioFragment.class).getView() != null));
        // This choice is checked at the end, when the saved file's width to height must come out
        // as 9:16.
        JobFixtures.clickItem(tab(collage, RatioFragment.class).getView().findViewById(R.id.recycler_view), 2);
        // its margin tab: padding at 50
        ((SeekBar) tab(collage, MarginPaddingFragment.class).getView().findViewById(R.id.seek_bar_padding)).setProgress(50);
        // Accept closes the panel and keeps the ratio and padding set in its tabs.
        JobFixtures.panel(collage).getView().findViewById(R.id.btn_accept).performClick();

        // border tool: it opens on its Border page
        collage.getView().findViewById(R.id.btn_border).performClick();
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.panel(collage) instanceof CollageSettingsFragment));
        ViewPager pages = JobFixtures.panel(collage).getView().findViewById(R.id.view_pager);
        // The title of the pager's current page must equal the border string, which proves the
        // panel opens on that page.
        assertEquals(activity.getString(R.string.border), pages.getAdapter().getPageTitle(pages.getCurrentItem()));
        JobFixtures.panel(collage).getView().findViewById(R.id.btn_accept).performClick();

        // background tool: Color → green → Accept closes the colour panel
        collage.getView().findViewById(R.id.btn_background).performClick();
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.panel(collage) instanceof BackgroundFragment));
        // The background choices sit in a child fragment hosted in my_fragment inside the panel,
        // not in the panel's own view.
        Fragment backgrounds = JobFixtures.panel(collage).getChildFragmentManager().findFragmentById(R.id.my_fragment);
        // The click goes to the img_thumb view of item 2, which swaps the open panel for
        // ColorFragment.
        JobFixtures.clickItem(backgrounds.getView().findViewById(R.id.recycler_view), 2, R.id.img_thumb);
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.panel(collage) instanceof ColorFragment));
        // The colour picked here is what the 0xFF4CAF50 pixel check on the saved file relies on.
        JobFixtures.clickItem(JobFixtures.panel(collage).getView().findViewById(R.id.recycler_view), 5);
        JobFixtures.panel(collage).getView().findViewById(R.id.btn_accept).performClick();
        // Accept in the colour panel goes back to BackgroundFragment, whose own Accept closes it
        // before the save.
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.panel(collage) instanceof BackgroundFragment));
        JobFixtures.panel(collage).getView().findViewById(R.id.btn_accept).performClick();
        collage.getView().findViewById(R.id.btn_save).performClick();

        File saved = JobFixtures.awaitSaved(activity);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded: outWidth and outHeight are filled without loading pixels,
        // which is enough for the ratio check.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        // A 0.02 tolerance allows for rounding; for example 1080 by 1920 gives 0.5625, exactly
        // 9/16.
        assertEquals(9f / 16f, size.outWidth / (float) size.outHeight, 0.02f);
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.RED));
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.BLUE));
        assertTrue(JobFixtures.hasColour(saved, 0xFF4CAF50));
        // The saved file must be the first row the studio lists.
        assertEquals(saved.getPath(), JobFixtures.studioRows().get(0).getData());
    }

    @Test
    public void cropOpensOnAPhotoThatFitsTheCollageUnscaled() throws Exception {
        JobFixtures.TestMediaStore store = JobFixtures.installMediaStore();
        // 1080 wide, the collage's largest side for two photos: decoded with no scaling at all
        JobFixtures.addPhoto(store, "red.png", JobFixtures.RED, 1080, 720);
        JobFixtures.addPhoto(store, "blue.png", JobFixtures.BLUE, 1080, 720);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(1));
        GalleryFragment gallery = JobFixtures.pickPhotos(activity, 0, 1);
        gallery.getView().findViewById(R.id.tv_next).performClick();
        CollageFragment collage = JobFixtures.awaitTop(activity, CollageFragment.class);
        assertTrue(JobFixtures.idleUntil(() -> collage.bitmaps.size() == 2));

        // a tap on a photo opens its tools; Crop opens the crop screen on that photo
        View cells = collage.collageView;
        // A down and an up 50 ms apart at a quarter of the view's width and height make a tap in
        // its upper left quarter.
        long now = SystemClock.uptimeMillis();
        cells.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cells.getWidth() / 4f, cells.getHeight() / 4f, 0));
        cells.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cells.getWidth() / 4f, cells.getHeight() / 4f, 0));
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.panel(collage) instanceof EditPhotoFragment));
        JobFixtures.panel(collage).getView().findViewById(R.id.btn_crop).performClick();
        CropFragment crop = JobFixtures.awaitTop(activity, CropFragment.class);
        // The progress view is hidden once loading ends, and only then is the bitmap checked for
        // being recycled.
        assertTrue(JobFixtures.idleUntil(() -> crop.progressView.getVisibility() == View.GONE));
        assertFalse(crop.bitmap.isRecycled());
        // Writes an image of the crop screen under target/jobs so it can be looked at after the
        // run.
        AppDriver.screenshot(activity, new File("target/jobs/collage-crop.png"));
    }

    /**
     * Returns the first child fragment of the open panel that is of the given type, or null if no
     * panel is open or no child matches.
     */
    private static <T extends Fragment> T tab(CollageFragment collage, Class<T> type) {
        Fragment settings = JobFixtures.panel(collage);
        if (settings == null) return null;
        for (Fragment tab : settings.getChildFragmentManager().getFragments()) {
            if (type.isInstance(tab)) return type.cast(tab);
        }
        return null;
    }
}
