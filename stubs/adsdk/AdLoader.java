// Stand-in for the Google Mobile Ads native ad loader (AdLoader): a load answers "no fill" (code 3)
// on the next main-loop turn; with StandIn.adsFill (tests) it hands over a native ad.
package adsdk;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import nativead.NativeAdOptions;
import standin.StandIn;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request is ignored. A posted task answers with a NativeAd if adsFill was set at call
     * time, else NO_FILL, while Mobile Ads fetches a real ad.
     */
    public void loadAd(AdRequest request) {
        boolean fill = StandIn.adsFill;
        StandIn.post(() -> {
            if (fill) {
                if (builder.nativeAdListener != null) builder.nativeAdListener.onNativeAdLoaded(new NativeAd());
            } else if (builder.adListener != null) {
                builder.adListener.onAdFailedToLoad(new LoadAdError(StandIn.NO_FILL));
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdEventListener adListener;

        public Builder(Context context, String adUnitId) {}

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdEventListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
