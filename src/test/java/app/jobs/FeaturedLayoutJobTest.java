/*
 * Starts MainActivity, taps the first layout in Home's template list, and checks that the recorded
 * intent carries type 25. It then starts that intent by hand, because Robolectric records started
 * activities instead of launching them. In the gallery, one photo for a two-photo layout is
 * refused with a toast that names the count. Once a second photo is picked, the collage editor
 * must open with layout l1, load both photos, and save a file that holds both colours.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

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

import java.io.File;

import app.collage.ui.CollageFragment;
import app.fragment.HomeFragment;
import app.gallery.GalleryFragment;

/** Job 12, featured layout: a layout of Home's list → gallery (exactly its count) → collage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeaturedLayoutJobTest {

    @Test
    public void layoutChosenOnHomeOpensTheCollageWithIt() throws Exception {
        JobFixtures.TestMediaStore store = JobFixtures.installMediaStore();
        JobFixtures.addPhoto(store, "red.png", JobFixtures.RED, 80, 60);
        JobFixtures.addPhoto(store, "blue.png", JobFixtures.BLUE, 80, 60);
        // Granted before MainActivity is built, so Home starts with the media-images permission
        // already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Home is found by its tag, which is its class name.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        RecyclerView layouts = home.getView().findViewById(R.id.rv_template);
        JobFixtures.clickItem(layouts, 0, R.id.svg_img_view); // "l1", two photos
        // Takes the intent the tap recorded off the queue; the tap itself opens no activity.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(25, sent.getBundleExtra("BUNDLE_EXTRA").getInt("EXTRA_TYPE"));
        FunctionActivity activity = JobFixtures.startFunction(sent);

        GalleryFragment gallery = JobFixtures.pickPhotos(activity, 0);
        gallery.getView().findViewById(R.id.tv_next).performClick();
        // The toast must start with the please_select text, followed by the layout's count of 2.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.please_select) + " 2"));
        assertTrue(JobFixtures.top(activity) instanceof GalleryFragment);

        // Together with the photo picked before, this makes the two photos the layout needs.
        JobFixtures.pickPhotos(activity, 1);
        gallery.getView().findViewById(R.id.tv_next).performClick();
        CollageFragment collage = JobFixtures.awaitTop(activity, CollageFragment.class);
        assertEquals("l1", collage.template.name);
        assertEquals(2, collage.template.img_cnt);
        assertTrue(JobFixtures.idleUntil(() -> collage.bitmaps.size() == 2));
        // Also waits for the progress view to hide after the bitmaps arrive, before saving.
        JobFixtures.awaitIdle(collage);
        collage.getView().findViewById(R.id.btn_save).performClick();

        File saved = JobFixtures.awaitSaved(activity);
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.RED));
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.BLUE));
    }
}
