/*
 * Plays a long-press haptic at most once, because the shared static hapticLock stays true after
 * the first call until other code sets it back to false.
 */
package graphics.helper;

import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public class HapticHelper {

    public static AtomicBoolean hapticLock = new AtomicBoolean(false);

    public static void performHapticOnce(View view) {
        if (!hapticLock.get()) {
            hapticLock.set(true);
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }
}
