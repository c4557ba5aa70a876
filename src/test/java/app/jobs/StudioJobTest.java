/*
 * Saves two solid bitmaps through SavePhotoTask, then walks the studio list, the preview of the
 * newest item, its share chooser and its delete sheet. save waits until the studio rows grow by
 * one, so each file is registered before the next step. Order is checked by colour: the blue file,
 * saved last, must be item 0. After the delete, the file, the preview, the stored rows and the
 * live grid adapter must all reflect the removal.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.bean.ItemData;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.activity.ListPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.collage.task.SavePhotoTask;
import app.fragment.MyProjectFragment;

/** Job 7, studio: saved work is listed; the preview shares it, and a delete removes file and row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudioJobTest {

    private void save(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, so the centre pixel read later identifies which save a
        // file came from.
        bitmap.eraseColor(color);
        int before = JobFixtures.studioRows().size();
        new SavePhotoTask(RuntimeEnvironment.getApplication(), bitmap, true).save();
        // Counting from the size before the save lets the helper serve both the first and the
        // second save.
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.studioRows().size() == before + 1));
    }

    @Test
    public void studioListsSavedWorkAndPreviewDeletesIt() throws Exception {
        JobFixtures.installMediaStore();
        save(JobFixtures.RED);
        Thread.sleep(1100); // file names are made from the time to the second
        save(JobFixtures.BLUE);

        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(5));
        MyProjectFragment studio = JobFixtures.awaitTop(activity, MyProjectFragment.class);
        RecyclerView grid = studio.getView().findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        ItemData newest = studio.items.get(0);
        assertEquals(JobFixtures.BLUE, JobFixtures.centrePixel(new File(newest.getData())));

        JobFixtures.clickItem(grid, 0);
        // The item click starts ListPreviewActivity by intent; Robolectric records it instead of
        // launching, so the test builds the activity from that same intent.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListPreviewActivity.class.getName(), open.getComponent().getClassName());
        ListPreviewActivity preview = Robolectric.buildActivity(ListPreviewActivity.class, open).setup().get();

        preview.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // Share goes through a chooser, and the ACTION_SEND intent is nested in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        preview.findViewById(R.id.btn_delete).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_delete).performClick();
        // The wait's result is ignored; the next line asserts on the file itself.
        JobFixtures.idleUntil(() -> !new File(newest.getData()).exists());

        assertFalse(new File(newest.getData()).exists());
        assertTrue(preview.isFinishing());
        List<ItemData> left = JobFixtures.studioRows();
        assertEquals(1, left.size());
        assertFalse(left.get(0).getData().equals(newest.getData()));
        assertEquals(1, grid.getAdapter().getItemCount()); // the studio list follows the delete
    }
}
