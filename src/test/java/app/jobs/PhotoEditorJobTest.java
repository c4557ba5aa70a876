/*
 * A single test walks the photo editor path. A red 60 x 40 photo is seeded, the editor is opened
 * on it, rotated a quarter turn from the crop bar, and saved. The saved file is then decoded to
 * check its colour and its 2:3 shape, and the studio's first row must point at that file.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.editor.photo.PhotoEditorFragment;
import app.editor.photo.ShapeFragment;

/** Job 4, photo editor: Home's editor button → gallery → editor → rotate → save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorJobTest {

    @Test
    public void pickedPhotoIsRotatedAndSaved() throws Exception {
        JobFixtures.TestMediaStore store = JobFixtures.installMediaStore();
        Uri photo = JobFixtures.addPhoto(store, "red.png", JobFixtures.RED, 60, 40);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(2));

        PhotoEditorFragment editor = JobFixtures.openEditor(activity);
        // The Uri returned by addPhoto must be the one the editor received under EXTRA_URI_KEY.
        assertEquals(photo, editor.getArguments().getParcelable(PhotoEditorFragment.EXTRA_URI_KEY));
        editor.getView().findViewById(R.id.btn_crop).performClick();
        // The rotate button lives in the ShapeFragment that the crop button places in my_fragment,
        // so the test waits for that child before looking it up.
        JobFixtures.idleUntil(() -> editor.getChildFragmentManager().findFragmentById(R.id.my_fragment) instanceof ShapeFragment);
        ShapeFragment bar = (ShapeFragment) editor.getChildFragmentManager().findFragmentById(R.id.my_fragment);
        bar.getView().findViewById(R.id.btn_rotate_right).performClick();
        View progress = editor.getView().findViewById(R.id.layout_progress);
        // Waiting for the progress layer to hide lets the rotation finish before save is pressed.
        JobFixtures.idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        editor.getView().findViewById(R.id.btn_save).performClick();

        File saved = JobFixtures.awaitSaved(activity);
        Bitmap picture = BitmapFactory.decodeStream(new java.io.FileInputStream(saved));
        assertEquals(JobFixtures.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // 60 x 40 turned a quarter: taller than wide
        assertEquals(2f / 3f, picture.getWidth() / (float) picture.getHeight(), 0.02f);
        // The first studio row must carry the saved file's path.
        assertEquals(saved.getPath(), JobFixtures.studioRows().get(0).getData());
    }
}
