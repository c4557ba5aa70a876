package ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import adsdk.AdEventListener;
import adsdk.AdRequest;
import adsdk.LoadAdError;

/**
 * The collapsible banner of Home and My Project: an adaptive banner as wide as the screen. The
 * listener gets the AdView once it has loaded, or the error code; the caller places the view.
 */
public class BannerAd {
    public final FrameLayout container;
    public final AdView adView;
    public CollapsibleBannerListener listener;

    public BannerAd(Activity activity, FrameLayout container) {
        this.container = container;
        adView = new AdView(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp));
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    public void load() {
        adView.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (listener != null) listener.onAdFailedToLoad(loadAdError.code);
            }
        });
        adView.loadAd(new AdRequest(new AdRequest.Builder()));
    }

    /** Resumes the banner, shown or hidden in its container. */
    public void resume(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        adView.resume();
    }

    public void destroy() {
        adView.destroy();
    }

    public interface CollapsibleBannerListener {
        void onAdFailedToLoad(int errorCode);

        void onAdLoaded(AdView adView);
    }
}
