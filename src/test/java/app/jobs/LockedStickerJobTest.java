package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.htextsticker.stickerview.StickerView;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.WatchAdDialog;
import app.editor.photo.PhotoEditorFragment;
import sticker.fragment.StickerCategoryFragment;

/** Job 15, locked items: a watch-ad sticker pack stays locked when the rewarded ad has no fill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockedStickerJobTest {

    @Test
    public void lockedPackStaysLockedWithoutAReward() throws Exception {
        JobFixtures.addPhoto(JobFixtures.installMediaStore(), "red.png", JobFixtures.RED, 60, 40);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(2));
        PhotoEditorFragment editor = JobFixtures.openEditor(activity);
        StickerView stickers = editor.getView().findViewById(R.id.sticker_view);

        StickerCategoryFragment panel = JobFixtures.openStickerPack(editor, "heart");
        View tab = JobFixtures.currentStickerTab(panel).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_watch_ad).getVisibility());
        JobFixtures.clickItem(tab.findViewById(R.id.recycler_view), 0);
        assertEquals(0, stickers.getStickersList().size());

        tab.findViewById(R.id.btn_watch_video).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WatchAdDialog);
        dialog.findViewById(R.id.btn_watch_video).performClick();
        JobFixtures.idleUntil(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.video_not_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_watch_ad).getVisibility());
        JobFixtures.clickItem(tab.findViewById(R.id.recycler_view), 0);
        assertEquals(0, stickers.getStickersList().size());
    }
}
