/*
 * Builds an AlertDialog whose two buttons call the public listener: exit sends onCloseRequested,
 * and cancel sends onDialogDismissed. Either button also closes the dialog, as AlertDialog buttons
 * do.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.hstech.photocollagemaker.R;

/**
 * The editors' "leave without saving?" confirmation, shown from back. Leaving tells the host,
 * which closes its screen; staying only dismisses the dialog.
 */
public class BackgroundPickerDialog extends DialogFragment {

    public interface BackgroundPickerListener {
        void onCloseRequested();

        /**
         * Has an empty default, so a host only has to implement onCloseRequested.
         */
        default void onDialogDismissed() {
        }
    }

    public BackgroundPickerListener listener = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.exit_without_saving)
                .setPositiveButton(R.string.exit, (dialog, which) -> {
                    // With no listener set, the button just closes the dialog.
                    if (listener != null) listener.onCloseRequested();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (listener != null) listener.onDialogDismissed();
                })
                .create();
    }
}
