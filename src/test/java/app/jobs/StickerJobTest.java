package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;

import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.htextsticker.stickerview.StickerView;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.editor.photo.PhotoEditorFragment;
import sticker.fragment.StickerCategoryFragment;

/** Job 14, stickers: the editor's sticker panel → stickers of the free pack on the saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's height: the sticker panel leaves room for the picture
public class StickerJobTest {

    @Test
    public void freeStickersAreDrawnIntoTheSavedPicture() throws Exception {
        JobFixtures.addPhoto(JobFixtures.installMediaStore(), "red.png", JobFixtures.RED, 60, 40);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(2));
        PhotoEditorFragment editor = JobFixtures.openEditor(activity);
        StickerView stickers = editor.getView().findViewById(R.id.sticker_view);

        StickerCategoryFragment panel = JobFixtures.openStickerPack(editor, "emoji");
        RecyclerView grid = JobFixtures.currentStickerTab(panel).getView().findViewById(R.id.recycler_view);
        JobFixtures.clickItem(grid, 0);
        JobFixtures.clickItem(grid, 1);

        assertEquals(2, stickers.getStickersList().size());

        // the stickers are drawn into the saved picture (the second one lies on top)
        Bitmap second = BitmapFactory.decodeStream(activity.getAssets().open("sticker/emoji/2.png"));
        int stickerColour = second.getPixel(second.getWidth() / 2, second.getHeight() / 2);
        assertFalse(Math.abs(Color.red(stickerColour) - Color.red(JobFixtures.RED)) < 40
                && Math.abs(Color.green(stickerColour) - Color.green(JobFixtures.RED)) < 40);
        editor.getView().findViewById(R.id.btn_save).performClick();
        File saved = JobFixtures.awaitSaved(activity);
        assertTrue(JobFixtures.hasColour(saved, stickerColour));
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.RED));
    }
}
