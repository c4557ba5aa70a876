/*
 * Creates an AdView of a fixed size and loads a single request into it, reporting the outcome
 * through the public listener field.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import adsdk.AdEventListener;
import adsdk.AdRequest;
import adsdk.LoadAdError;

/**
 * A fixed-size banner of the store screens. The caller sets the unit id on adView and the
 * listener, then loads; the listener gets the AdView once it has loaded, or the error code.
 */
public class BannerLoader {
    public final AdView adView;
    public BannerListener listener;

    public BannerLoader(Activity activity, BannerOptions options) {
        this(activity, options.adSize);
    }

    /**
     * Package-private so that BannerAd can pass a size it computed itself instead of a
     * BannerOptions value.
     */
    BannerLoader(Activity activity, AdSize adSize) {
        adView = new AdView(activity);
        adView.setAdSize(adSize);
    }

    public void load() {
        // Each load installs a new event listener that replaces the previous one.
        adView.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // The listener field is read when the event fires, not when load is called, so it
                // may be set after load. If it is null, the event is dropped.
                if (listener != null) listener.onAdLoaded(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (listener != null) listener.onAdFailedToLoad(loadAdError.code);
            }
        });
        adView.loadAd(new AdRequest(new AdRequest.Builder()));
    }

    public enum BannerOptions {
        LARGE_BANNER(AdSize.LARGE_BANNER);

        public final AdSize adSize;

        BannerOptions(AdSize adSize) {
            this.adSize = adSize;
        }
    }

    public interface BannerListener {
        void onAdFailedToLoad(int errorCode);

        void onAdLoaded(AdView adView);
    }
}
