/*
 * Four tests share saveEffect to run the effect editor for the function types 6, 9, 10 and 11.
 * saveEffect seeds a subject photo, opens SpiralFragment on it and records the working bitmap's
 * size in the fields. It picks any requested background rows, saves, checks the studio row and
 * returns the file. Each test expects red in the output; the spiral test also picks background row
 * 2 and checks the saved size and a corner pixel.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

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

    /** The picture the effect screen works on. */
    private int pictureWidth, pictureHeight;

    /** With a background, that row of the background tab is picked before saving. */
    private File saveEffect(int type, int... background) throws Exception {
        JobFixtures.addSubjectPhoto(JobFixtures.installMediaStore(), "subject.png");
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(type));
        SpiralFragment spiral = JobFixtures.openWithPhoto(activity, SpiralFragment.class);
        pictureWidth = spiral.originalBitmap.getWidth();
        pictureHeight = spiral.originalBitmap.getHeight();
        // With no background arguments the loop is skipped; each given row reopens the background
        // tab before it is picked.
        for (int row : background) {
            spiral.getView().findViewById(R.id.btn_background).performClick();
            JobFixtures.clickItem(spiral.getView().findViewById(R.id.rv_background), row, R.id.img_thumb);
            // awaitIdle lets the fragment finish applying the background before the next step or
            // the save.
            JobFixtures.awaitIdle(spiral);
        }
        spiral.getView().findViewById(R.id.btn_save).performClick();
        File saved = JobFixtures.awaitSaved(activity);
        assertEquals(saved.getPath(), JobFixtures.studioRows().get(0).getData());
        return saved;
    }

    @Test
    public void spiralEffectIsSaved() throws Exception {
        // Type 6 with background row 2, the row whose colour the corner check below expects.
        File file = saveEffect(6, 2);
        assertTrue(JobFixtures.hasColour(file, JobFixtures.RED));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(pictureWidth, saved.getWidth()); // the picture's size, not the 16x16 background's
        assertEquals(pictureHeight, saved.getHeight());
        assertEquals(Color.rgb(30, 136, 229), saved.getPixel(2, 2)); // background #2, not the photo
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
