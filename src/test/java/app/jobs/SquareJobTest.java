/*
 * Drives the square flow end to end under Robolectric with native graphics. A wide red photo goes
 * into the test media store and the square editor opens with it. A colour background is applied,
 * then a gradient is tried and cancelled, and the saved file is checked. Panels and thumbnails
 * appear only after queued main-thread work runs, so each step waits through
 * JobFixtures.idleUntil. The end checks are that the output is square, shows both the photo's red
 * and the chosen green, and is the first studio row.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import border.SquareFragment;
import editor.panel.ColorFragment;
import editor.panel.GradientFragment;

/** Job 6, square: Home's square button → gallery → square editor, a colour background → save a square picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareJobTest {

    @Test
    public void widePhotoIsSavedSquareOnItsBackground() throws Exception {
        // The photo is 120 wide by 60 high, so making it square leaves background bands above and
        // below it; that is why the green must show up in the saved file.
        JobFixtures.addPhoto(JobFixtures.installMediaStore(), "red.png", JobFixtures.RED, 120, 60);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(4));
        SquareFragment square = JobFixtures.openWithPhoto(activity, SquareFragment.class);

        // Background → Color (a row bound with its name) → green → Accept closes the panel
        RecyclerView list = square.findPagerFragment(SquareFragment.TAB_BACKGROUND_INDEX).getView().findViewById(R.id.recycler_view);
        JobFixtures.clickItem(list, 2, R.id.img_thumb);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Color", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        ImageView thumb = row.findViewById(R.id.img_thumb);
        // The thumbnail loads asynchronously, so waiting for a BitmapDrawable shows the Color row
        // was bound with its picture as well as its name.
        assertTrue(JobFixtures.idleUntil(() -> thumb.getDrawable() instanceof BitmapDrawable));
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.panel(square) instanceof ColorFragment));
        JobFixtures.clickItem(JobFixtures.panel(square).getView().findViewById(R.id.recycler_view), 5);
        JobFixtures.panel(square).getView().findViewById(R.id.btn_accept).performClick();
        View save = square.getView().findViewById(R.id.btn_save);
        // Save is visible and no panel is present, which confirms Accept closed the colour panel
        // before the gradient row is tapped.
        assertTrue(JobFixtures.idleUntil(() -> save.getVisibility() == View.VISIBLE && JobFixtures.panel(square) == null));

        // Gradient: a touch on a preset's picture selects it; Cancel keeps the green
        JobFixtures.clickItem(list, 3, R.id.img_thumb);
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.panel(square) instanceof GradientFragment));
        GradientFragment gradients = (GradientFragment) JobFixtures.panel(square);
        JobFixtures.touchItem(gradients.recyclerView, 1, R.id.img_thumb);
        // The touch on the second preset's picture must select index 1 without any click on the
        // row.
        assertEquals(1, gradients.selectedIndex);
        gradients.getView().findViewById(R.id.btn_cancel).performClick();
        assertTrue(JobFixtures.idleUntil(() -> save.getVisibility() == View.VISIBLE && JobFixtures.panel(square) == null));
        save.performClick();

        File saved = JobFixtures.awaitSaved(activity);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds the decode reads only the header and fills outWidth and
        // outHeight without allocating pixels, which is enough to check the sides are equal.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new java.io.FileInputStream(saved), null, size);
        assertEquals(size.outWidth, size.outHeight);
        assertTrue(JobFixtures.hasColour(saved, JobFixtures.RED));
        assertTrue(JobFixtures.hasColour(saved, 0xFF4CAF50));
        // The save must also be registered: its path is the first studio row.
        assertEquals(saved.getPath(), JobFixtures.studioRows().get(0).getData());
    }
}
