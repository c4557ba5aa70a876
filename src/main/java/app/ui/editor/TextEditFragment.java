/*
 * Hosts one child tab at a time in text_edit_container, chosen by menuId, and is the listener for
 * all three tab types. Each tab callback maps one-to-one onto a TextEditCallback call, so the host
 * only sees its own names, whatever a tab calls them. newInstance sets the target sticker and
 * applySticker replaces it, pushing the new sticker into the tab already shown. A tab that showTab
 * creates later is built with the current sticker.
 */
package app.ui.editor;

import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.base.BaseCallbackFragment;

import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.htextsticker.stickerview.model.ListTextArt;
import com.zenbetix.htextsticker.stickerview.model.ListTextFont;
import com.hstech.photocollagemaker.R;

import textsticker.TextStickerItem;

/**
 * Text style panel opened from TextMenuFragment's font, color and art entries. It shows the tab
 * for the chosen menu id (font, color or art), lets the strip switch tabs or reopen the keyboard,
 * and forwards every tab callback to the host as one TextEditCallback call.
 */
public class TextEditFragment extends BaseCallbackFragment implements View.OnClickListener,
        TextFontFragment.FontListener, TextColorFragment.ColorListener, TextArtFragment.TextArtListener {

    /**
     * The font tab is the default unless newInstance passes another id.
     */
    public int menuId = TextMenuFragment.TextMenuCallback.MENU_FONT;
    /**
     * Passed to every tab's newInstance, including the null case.
     */
    public TextStickerItem sticker;
    public TextEditCallback callback = null;

    /**
     * menuId and sticker are set as fields rather than arguments, so a fragment rebuilt from saved
     * state starts on MENU_FONT with no sticker.
     */
    public static TextEditFragment newInstance(int menuId, TextStickerItem sticker) {
        TextEditFragment fragment = new TextEditFragment();
        fragment.menuId = menuId;
        fragment.sticker = sticker;
        return fragment;
    }

    public TextEditFragment setListener(TextEditCallback listener) {
        this.callback = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_keyboard).setOnClickListener(this);
        view.findViewById(R.id.btn_font).setOnClickListener(this);
        view.findViewById(R.id.btn_color).setOnClickListener(this);
        view.findViewById(R.id.btn_art).setOnClickListener(this);
        // A new tab is built on every view creation rather than reusing one.
        showTab(menuId);
    }

    /**
     * Replaces the tab in the panel's container with the one for the menu id; ids other than
     * MENU_COLOR and MENU_ART show the font tab.
     */
    public final void showTab(int id) {
        // Stored so a later view creation reopens the same tab.
        menuId = id;
        Fragment tab;
        if (id == TextMenuFragment.TextMenuCallback.MENU_COLOR) {
            tab = TextColorFragment.newInstance(sticker).setListener(this);
        } else if (id == TextMenuFragment.TextMenuCallback.MENU_ART) {
            tab = TextArtFragment.newInstance(sticker).setListener(this);
        } else {
            tab = TextFontFragment.newInstance(sticker).setListener(this);
        }
        // replace removes the previous tab, so the container holds at most one. commit is
        // asynchronous, so the new tab does not appear in getFragments until the transaction runs.
        getChildFragmentManager().beginTransaction().replace(R.id.text_edit_container, tab).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_keyboard) {
            // Asks the host to reopen text input for the current sticker; the shown tab stays as
            // it is.
            if (callback != null) {
                callback.onEditText(sticker);
            }
        } else if (id == R.id.btn_font) {
            // Tapping the button of the tab already open still builds a new one.
            showTab(TextMenuFragment.TextMenuCallback.MENU_FONT);
        } else if (id == R.id.btn_color) {
            showTab(TextMenuFragment.TextMenuCallback.MENU_COLOR);
        } else if (id == R.id.btn_art) {
            showTab(TextMenuFragment.TextMenuCallback.MENU_ART);
        }
    }

    /**
     * Points the panel and its open tab at the sticker. switched is true when another sticker was
     * selected, false when the same sticker's style changed; the tabs rebind in both cases.
     */
    public void applySticker(TextStickerItem sticker, boolean switched) {
        // A null sticker is ignored, and the previous sticker stays in place.
        if (sticker == null) {
            return;
        }
        this.sticker = sticker;
        // Every child fragment is checked, but only the one tab that is present matches.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof TextFontFragment) {
                ((TextFontFragment) f).updateSticker(sticker);
            }
            if (f instanceof TextColorFragment) {
                ((TextColorFragment) f).updateSticker(sticker);
            }
            if (f instanceof TextArtFragment) {
                ((TextArtFragment) f).updateSticker(sticker);
            }
        }
    }

    /**
     * Host callback; each method stands for one TextStickerItem call on the selected sticker. The
     * int after a ColorItem is the list position the tab reports.
     */
    public interface TextEditCallback {
        void onTextStyleChanged(int style);                      // setTextStyle

        void onTextColorChanged(ColorItem item, int position);   // setTextGradient

        void onFillColorChanged(ColorItem item, int position);   // setFillGradient, null clears

        void onBorderColorChanged(ColorItem item, int position); // setBorderGradient, null clears

        void onShadowColorChanged(ColorItem item, int position); // setShadowGradient, null clears

        void onShadowXChanged(int x);                            // setShadowX

        void onShadowYChanged(int y);                            // setShadowY

        void onShadowRadiusChanged(int radius);                  // setShadowRadius

        void onBorderWidthChanged(int width);                    // setBorderWidth

        void onFillAlphaChanged(int alpha);                      // setFillAlpha

        void onTextAlphaChanged(int alpha);                      // setAlpha

        void onLineSpacingChanged(float spacing);                // setSpacing

        void onLetterSpacingChanged(float spacing);              // setLetterSpacingValue

        void onUnderlineChanged(boolean underline);              // setUnderline

        void onAllCapsChanged(boolean allCaps);                  // setAllCaps

        void onAlignmentChanged(Layout.Alignment alignment);     // setAlignment

        void onFontChanged(ListTextFont font);                   // setFont

        /**
         * position is -1 when the art comes from onArtPreviewed; otherwise it is the tab's list
         * position.
         */
        void onTextArtApplied(ListTextArt art, int position);    // reset, then applyTextArt

        void onStyleReset();                                     // reset: drops art and style

        void onStyleCleared();                                   // resetStyle: style tab reset

        /**
         * Sent only by the keyboard button in onClick.
         */
        void onEditText(TextStickerItem sticker);                // reopen the text input
    }

    /////////////////////////////////// Tab listeners ////////////////////////////////////
    @Override
    public void onFontChanged(ListTextFont textFont) {
        // Passes the font object through unchanged.
        if (callback != null) {
            callback.onFontChanged(textFont);
        }
    }

    @Override
    public void onArtPreviewed(ListTextArt art) {
        if (callback != null) {
            // A preview and an apply both reach the host through onTextArtApplied; a preview
            // carries -1 instead of a list position.
            callback.onTextArtApplied(art, -1);
        }
    }

    @Override
    public void onArtApplied(ListTextArt art, int fromPosition) {
        if (callback != null) {
            callback.onTextArtApplied(art, fromPosition);
        }
    }

    // The "none" category
    @Override
    public void onDefaultCategorySelected() {
        if (callback != null) {
            // Reports onStyleReset, which is distinct from onStyleCleared sent by the style tab's
            // own reset button.
            callback.onStyleReset();
        }
    }

    // TextColorFragment's names are its own; the comment gives the sub-tab each one comes from.
    @Override
    public void onOpacityChanged(float value) { // style tab: line spacing
        if (callback != null) {
            callback.onLineSpacingChanged(value);
        }
    }

    @Override
    public void onColorPicked(ColorItem item, int fromPosition) { // shadow tab: color
        if (callback != null) {
            // The item and position are passed on as given, so a null item from the tab reaches
            // onShadowColorChanged as null.
            callback.onShadowColorChanged(item, fromPosition);
        }
    }

    @Override
    public void onColorSelected(ColorItem item, int fromPosition) { // text tab: color
        if (callback != null) {
            callback.onTextColorChanged(item, fromPosition);
        }
    }

    @Override
    public void onGradientPicked(ColorItem item, int fromPosition) { // background tab: color
        if (callback != null) {
            callback.onFillColorChanged(item, fromPosition);
        }
    }

    @Override
    public void onBorderColorPicked(ColorItem item, int fromPosition) { // border tab: color
        if (callback != null) {
            callback.onBorderColorChanged(item, fromPosition);
        }
    }

    @Override
    public void onRadiusChanged(int value) { // shadow tab: blur radius
        if (callback != null) {
            callback.onShadowRadiusChanged(value);
        }
    }

    @Override
    public void onIndexChanged(int index) { // style tab: bold / italic
        if (callback != null) {
            // The tab's index is passed on as the style int without translation.
            callback.onTextStyleChanged(index);
        }
    }

    @Override
    public void onStrokeWidthChanged(int value) { // border tab: width
        if (callback != null) {
            callback.onBorderWidthChanged(value);
        }
    }

    @Override
    public void onStrokeColorChanged(int value) { // background tab: opacity
        if (callback != null) {
            callback.onFillAlphaChanged(value);
        }
    }

    @Override
    public void onShadowChanged(int value) { // text tab: opacity
        if (callback != null) {
            callback.onTextAlphaChanged(value);
        }
    }

    @Override
    public void onResetRequested() { // style tab: reset
        if (callback != null) {
            // The style tab's reset arrives as onStyleCleared, not as onStyleReset.
            callback.onStyleCleared();
        }
    }

    @Override
    public void onToggleChanged(boolean isOn) { // style tab: underline
        if (callback != null) {
            callback.onUnderlineChanged(isOn);
        }
    }

    @Override
    public void onSpacingChanged(int value) { // shadow tab: x offset
        if (callback != null) {
            // The x offset of the shadow comes from onSpacingChanged; the y offset comes from
            // onAlignmentIndexChanged below.
            callback.onShadowXChanged(value);
        }
    }

    @Override
    public void onSizeChanged(float value) { // style tab: letter spacing
        if (callback != null) {
            callback.onLetterSpacingChanged(value);
        }
    }

    @Override
    public void onBoldChanged(boolean isChecked) { // style tab: all caps
        if (callback != null) {
            callback.onAllCapsChanged(isChecked);
        }
    }

    @Override
    public void onAlignmentChanged(Layout.Alignment align) { // style tab: alignment
        if (callback != null) {
            callback.onAlignmentChanged(align);
        }
    }

    @Override
    public void onAlignmentIndexChanged(int alignment) { // shadow tab: y offset
        if (callback != null) {
            // The int that the tab names alignment is the shadow's y offset; text alignment
            // arrives separately through onAlignmentChanged.
            callback.onShadowYChanged(alignment);
        }
    }
}
