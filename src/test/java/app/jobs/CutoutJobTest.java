package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.collage.tabs.CutoutFragment;
import app.collage.tabs.PicLayerFragment;

/** Job 9, cut-out: Home's cut-out button → gallery → subject cut out → layer screen → save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutJobTest {

    @Test
    public void subjectIsCutOutAndSaved() throws Exception {
        JobFixtures.addSubjectPhoto(JobFixtures.installMediaStore(), "subject.png");
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(7));
        CutoutFragment cutout = JobFixtures.openWithPhoto(activity, CutoutFragment.class);
        cutout.getView().findViewById(R.id.btn_next).performClick();

        PicLayerFragment layers = JobFixtures.awaitTop(activity, PicLayerFragment.class);
        JobFixtures.awaitIdle(layers);
        layers.getView().findViewById(R.id.btn_save).performClick();

        File saved = JobFixtures.awaitSaved(activity);
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.RED));
        assertFalse(JobFixtures.hasColour(saved, Color.WHITE)); // the white field was cut away
        assertEquals(saved.getPath(), JobFixtures.studioRows().get(0).getData());
    }
}
