/*
 * Shows or hides the soft keyboard for a view through the input method service, moving focus to or
 * away from the view first. The last request is recorded in a static flag that every caller
 * shares.
 */
package com.zenbetix.photocollagemaker.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
    /**
     * Tracks only the latest call through this class, not whether the keyboard is actually
     * visible; it becomes true even when the system declines to show it.
     */
    public static boolean isKeyboardShown = false;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeOnGlobalLayoutListener(View v,
                                                    ViewTreeObserver.OnGlobalLayoutListener listener) {
        v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void showKeyboard(Context context, final View editText) {
        // The flag is reset before the null check, so a null view leaves it false, whereas
        // hideKeyboard with a null view leaves it unchanged.
        isKeyboardShown = false;
        if (editText == null)
            return;
        if (!editText.isFocused())
            editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        isKeyboardShown = true;
    }

    public static void hideKeyboard(Context context, View editText) {
        if (editText == null)
            return;
        if (editText.isFocused())
            editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        isKeyboardShown = false;
    }
}
