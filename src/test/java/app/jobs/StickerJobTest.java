/*
 * Adds two stickers from the emoji pack to a 200×120 red photo in the photo editor. Raw touch
 * events on the StickerView then drag one sticker, flip it and delete the other, and the saved
 * picture is checked. touch turns a start and end point into DOWN, MOVE and UP through the root
 * view, so the StickerView gets the same hit-testing a finger would. colourOf reads a sticker
 * asset's centre pixel, which gives each sticker a colour to look for in the output.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.htextsticker.stickerview.Sticker;
import com.zenbetix.htextsticker.stickerview.StickerView;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.editor.photo.PhotoEditorFragment;
import sticker.fragment.StickerCategoryFragment;

/** Job 14, stickers: the editor's sticker panel → stickers of the free pack, moved, flipped and deleted → the saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's height: the sticker panel leaves room for the picture
public class StickerJobTest {

    @Test
    public void freeStickersAreDrawnIntoTheSavedPicture() throws Exception {
        JobFixtures.addPhoto(JobFixtures.installMediaStore(), "red.png", JobFixtures.RED, 200, 120);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(2));
        PhotoEditorFragment editor = JobFixtures.openEditor(activity);
        StickerView stickers = editor.getView().findViewById(R.id.sticker_view);

        StickerCategoryFragment panel = JobFixtures.openStickerPack(editor, "emoji");
        RecyclerView grid = JobFixtures.currentStickerTab(panel).getView().findViewById(R.id.recycler_view);
        JobFixtures.clickItem(grid, 0);
        JobFixtures.clickItem(grid, 1);

        assertEquals(2, stickers.getStickersList().size());

        // right after the panel is closed, a finger on the second (on top, in the middle, its icons
        // shown) drags it up left; it is flipped, the first deleted, with their icons
        panel.getView().findViewById(R.id.btn_accept).performClick();
        // Closing the panel posts work; idling lets layout settle so getWidth and getHeight are
        // final before the centre is computed.
        shadowOf(Looper.getMainLooper()).idle();
        float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f;
        // Drags from the centre to half of each coordinate; for a 400×240 view that is from (200,
        // 120) to (100, 60).
        touch(stickers, x, y, x / 2, y / 2);
        Sticker second = stickers.getCurrentSticker();
        float[] corners = new float[8];
        // getStickerPoints fills eight floats, an x and y per corner; the touches below use
        // indices 2 and 3 as the top-right corner and 0 and 1 as the top-left.
        stickers.getStickerPoints(second, corners);
        // The 10-pixel outward offset aims at the corner icon rather than the sticker body; start
        // equals end, so it is a tap.
        touch(stickers, corners[2] + 10, corners[3] - 10, corners[2] + 10, corners[3] - 10); // flip, top right
        assertTrue(second.isFlippedHorizontally());
        // A centre tap reselects so icons show again; the list check below proves the sticker
        // under the centre now is the first one, which is then deleted.
        touch(stickers, x, y, x, y);
        stickers.getStickerPoints(stickers.getCurrentSticker(), corners);
        touch(stickers, corners[0] - 10, corners[1] - 10, corners[0] - 10, corners[1] - 10); // delete, top left
        assertEquals(Arrays.asList(second), stickers.getStickersList());

        // the saved picture shows the second sticker where it was dragged, and not the first
        int firstColour = colourOf(activity, "sticker/emoji/1.png");
        int secondColour = colourOf(activity, "sticker/emoji/2.png");
        editor.getView().findViewById(R.id.btn_save).performClick();
        File saved = JobFixtures.awaitSaved(activity);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved bitmap can differ in size from the view, so view coordinates are scaled by the
        // width ratio to find where the drag ended in the picture.
        float scale = picture.getWidth() / (float) stickers.getWidth();
        assertEquals(secondColour, picture.getPixel((int) (x / 2 * scale), (int) (y / 2 * scale)));
        assertFalse(JobFixtures.hasColour(saved, firstColour));
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.RED));
    }

    private static int colourOf(FunctionActivity activity, String asset) throws Exception {
        // The centre pixel stands for the sticker's colour in the checks on the saved file.
        Bitmap bitmap = BitmapFactory.decodeStream(activity.getAssets().open(asset));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** A finger on the screen from (x, y) to (toX, toY) of the view; a tap when they are equal. */
    private static void touch(View view, float x, float y, float toX, float toY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // f is 0 for DOWN and 1 for MOVE and UP, so DOWN lands at the start and the rest at
            // the end; event times are 0, 10 and 20 ms.
            float f = i == 0 ? 0 : 1;
            // The view's window location is added because the root view takes window coordinates,
            // not the view's own.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, actions[i],
                    at[0] + x + f * (toX - x), at[1] + y + f * (toY - y), 0));
        }
        // Runs handlers posted by the gesture before the caller reads sticker state.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
