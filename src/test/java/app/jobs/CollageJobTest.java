package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import androidx.fragment.app.Fragment;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.collage.ui.CollageFragment;
import app.collage.ui.RatioFragment;
import app.gallery.GalleryFragment;

/** Job 3, collage: Home's collage button → gallery, two photos → collage editor, ratio → save. */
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
        gallery.getView().findViewById(R.id.tv_next).performClick();
        assertEquals(activity.getString(R.string.non_pick_image), ShadowToast.getTextOfLatestToast());
        assertTrue(JobFixtures.top(activity) instanceof GalleryFragment);

        JobFixtures.pickPhotos(activity, 0, 1);
        gallery.getView().findViewById(R.id.tv_next).performClick();
        CollageFragment collage = JobFixtures.awaitTop(activity, CollageFragment.class);
        assertTrue(JobFixtures.idleUntil(() -> collage.bitmaps.size() == 2));

        // ratio tool: "Ins Story", 9:16
        collage.getView().findViewById(R.id.btn_ratio).performClick();
        assertTrue(JobFixtures.idleUntil(() -> ratioTab(collage) != null && ratioTab(collage).getView() != null));
        JobFixtures.clickItem(ratioTab(collage).getView().findViewById(R.id.recycler_view), 2);
        collage.getView().findViewById(R.id.btn_save).performClick();

        File saved = JobFixtures.awaitSaved(activity);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals(9f / 16f, size.outWidth / (float) size.outHeight, 0.02f);
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.RED));
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.BLUE));
        assertEquals(saved.getPath(), JobFixtures.studioRows().get(0).getData());
    }

    private static RatioFragment ratioTab(CollageFragment collage) {
        Fragment settings = JobFixtures.panel(collage);
        if (settings == null) return null;
        for (Fragment tab : settings.getChildFragmentManager().getFragments()) {
            if (tab instanceof RatioFragment) return (RatioFragment) tab;
        }
        return null;
    }
}
