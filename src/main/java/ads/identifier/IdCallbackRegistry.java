/*
 * Holds one process-wide IdCallback in a volatile static field, so a write on one thread is seen
 * by readers on other threads. The field starts out as a NullIdCallback.
 */
package ads.identifier;

import android.annotation.TargetApi;

public final class IdCallbackRegistry {
    public static volatile IdCallback callback;

    static {
        callback = new NullIdCallback();
    }

    @TargetApi(28)
    public static void prepare() {
    }

    public static void configure(int index) {
    }
}
