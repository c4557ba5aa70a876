/*
 * Robolectric tests drive the app's real activities and fragments through the JobFixtures helpers.
 * They check that locked content stays locked when the watch-ad path gives no reward. The first
 * test opens the store, waits for the background tab's patterns to load and taps the watch-ad
 * overlay of the "spots" pattern. It then expects the dialog closed, a video_not_ready toast and
 * the row still locked. The second test starts MainActivity with image access granted, touches a
 * Home layout and expects the ad dialog rather than a new activity. Each test installs its own
 * media store before anything else runs.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.fragment.HomeFragment;
import app.store.ui.PatternStoreFragment;
import app.store.ui.StoreFragment;

/** Job 15, locked items: a watch-ad background of the store, or layout of Home, stays locked when the ad has no fill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockedItemJobTest {

    @Test
    public void lockedBackgroundStaysLockedWithoutAReward() throws Exception {
        JobFixtures.addPhoto(JobFixtures.installMediaStore(), "red.png", JobFixtures.RED, 60, 40);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(17));
        StoreFragment store = JobFixtures.awaitTop(activity, StoreFragment.class);
        // storeTab reads whichever tab the store shows, so this polls until that tab is the
        // pattern list and its patterns have loaded; assertTrue fails the test if idleUntil gives
        // up first.
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.storeTab(store) instanceof PatternStoreFragment
                && ((PatternStoreFragment) JobFixtures.storeTab(store)).patterns.size() > 0));
        PatternStoreFragment backgrounds = (PatternStoreFragment) JobFixtures.storeTab(store);
        // The loop keeps the last index whose folder is "spots"; -1 is left only when no pattern
        // has that folder.
        int spots = -1;
        for (int i = 0; i < backgrounds.patterns.size(); i++) {
            if ("spots".equals(backgrounds.patterns.get(i).category_folder)) spots = i;
        }
        RecyclerView list = backgrounds.getView().findViewById(R.id.recycler_view);
        // The click goes to the row's layout_watch_ad overlay, not to the row itself.
        JobFixtures.clickItem(list, spots, R.id.layout_watch_ad);

        Dialog dialog = JobFixtures.watchAdDialog();

        // By the time it is read the dialog has already closed, and the latest toast is the
        // video_not_ready text, so no reward was given.
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.video_not_ready), ShadowToast.getTextOfLatestToast());
        View item = list.findViewHolderForAdapterPosition(spots).itemView;
        // The overlay still shows and the tv_use label stays hidden, meaning the pattern was not
        // unlocked.
        assertEquals(View.VISIBLE, item.findViewById(R.id.layout_watch_ad).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.tv_use).getVisibility());
        // No navigation happened: the store is still the top fragment.
        assertTrue(JobFixtures.top(activity) instanceof StoreFragment);
    }

    @Test
    public void lockedLayoutOfHomeAsksForTheAdWhenItsPictureIsTapped() throws Exception {
        JobFixtures.installMediaStore();
        // The permission is granted on the application's shadow before MainActivity is built, so
        // the activity's start-up already finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // HomeFragment is looked up with its class name as the fragment tag.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        RecyclerView layouts = home.getView().findViewById(R.id.rv_template);
        JobFixtures.touchItem(layouts, 1, R.id.svg_img_view); // "l2", locked

        JobFixtures.watchAdDialog();
        // The tap must raise the ad dialog and start no activity; the dialog itself is not kept.
        assertNull(shadowOf(main).getNextStartedActivity());
        View item = layouts.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, item.findViewById(R.id.layout_watch_ad).getVisibility());
    }

}
