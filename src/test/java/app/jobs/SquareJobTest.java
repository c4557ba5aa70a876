package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import border.SquareFragment;

/** Job 6, square: Home's square button → gallery → square editor → save a square picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareJobTest {

    @Test
    public void widePhotoIsSavedSquareOnItsBackground() throws Exception {
        JobFixtures.addPhoto(JobFixtures.installMediaStore(), "red.png", JobFixtures.RED, 120, 60);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(4));
        SquareFragment square = JobFixtures.openWithPhoto(activity, SquareFragment.class);
        square.getView().findViewById(R.id.btn_save).performClick();

        File saved = JobFixtures.awaitSaved(activity);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new java.io.FileInputStream(saved), null, size);
        assertEquals(size.outWidth, size.outHeight);
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.RED));
        assertEquals(saved.getPath(), JobFixtures.studioRows().get(0).getData());
    }
}
