/*
 * Covers the two store routes into the collage screen: a background from the backgrounds tab and a
 * layout from the layouts tab. Each test starts the function activity and waits for the
 * StoreFragment and for its current tab's list to fill. It then taps an item, picks photos in the
 * gallery and checks that the resulting CollageFragment carries the chosen item and the photos.
 * The second test also taps a locked layout first and clears the ad dialog, checking that the
 * store stays on top.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.collage.ui.CollageFragment;
import app.gallery.GalleryFragment;
import app.store.ui.CollageStoreFragment;
import app.store.ui.PatternStoreFragment;
import app.store.ui.StoreFragment;

/** Job 11, store: Home's store button → backgrounds or layouts tab → gallery → collage with the item chosen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreJobTest {

    @Test
    public void backgroundChosenInTheStoreOpensTheCollageWithIt() throws Exception {
        JobFixtures.addPhoto(JobFixtures.installMediaStore(), "red.png", JobFixtures.RED, 80, 60);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(17));

        StoreFragment store = JobFixtures.awaitTop(activity, StoreFragment.class);
        // The store opens on the backgrounds tab, so no tab switch is needed before reading it.
        assertEquals(StoreFragment.SHOW_BACKGROUND, store.viewPager.getCurrentItem());
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.storeTab(store) instanceof PatternStoreFragment
                && ((PatternStoreFragment) JobFixtures.storeTab(store)).patterns.size() > 0));
        PatternStoreFragment backgrounds = (PatternStoreFragment) JobFixtures.storeTab(store);
        int dots = -1;
        // Finds the position of the "dots" category; the last match wins, and with no match dots
        // stays -1.
        for (int i = 0; i < backgrounds.patterns.size(); i++) {
            if ("dots".equals(backgrounds.patterns.get(i).category_folder)) dots = i;
        }
        RecyclerView list = backgrounds.getView().findViewById(R.id.recycler_view);
        // The tap goes to the row's tv_use view rather than the row itself.
        JobFixtures.clickItem(list, dots, R.id.tv_use);

        GalleryFragment gallery = JobFixtures.pickPhotos(activity, 0);
        gallery.getView().findViewById(R.id.tv_next).performClick();
        CollageFragment collage = JobFixtures.awaitTop(activity, CollageFragment.class);
        assertEquals("dots", collage.patternCategory.category_folder);
        // Bitmaps load after the fragment is on top, so one picked photo is awaited as size 1;
        // awaitIdle then lets the rest of the collage's work finish.
        assertTrue(JobFixtures.idleUntil(() -> collage.bitmaps.size() == 1));
        JobFixtures.awaitIdle(collage);
    }

    @Test
    public void layoutOfTheStoreOpensTheCollageWithItAndALockedOneAsksForTheAd() throws Exception {
        JobFixtures.TestMediaStore media = JobFixtures.installMediaStore();
        JobFixtures.addPhoto(media, "red.png", JobFixtures.RED, 80, 60);
        JobFixtures.addPhoto(media, "blue.png", JobFixtures.BLUE, 80, 60);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(17));
        StoreFragment store = JobFixtures.awaitTop(activity, StoreFragment.class);
        store.viewPager.setCurrentItem(StoreFragment.SHOW_LAYOUT);
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.storeTab(store) instanceof CollageStoreFragment
                && ((CollageStoreFragment) JobFixtures.storeTab(store)).categories.size() > 1));
        CollageStoreFragment layouts = (CollageStoreFragment) JobFixtures.storeTab(store);
        JobFixtures.clickItem(layouts.categoryRecycler, 1); // two photos: "l1", and "l2" locked
        JobFixtures.touchItem(layouts.templateRecycler, 1, R.id.svg_img_view);

        JobFixtures.watchAdDialog();
        // The locked layout does not lead on to the gallery: after the ad dialog the store is
        // still on top.
        assertTrue(JobFixtures.top(activity) instanceof StoreFragment);

        JobFixtures.touchItem(layouts.templateRecycler, 0, R.id.svg_img_view);
        GalleryFragment gallery = JobFixtures.pickPhotos(activity, 0, 1);
        // A layout chosen from the store opens the gallery with pickType 23.
        assertEquals(23, gallery.pickType);
        gallery.getView().findViewById(R.id.tv_next).performClick();
        CollageFragment collage = JobFixtures.awaitTop(activity, CollageFragment.class);
        // The unlocked first template, l1, takes two photos, matching the two picked.
        assertEquals("l1", collage.template.name);
        assertEquals(2, collage.template.img_cnt);
        assertTrue(JobFixtures.idleUntil(() -> collage.bitmaps.size() == 2));
    }

}
