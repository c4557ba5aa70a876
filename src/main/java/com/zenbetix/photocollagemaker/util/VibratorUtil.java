/*
 * Triggers a long-press haptic on a view, gated by a shared flag so that a call only acts while
 * isVibrating is false.
 */
package com.zenbetix.photocollagemaker.util;

import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public class VibratorUtil {
    public static AtomicBoolean isVibrating = new AtomicBoolean(false);
    private static long DEFAULT_VIBRATE_DURATION = 120;

    public static void vibrate(View view){
        if(!isVibrating.get()){
            // This class sets the flag but never clears it, so each later call does nothing until
            // isVibrating is set back to false.
            isVibrating.set(true);
            // FLAG_IGNORE_GLOBAL_SETTING requests the haptic even when the user's system haptic
            // setting is off.
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }
}
