// Shared switch and helper of the offline stand-ins in stubs/ (ads, consent, billing). Not part of
// any SDK. Ad loads answer "no fill" unless a test turns adsFill on.
package standin;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    /** Error code the ad SDK reports for a request that got no ad. */
    public static final int NO_FILL = 3;

    /** Test-only: when true, ad loads fill. Off in the app. */
    public static volatile boolean adsFill = false;

    private StandIn() {}

    /** Runs the action on the next turn of the main loop, as the SDK callbacks arrive. */
    public static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
