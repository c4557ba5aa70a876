// Stand-in for the Google Mobile Ads AppOpenAd: a load answers "no fill" (code 3) on the next
// main-loop turn; with StandIn.adsFill (tests) it fills and show() reports showed, then dismissed.
package appopen;

import android.app.Activity;
import android.content.Context;

import ads.AdRequest;
import ads.FullScreenContentCallback;
import ads.LoadAdError;
import standin.StandIn;

public class AppOpenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public abstract static class LoadCallback {
        public void onAdLoaded(AppOpenAd ad) {}

        public void onAdFailedToLoad(LoadAdError loadAdError) {}
    }

    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        boolean fill = StandIn.adsFill;
        StandIn.post(() -> {
            if (fill) callback.onAdLoaded(new AppOpenAd());
            else callback.onAdFailedToLoad(new LoadAdError(StandIn.NO_FILL));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback == null) return;
        StandIn.post(() -> {
            callback.onAdShowed();
            StandIn.post(callback::onAdDismissed);
        });
    }
}
