// Stand-in for the Google Mobile Ads banner view (AdView). A load answers "no fill" (code 3) on the
// next main-loop turn; with StandIn.adsFill set (tests only) it reports loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import adsdk.AdEventListener;
import adsdk.AdRequest;
import adsdk.LoadAdError;
import standin.StandIn;

public class AdView extends FrameLayout {
    private AdEventListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The unit id and size are dropped, and loadAd runs without them, while the real AdView throws
     * unless both are set before loading.
     */
    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        boolean fill = StandIn.adsFill;
        StandIn.post(() -> {
            if (adListener == null) return;
            if (fill) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(new LoadAdError(StandIn.NO_FILL));
        });
    }

    public void resume() {}

    public void destroy() {
        adListener = null;
    }
}
