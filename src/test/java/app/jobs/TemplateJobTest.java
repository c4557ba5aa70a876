/*
 * Starts the template route with three photos in the media store and opens the first template on
 * the store's current page. It then checks that the gallery enforces the template's photo count.
 * With two of three picked, Next only shows a toast asking for three. Once the third is added,
 * Next opens the CollageFragment, which must load three bitmaps and save a picture showing red and
 * blue.
 */
package app.jobs;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.collage.CollageFragment;
import app.collage.StoreTemplateFragment;
import app.gallery.GalleryFragment;

/** Job 5, template: Home's template button → template store → gallery (its count) → editor → save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateJobTest {

    @Test
    public void templateIsFilledWithItsPhotosAndSaved() throws Exception {
        JobFixtures.TestMediaStore store = JobFixtures.installMediaStore();
        JobFixtures.addPhoto(store, "red.png", JobFixtures.RED, 80, 60);
        JobFixtures.addPhoto(store, "blue.png", JobFixtures.BLUE, 80, 60);
        JobFixtures.addPhoto(store, "red2.png", JobFixtures.RED, 60, 80);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(3));

        StoreTemplateFragment templates = JobFixtures.awaitTop(activity, StoreTemplateFragment.class);
        // The pager creates its page fragment and that fragment's view after layout, so both must
        // exist before the list is read.
        assertTrue(JobFixtures.idleUntil(() -> page(templates) != null && page(templates).getView() != null));
        RecyclerView list = page(templates).getView().findViewById(R.id.recycler_view);
        JobFixtures.clickItem(list, 0, R.id.img_thumb); // family "1": three photos

        GalleryFragment gallery = JobFixtures.pickPhotos(activity, 0, 1);
        gallery.getView().findViewById(R.id.tv_next).performClick();
        // The toast must begin with the please_select string, a space and the required count 3.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.please_select) + " 3"));
        JobFixtures.pickPhotos(activity, 2);
        gallery.getView().findViewById(R.id.tv_next).performClick();

        CollageFragment editor = JobFixtures.awaitTop(activity, CollageFragment.class);
        assertTrue(JobFixtures.idleUntil(() -> editor.bitmaps.size() == 3));
        JobFixtures.awaitIdle(editor);
        editor.getView().findViewById(R.id.btn_save).performClick();

        File saved = JobFixtures.awaitSaved(activity);
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.RED));
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.BLUE));
    }

    private static Fragment page(StoreTemplateFragment templates) {
        // Rebuilds the "android:switcher:<pager id>:<position>" tag to look up the pager's current
        // page in the child fragment manager; the result is null until that page exists.
        return templates.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + templates.viewPager.getId() + ":" + templates.viewPager.getCurrentItem());
    }
}
