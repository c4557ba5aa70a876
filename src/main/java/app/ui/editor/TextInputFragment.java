/*
 * Collects the text for a sticker through an EditText that is optionally prefilled with
 * initialText. Accepting trims the input and shows a toast for blank text. Otherwise it passes the
 * text and the bound sticker to the TextInputCallback and closes the top fragment through the host
 * FunctionActivity. Cancelling notifies the callback and then closes the same way. The keyboard is
 * shown when the views are set up and hidden in onStop.
 */
package app.ui.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.base.BaseCallbackFragment;

import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.KeyboardUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class    TextInputFragment extends BaseCallbackFragment {

    public EditText editText;
    public TextInputCallback listener = null;
    /**
     * Null or empty means the field starts empty.
     */
    public String initialText = "";
    public textsticker.TextStickerItem sticker;

    /**
     * Keyboard input fragment.
     *
     * @param initialText: the default text for the fragment
     */
    public static TextInputFragment newInstance(String initialText, textsticker.TextStickerItem sticker) {

        TextInputFragment fragment = new TextInputFragment();
        fragment.initialText = initialText;
        fragment.sticker = sticker;
        return fragment;
    }

    public TextInputFragment setListener(TextInputCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * For example, "  hi " is sent as "hi", while "   " only shows a toast and the fragment stays
     * open.
     */
    public void submitText() {
        if (editText == null) {
            Toast.makeText(activity, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (editText.getText() == null) {
            Toast.makeText(activity, getString((R.string.error)), Toast.LENGTH_SHORT).show();
            return;
        }
        String text = editText.getText().toString().trim();

        if (text.equals("")) {
            Toast.makeText(activity, activity.getString(R.string.text_cannot_blank), Toast.LENGTH_SHORT).show();
        } else {
            // Closing casts activity to FunctionActivity, so the host must be that activity type.
            if (listener != null) {
                //passes text to the listener
                listener.onTextAccepted(text, sticker);
            }
            //closes the current fragment
            ((FunctionActivity)activity).closeTopFragment();
        }
    }

    /**
     * Uses the same path as the cancel button, so the listener hears onCancelled either way.
     */
    public void onCancelRequested() {
        //triggers cancel action
        cancel();
    }

    /**
     * Cancel text input & close fragment.
     */
    public void cancel() {
        // The listener is told before the fragment is closed.
        if (listener != null) {
            listener.onCancelled();
        }
        ((FunctionActivity)activity).closeTopFragment();
    }

    /**
     * Init views for text input fragment
     */
    public final void initViews(View v) {
        editText = v.findViewById(R.id.edit_text);
        // The keyboard is requested before any prefill, targeting the same EditText that onStop
        // later hides it for.
        KeyboardUtil.showKeyboard(activity, editText);

        if (initialText != null && !initialText.equals("")) {
            editText.setText(initialText);
        }
        v.findViewById(R.id.btn_cancel).setOnClickListener(view -> cancel());
        v.findViewById(R.id.btn_accept).setOnClickListener(view -> submitText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_input_text, container, false);
        return v;
    }

    //======= Lifecycle methods ========

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onStop() {
        // Hides the keyboard whenever the fragment stops, whichever of accept, cancel or
        // navigation closed it.
        KeyboardUtil.hideKeyboard(activity, editText);
        super.onStop();
    }

    /**
     * Callback
     */
    public interface TextInputCallback {
        /**
         * sticker is the one passed to newInstance and may be null.
         */
        void onTextAccepted(String text, textsticker.TextStickerItem sticker);

        void onCancelled();
    }
}
