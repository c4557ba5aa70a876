/*
 * Follows text entry in the photo editor. A blank input is refused with a toast, and typed text
 * becomes a text sticker with its outer spaces trimmed. The sticker's font and art tabs then
 * change its style. The editor's panel sits in the my_fragment container and the tabs sit inside
 * it in text_edit_container. panel and artList look them up again on each call because the
 * fragments are replaced as tabs change, and the saved picture must finally show a colour from the
 * chosen art.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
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
import app.ui.editor.TextArtFragment;
import app.ui.editor.TextEditFragment;
import app.ui.editor.TextInputFragment;
import app.ui.editor.TextMenuFragment;
import textsticker.TextStickerItem;

/** Job 13, text: the editor's text button → input (blank refused) → sticker → font and art tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextJobTest {

    @Test
    public void blankTextIsRefusedAndTypedTextBecomesAStyledSticker() throws Exception {
        JobFixtures.addPhoto(JobFixtures.installMediaStore(), "red.png", JobFixtures.RED, 200, 120);
        FunctionActivity activity = JobFixtures.startFunction(JobFixtures.functionIntent(2));
        PhotoEditorFragment editor = JobFixtures.openEditor(activity);
        StickerView stickers = editor.getView().findViewById(R.id.sticker_view);

        editor.getView().findViewById(R.id.btn_text).performClick();
        TextInputFragment input = JobFixtures.awaitTop(activity, TextInputFragment.class);
        EditText field = input.getView().findViewById(R.id.edit_text);
        field.setText("   ");
        input.getView().findViewById(R.id.btn_accept).performClick();
        JobFixtures.idleUntil(() -> true);
        // The blank input leaves the text screen on top, shows the text_cannot_blank toast and
        // adds no sticker.
        assertEquals(activity.getString(R.string.text_cannot_blank), ShadowToast.getTextOfLatestToast());
        assertTrue(JobFixtures.top(activity) instanceof TextInputFragment);
        assertEquals(0, stickers.getStickersList().size());

        field.setText(" Hello ");
        input.getView().findViewById(R.id.btn_accept).performClick();
        JobFixtures.awaitTop(activity, PhotoEditorFragment.class);
        assertEquals(1, stickers.getStickersList().size());
        TextStickerItem sticker = (TextStickerItem) stickers.getStickersList().get(0);
        // The typed " Hello " is stored as "Hello", trimmed at both ends.
        assertEquals("Hello", sticker.getText());

        // the sticker's menu → font tab → the first font of the list (after "Default")
        assertTrue(JobFixtures.idleUntil(() -> panel(editor) instanceof TextMenuFragment));
        panel(editor).getView().findViewById(R.id.btn_font).performClick();
        assertTrue(JobFixtures.idleUntil(() -> panel(editor) instanceof TextEditFragment));
        Fragment fontTab = panel(editor).getChildFragmentManager().findFragmentById(R.id.text_edit_container);
        RecyclerView fonts = fontTab.getView().findViewById(R.id.recycler_view);
        // Position 1 is the first real font after Default; the click is sent to the row's
        // layout_bg view.
        JobFixtures.clickItem(fonts, 1, R.id.layout_bg);
        // The font path doubles as the failure message, so a wrong pick shows which font was
        // applied.
        assertTrue(sticker.getFontPath(), sticker.getFontPath().endsWith("arvo.ttf"));

        // art tab → the free art "Sunset"
        panel(editor).getView().findViewById(R.id.btn_art).performClick();
        // The art list fills after the tab switch, so a non-empty adapter is awaited before the
        // first row is clicked.
        assertTrue(JobFixtures.idleUntil(() -> artList(editor) != null && artList(editor).getAdapter().getItemCount() > 0));
        JobFixtures.clickItem(artList(editor), 0, R.id.img_thumb);
        assertEquals("Sunset", sticker.getTextArt().name);

        // the text lies on the landscape picture: the saved file shows its art's colours (#FB8C00 to #FDD835)
        editor.getView().findViewById(R.id.btn_save).performClick();
        // Each channel is the midpoint of the two art colours named above: red (251 + 253) / 2 =
        // 252, green (140 + 216) / 2 = 178, blue 53 / 2 = 26.
        assertTrue(JobFixtures.hasColour(JobFixtures.awaitSaved(activity), Color.rgb(252, 178, 26)));
    }

    private static RecyclerView artList(PhotoEditorFragment editor) {
        Fragment tab = panel(editor).getChildFragmentManager().findFragmentById(R.id.text_edit_container);
        // Returns null until the art tab is the child and has a view, so idleUntil can poll it
        // without hitting a missing view.
        return tab instanceof TextArtFragment && tab.getView() != null ? tab.getView().findViewById(R.id.rv_art) : null;
    }

    private static Fragment panel(PhotoEditorFragment editor) {
        return editor.getChildFragmentManager().findFragmentById(R.id.my_fragment);
    }
}
