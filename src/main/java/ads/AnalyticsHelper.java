/*
 * Wraps Firebase Analytics in one lazily created shared instance. init must run first, because the
 * static logEvent does nothing while instance is still null. logEvent goes to logItemEvent, which
 * puts the event name into a Bundle under ITEM_NAME and passes it to logEventWithBundle, so each
 * event carries its own name as a parameter. Exceptions at every step are printed and never thrown
 * to the caller.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    public static AnalyticsHelper instance;
    public static final Object lock = new Object();

    public final FirebaseAnalytics analytics;

    public static class EventNames {
        public static final String SCREEN_HOME = "screen_home";
        public static final String SCREEN_SPLASH = "screen_splash";
    }

    public AnalyticsHelper(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static void init(Context context) {
        synchronized (lock) {
            // Only the first init call builds the helper, and later contexts are ignored. The lock
            // keeps two threads from both seeing null.
            if (instance == null) {
                instance = new AnalyticsHelper(context);
            }
        }
    }

    public static void logEvent(String event) {
        try {
            if (instance != null) {
                instance.logItemEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until init has run.
     */
    public static AnalyticsHelper getInstance() {
        return instance;
    }



    public void logEventWithBundle(String event, Bundle bundle) {
        try {
            // Exceptions are printed here, so the outer catch in logItemEvent only sees failures
            // from building the Bundle.
            if (analytics == null) return;
            analytics.logEvent(event, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public void logItemEvent(String event) {
        try {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_NAME, event);
            logEventWithBundle(event, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
