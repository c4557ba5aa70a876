// Stand-in for Firebase's internal thread checks, as rg/HttpRequest calls them.
package ng;

import android.os.Looper;

public final class ThreadUtil {
    private ThreadUtil() {
    }

    // Throws when called on the main thread.
    public static void assertBackgroundThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("Must not be called on the main thread");
        }
    }
}
