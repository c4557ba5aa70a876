// Stand-in for the Google Mobile Ads RewardedAd (i load, l set callback, q show): "no fill" (code
// 3) on the next main-loop turn; with StandIn.adsFill (tests) q reports showed, reward, dismissed.
package qc;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;
import tb.AdRequest;
import tb.n_2;
import tb.o_2;

public class c_2 {
    private n_2 callback;

    /** Told when the user has earned the reward. */
    public interface OnUserEarnedRewardListener {
        void onUserEarnedReward(b_2 rewardItem);
    }

    public static void i(Context context, String adUnitId, AdRequest request, d_2 loadCallback) {
        boolean fill = StandIn.adsFill;
        StandIn.post(() -> {
            if (fill) loadCallback.b(new c_2());
            else loadCallback.a(new o_2(StandIn.NO_FILL, "No fill."));
        });
    }

    public void l(n_2 callback) {
        this.callback = callback;
    }

    public void q(Activity activity, OnUserEarnedRewardListener rewardListener) {
        // The reward always arrives, though nothing is shown and the activity is ignored; the SDK
        // grants it only after the user watches the ad.
        n_2 shown = callback;
        StandIn.post(() -> {
            if (shown != null) shown.e();
            StandIn.post(() -> {
                rewardListener.onUserEarnedReward(new b_2());
                StandIn.post(() -> {
                    if (shown != null) shown.b();
                });
            });
        });
    }
}
