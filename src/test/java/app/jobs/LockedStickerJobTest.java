/*
 * Robolectric tests check that a watch-ad sticker pack cannot be used when the rewarded ad fails.
 * The first test opens the photo editor and then the "heart" pack in its sticker panel. It
 * confirms that tapping a sticker adds nothing, presses watch-video, sees the dialog close with
 * the video_not_ready toast, and confirms the lock and the empty sticker list remain. The second
 * test switches the store's pager to the sticker tab and touches the heart pack's use label. It
 * expects the ad dialog with the store still on top, and that the pack's thumbnail still opens
 * StickerDetailFragment.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.htextsticker.stickerview.StickerView;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.editor.photo.PhotoEditorFragment;
import app.store.ui.StickerDetailFragment;
import app.store.ui.StickerTabFragment;
import app.store.ui.StoreFragment;
import sticker.fragment.StickerCategoryFragment;

/** Job 15, locked items: a watch-ad sticker pack, in the editor or the store, stays locked when the rewarded ad has no fill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockedStickerJobTest {

    @Test
    public void lockedPackStaysLockedWithoutAReward() throws Exception {
        JobFixtures.addPhoto(JobFixtures.installMediaStore(), "red.png", JobFixtures.RED, 60, 40);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(2));
        PhotoEditorFragment editor = JobFixtures.openEditor(activity);
        // The sticker view's list holds the stickers placed on the photo, so its size proves
        // whether a tap added one.
        StickerView stickers = editor.getView().findViewById(R.id.sticker_view);

        StickerCategoryFragment panel = JobFixtures.openStickerPack(editor, "heart");
        // currentStickerTab gives the tab fragment the panel now shows; its root view holds both
        // the lock overlay and the sticker list.
        View tab = JobFixtures.currentStickerTab(panel).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_watch_ad).getVisibility());
        JobFixtures.clickItem(tab.findViewById(R.id.recycler_view), 0);
        // While locked, tapping the first sticker leaves the photo with zero stickers.
        assertEquals(0, stickers.getStickersList().size());

        // The watch-video button is clicked directly, which raises the ad dialog that
        // watchAdDialog then returns.
        tab.findViewById(R.id.btn_watch_video).performClick();
        Dialog dialog = JobFixtures.watchAdDialog();

        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.video_not_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_watch_ad).getVisibility());
        // The same tap is repeated after the failed ad, showing the pack still refuses use and not
        // merely that the overlay stayed drawn.
        JobFixtures.clickItem(tab.findViewById(R.id.recycler_view), 0);
        assertEquals(0, stickers.getStickersList().size());
    }

    @Test
    public void lockedPackOfTheStoreAsksForTheAdWhenUseIsTapped() throws Exception {
        JobFixtures.installMediaStore();
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(17));
        StoreFragment store = JobFixtures.awaitTop(activity, StoreFragment.class);
        // The pager is moved first because storeTab reads the tab currently shown.
        store.viewPager.setCurrentItem(StoreFragment.SHOW_STICKER);
        assertTrue(JobFixtures.idleUntil(() -> JobFixtures.storeTab(store) instanceof StickerTabFragment
                && ((StickerTabFragment) JobFixtures.storeTab(store)).stickers.size() > 0));
        StickerTabFragment packs = (StickerTabFragment) JobFixtures.storeTab(store);
        // As with patterns, the last "heart" index wins and -1 means no such pack loaded.
        int heart = -1;
        for (int i = 0; i < packs.stickers.size(); i++) {
            if ("heart".equals(packs.stickers.get(i).category_folder)) heart = i;
        }
        RecyclerView list = packs.getView().findViewById(R.id.recycler_view);
        // Only the tv_use label is touched, which is the locked action on this row.
        JobFixtures.touchItem(list, heart, R.id.tv_use);

        JobFixtures.watchAdDialog();
        assertTrue(JobFixtures.top(activity) instanceof StoreFragment);
        View item = list.findViewHolderForAdapterPosition(heart).itemView;
        assertEquals(View.VISIBLE, item.findViewById(R.id.layout_watch_ad).getVisibility());
        // the pack's thumbnail only previews it, and stays open to a tap
        JobFixtures.touchItem(list, heart, R.id.img_thumb);
        assertTrue(JobFixtures.top(activity) instanceof StickerDetailFragment);
    }

}
