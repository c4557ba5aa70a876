package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.collage.ui.CollageFragment;
import app.gallery.GalleryFragment;
import app.store.ui.PatternStoreFragment;
import app.store.ui.StoreFragment;

/** Job 11, store: Home's store button → backgrounds tab → "use" → gallery → collage with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreJobTest {

    @Test
    public void backgroundChosenInTheStoreOpensTheCollageWithIt() throws Exception {
        JobFixtures.addPhoto(JobFixtures.installMediaStore(), "red.png", JobFixtures.RED, 80, 60);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(17));

        StoreFragment store = JobFixtures.awaitTop(activity, StoreFragment.class);
        assertEquals(StoreFragment.SHOW_BACKGROUND, store.viewPager.getCurrentItem());
        assertTrue(JobFixtures.idleUntil(() -> tab(store) instanceof PatternStoreFragment
                && ((PatternStoreFragment) tab(store)).patterns.size() > 0));
        PatternStoreFragment backgrounds = (PatternStoreFragment) tab(store);
        int dots = -1;
        for (int i = 0; i < backgrounds.patterns.size(); i++) {
            if ("dots".equals(backgrounds.patterns.get(i).category_folder)) dots = i;
        }
        RecyclerView list = backgrounds.getView().findViewById(R.id.recycler_view);
        JobFixtures.clickItem(list, dots, R.id.tv_use);

        GalleryFragment gallery = JobFixtures.pickPhotos(activity, 0);
        gallery.getView().findViewById(R.id.tv_next).performClick();
        CollageFragment collage = JobFixtures.awaitTop(activity, CollageFragment.class);
        assertEquals("dots", collage.patternCategory.category_folder);
        assertTrue(JobFixtures.idleUntil(() -> collage.bitmaps.size() == 1));
        JobFixtures.awaitIdle(collage);
    }

    private static Fragment tab(StoreFragment store) {
        return store.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + store.viewPager.getId() + ":" + store.viewPager.getCurrentItem());
    }
}
