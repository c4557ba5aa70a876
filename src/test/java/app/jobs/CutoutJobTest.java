/*
 * Runs the cut-out feature on a subject photo, a red square on white, and checks what the layer
 * screen saves. cutOut drives the whole path and records the size of the cut-out screen's bitmap
 * in the two fields. It then returns the saved file after checking that it is the newest studio
 * row. Feature type 7 takes one lasso tap before going on and type 12 goes straight on, and each
 * test then inspects the returned file.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.collage.tabs.CutoutFragment;
import app.collage.tabs.PicLayerFragment;

/** Job 9, cut-out and shape: Home's button → gallery → subject cut out → layer screen → save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutJobTest {

    /** The picture the cut-out screen works on. */
    private int pictureWidth, pictureHeight;

    /** With lassoTap, the lasso is chosen and the photo tapped once (no stroke) before going on. */
    private File cutOut(int type, boolean lassoTap) throws Exception {
        // The store holds only this photo, so openWithPhoto's tap on position 0 picks it.
        JobFixtures.addSubjectPhoto(JobFixtures.installMediaStore(), "subject.png");
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(type));
        CutoutFragment cutout = JobFixtures.openWithPhoto(activity, CutoutFragment.class);
        // Taken from the screen's own bitmap rather than from the 90 × 90 file, so the saved size
        // is compared with what the screen worked on.
        pictureWidth = cutout.originalBitmap.getWidth();
        pictureHeight = cutout.originalBitmap.getHeight();
        if (lassoTap) {
            cutout.getView().findViewById(R.id.btn_cutout).performClick();
            View view = cutout.getView().findViewById(R.id.cutout_view);
            // The centre of the cut-out view in the view's own coordinates, which is what
            // dispatchTouchEvent on that view expects.
            float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
            // DOWN and then UP at the same point, 50 ms apart, with no MOVE in between: a tap that
            // draws no lasso path.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        cutout.getView().findViewById(R.id.btn_next).performClick();

        PicLayerFragment layers = JobFixtures.awaitTop(activity, PicLayerFragment.class);
        JobFixtures.awaitIdle(layers);
        layers.getView().findViewById(R.id.btn_save).performClick();

        File saved = JobFixtures.awaitSaved(activity);
        assertEquals(saved.getPath(), JobFixtures.studioRows().get(0).getData());
        return saved;
    }

    @Test
    public void subjectIsCutOutAndSaved() throws Exception {
        File saved = cutOut(7, true);
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.RED)); // the lone lasso tap kept the mask
        assertFalse(JobFixtures.hasColour(saved, Color.WHITE)); // the white field was cut away
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(pictureWidth, bitmap.getWidth()); // the picture's resolution
        assertEquals(pictureHeight, bitmap.getHeight());
    }

    @Test
    public void shapeCutOutIsSaved() throws Exception {
        assertTrue(JobFixtures.hasColour(cutOut(12, false), JobFixtures.RED));
    }
}
