/*
 * Shows the text sticker's tool menu. Each of the keyboard, font, color and art buttons reports a
 * TextMenuCallback menu id together with the currently bound sticker. The accept button instead
 * triggers the activity's back handling. The bound sticker can be swapped through setSticker, and
 * later clicks then carry the new one.
 */
package app.ui.editor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.BaseCallbackFragment;

import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextMenuFragment extends BaseCallbackFragment implements View.OnClickListener {
    public TextMenuCallback listener  = null;
    public textsticker.TextStickerItem sticker;       // bound sticker
    /**
     * Text Sticker Menu
     */
    public static TextMenuFragment newInstance(textsticker.TextStickerItem sticker) {

        TextMenuFragment fragment = new TextMenuFragment();
        fragment.sticker = sticker;
        return fragment;
    }

    /**
     * Set text menu selection callback
     */
    public TextMenuFragment setListener (TextMenuCallback listener){
        this.listener = listener;
        return this;
    }

    /**
     * Every button routes to the single onClick, which tells them apart by view id.
     */
    public final void initViews(View v) {
        v.findViewById(R.id.btn_keyboard).setOnClickListener(this);
        v.findViewById(R.id.btn_font).setOnClickListener(this);
        v.findViewById(R.id.btn_color).setOnClickListener(this);
        v.findViewById(R.id.btn_art).setOnClickListener(this);
        v.findViewById(R.id.btn_accept).setOnClickListener(this);
    }

    /**
     * Bind sticker
     */
    public void setSticker(textsticker.TextStickerItem s) {
        // No views depend on the sticker, so rebinding needs no refresh.
        sticker = s;
    }

    /**
     * On menu clicked
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Ids not listed here fall through with no effect.
        switch (view.getId()) {
            case R.id.btn_keyboard:     // menu for open keyboard
                if (listener != null) {
                    listener.onMenuItemSelected(TextMenuCallback.MENU_KEYBOARD, sticker);
                }
                break;
            case R.id.btn_font:         // menu for font
                if (listener != null) {
                    listener.onMenuItemSelected(TextMenuCallback.MENU_FONT, sticker);
                }
                break;
            case R.id.btn_color:        // menu for color
                if (listener != null) {
                    listener.onMenuItemSelected(TextMenuCallback.MENU_COLOR, sticker);
                }
                break;
            case R.id.btn_art:      // menu for art text
                if (listener != null) {
                    listener.onMenuItemSelected(TextMenuCallback.MENU_ART, sticker);
                }
                break;
            case R.id.btn_accept:       // menu for apply
                // Accept does not notify the listener; closing is left to the activity's back
                // handling.
                activity.onBackPressed();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_menu_text, container, false);
        return v;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
    /**
     * Listener callback
     */
    public interface TextMenuCallback {
        /**
         * The ids 0 to 3 are distinct, so receivers can switch on menuId.
         */
        int MENU_FONT = 1;          // menu id for choosing font
        int MENU_COLOR = 2;         // menu id for choosing color
        int MENU_ART = 3;           // menu id for applying art
        int MENU_KEYBOARD = 0;      // menu id for opening keyboard

        /**
         * sticker is whatever was last bound and may be null.
         */
        void onMenuItemSelected(int menuId, textsticker.TextStickerItem sticker);
    }
}
