// Stand-in for Firebase's internal logger (com.google.firebase.crashlytics.internal.Logger), as
// rg/HttpRequest calls it.
package jg;

import android.util.Log;

public class Logger {
    private static final Logger DEFAULT = new Logger("FirebaseCrashlytics");

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger() {
        return DEFAULT;
    }

    public void debug(String text) {
        // Skips the Log.isLoggable check Crashlytics' own Logger makes.
        Log.d(tag, text);
    }
}
