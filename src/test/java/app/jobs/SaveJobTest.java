/*
 * A single test covers what follows a save. A blue 50 x 50 photo is saved unedited from the photo
 * editor, and the file and studio row are checked. On the result screen that follows, it checks
 * the share chooser, the preview and back, and the home button, which must finish the activity
 * with RESULT_OK.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.editor.photo.PhotoEditorFragment;
import app.ui.fragment.ImagePreviewFragment;
import app.ui.fragment.SaveResultFragment;

/** Job 16, save: an editor's save → file and studio row → share intent, preview, home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveJobTest {

    @Test
    public void savedPictureIsSharedPreviewedAndHomeCloses() throws Exception {
        JobFixtures.addPhoto(JobFixtures.installMediaStore(), "blue.png", JobFixtures.BLUE, 50, 50);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(2));
        PhotoEditorFragment editor = JobFixtures.openEditor(activity);
        // Saving with no edits keeps the photo's blue, which the centre-pixel check below relies
        // on.
        editor.getView().findViewById(R.id.btn_save).performClick();

        File saved = JobFixtures.awaitSaved(activity);
        assertEquals(JobFixtures.BLUE, JobFixtures.centrePixel(saved));
        assertEquals(saved.getPath(), JobFixtures.studioRows().get(0).getData());
        // The cast fails the test unless the save left SaveResultFragment on top.
        SaveResultFragment result = (SaveResultFragment) JobFixtures.top(activity);
        Uri savedUri = result.savedUri;

        result.getView().findViewById(R.id.btn_share_other).performClick();
        // The started activity is the chooser; the real send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream must be the same Uri the result screen holds.
        assertEquals(savedUri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        result.getView().findViewById(R.id.img_photo).performClick();
        JobFixtures.awaitTop(activity, ImagePreviewFragment.class);
        // Back from the preview must return to the result screen, not leave the activity.
        activity.onBackPressed();
        JobFixtures.awaitTop(activity, SaveResultFragment.class);

        result.getView().findViewById(R.id.btn_home).performClick();
        // Home finishes the activity asynchronously, so the test idles until isFinishing turns
        // true before reading the result code.
        assertTrue(JobFixtures.idleUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
