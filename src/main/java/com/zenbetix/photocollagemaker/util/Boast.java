/*
 * Shows short messages through one shared slot. globalBoast remembers the last shown wrapper, so
 * the next show() or cancel() can hide it. Instances come only from makeText.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A Toast wrapper that keeps at most one toast on screen: showing one cancels the one before.
 */
public class Boast {

    private static Boast globalBoast = null;

    private final Toast internalToast;

    private Boast(Toast toast) {
        this.internalToast = toast;
    }

    public static Boast makeText(Context context, CharSequence text, int duration) {
        return new Boast(Toast.makeText(context, text, duration));
    }

    public static Boast makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Cancels the toast shown last, if any.
     */
    public static void cancel() {
        if (globalBoast != null) {
            globalBoast.internalToast.cancel();
        }
        globalBoast = null;
    }

    public void show() {
        // Cancelling first hides the previous message at once instead of letting the new one wait
        // behind it.
        cancel();
        globalBoast = this;
        internalToast.show();
    }
}
