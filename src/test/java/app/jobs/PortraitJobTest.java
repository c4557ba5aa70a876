/*
 * One test seeds a subject photo, starts the function screen with 8 and opens PortraitFragment on
 * the picked photo through openWithPhoto. It then saves, and checks that the file contains red
 * somewhere and that the first studio row holds its path.
 */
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

import portrait2.PortraitFragment;

/** Job 10, portrait: Home's portrait button → gallery → portrait editor → save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortraitJobTest {

    @Test
    public void portraitIsSaved() throws Exception {
        JobFixtures.addSubjectPhoto(JobFixtures.installMediaStore(), "subject.png");
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(8));
        PortraitFragment portrait = JobFixtures.openWithPhoto(activity, PortraitFragment.class);
        portrait.getView().findViewById(R.id.btn_save).performClick();

        File saved = JobFixtures.awaitSaved(activity);
        // hasColour looks for red anywhere in the file rather than at a fixed pixel.
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.RED));
        assertEquals(saved.getPath(), JobFixtures.studioRows().get(0).getData());
    }
}
