// Stand-in for the Google Mobile Ads InterstitialAd (f load, h set callback, k show): "no fill"
// (code 3) on the next main-loop turn; with StandIn.adsFill (tests) k reports showed, dismissed.
package hc;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;
import tb.AdRequest;
import tb.n_2;
import tb.o_2;

public class a_2 {
    private n_2 callback;

    public static void f(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        boolean fill = StandIn.adsFill;
        StandIn.post(() -> {
            if (fill) loadCallback.b(new a_2());
            else loadCallback.a(new o_2(StandIn.NO_FILL, "No fill."));
        });
    }

    public void h(n_2 callback) {
        this.callback = callback;
    }

    public void k(Activity activity) {
        n_2 shown = callback;
        // Shows nothing without a callback, though the real ad shows regardless.
        if (shown == null) return;
        StandIn.post(() -> {
            shown.e();
            StandIn.post(shown::b);
        });
    }
}
