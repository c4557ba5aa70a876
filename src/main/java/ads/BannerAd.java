/*
 * Sizes a banner for the width of the current screen and wraps the AdView that BannerLoader
 * creates. The host drives it through its lifecycle: setAdUnitId before load, resume with a
 * visibility choice, and destroy at the end.
 */
package ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

/**
 * The collapsible banner of Home and My Project: an adaptive banner as wide as the screen. The
 * listener gets the AdView once it has loaded, or the error code; the caller places the view.
 */
public class BannerAd extends BannerLoader {
    public final FrameLayout container;

    public BannerAd(Activity activity, FrameLayout container) {
        super(activity, adaptiveSize(activity));
        this.container = container;
    }

    private static AdSize adaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels are converted to dp and truncated; for example, 1080 px at density 2.75 gives 392
        // dp.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    /** Resumes the banner, shown or hidden in its container. */
    public void resume(boolean visible) {
        // GONE removes the container from layout rather than only hiding it.
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        adView.resume();
    }

    public void destroy() {
        adView.destroy();
    }

    public interface CollapsibleBannerListener extends BannerListener {
    }
}
