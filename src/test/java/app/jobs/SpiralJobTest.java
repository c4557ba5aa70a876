package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.spiral.SpiralFragment;

/** Job 8, spiral / motion / splash / blur: Home's button → gallery → effect editor → save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpiralJobTest {

    private File saveEffect(int type) throws Exception {
        JobFixtures.addSubjectPhoto(JobFixtures.installMediaStore(), "subject.png");
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(type));
        SpiralFragment spiral = JobFixtures.openWithPhoto(activity, SpiralFragment.class);
        spiral.getView().findViewById(R.id.btn_save).performClick();
        File saved = JobFixtures.awaitSaved(activity);
        assertEquals(saved.getPath(), JobFixtures.studioRows().get(0).getData());
        return saved;
    }

    @Test
    public void spiralEffectIsSaved() throws Exception {
        assertTrue(JobFixtures.hasColour(saveEffect(6), JobFixtures.RED));
    }

    @Test
    public void motionEffectIsSaved() throws Exception {
        assertTrue(JobFixtures.hasColour(saveEffect(9), JobFixtures.RED));
    }

    @Test
    public void splashEffectIsSaved() throws Exception {
        assertTrue(JobFixtures.hasColour(saveEffect(10), JobFixtures.RED));
    }

    @Test
    public void blurEffectIsSaved() throws Exception {
        assertTrue(JobFixtures.hasColour(saveEffect(11), JobFixtures.RED));
    }
}
