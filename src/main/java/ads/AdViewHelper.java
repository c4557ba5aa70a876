/*
 * Places ads into caller-supplied FrameLayouts and passes full-screen and rewarded requests on to
 * AdManager. For a native ad, showNativeAd asks getCachedNative for an unexpired ad stored under
 * the key in NativeAdCache and binds it at once on a hit. On a miss it shows a shimmer placeholder
 * and calls loadNative, which stores the result under the same key through notifyNativeLoaded,
 * then binds the ad or hides the container. Banners show a shimmer, load through BannerAd or
 * BannerLoader, then swap in the AdView or hide the container. Most display and load methods first
 * check ActivityUtils premium status; when it is set they hide the container or fire the
 * callback's fallback.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zenbetix.photocollagemaker.admob.AdManager;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;

import nativead.NativeAdOptions;

import adsdk.AdEventListener;
import adsdk.AdLoader;
import adsdk.AdRequest;
import adsdk.LoadAdError;
import adsdk.VideoOptions;

public class AdViewHelper {

    /**
     * The normal and small variants differ only in their layout pair and flags: normal layouts
     * bind a media view and no icon, small layouts bind an icon and no media view.
     */
    public static void showNativeNormalDark(Context context, FrameLayout containerView, String key) {
        showNativeAd(context, key, containerView, R.layout.admob_native_normal_dark, R.layout.shimmer_native_normal_dark, true, false);
    }

    public static void showNativeNormalLight(Context context, FrameLayout containerView, String key) {
        showNativeAd(context, key, containerView, R.layout.admob_native_normal_light, R.layout.shimmer_native_normal_light, true, false);
    }

    public static void showNativeSmallDark(Context context, FrameLayout containerView, String key) {
        showNativeAd(context, key, containerView,
                R.layout.admob_native_small_dark, R.layout.shimmer_native_small_dark, false, true);
    }

    public static void showNativeSmallLight(Context context, FrameLayout containerView, String key) {
        showNativeAd(context, key, containerView, R.layout.admob_native_small_light,
                R.layout.shimmer_native_small_light, false, true);
    }

    /**
     * The root of layoutRes must be a NativeAdView, or the cast throws ClassCastException. The
     * container is emptied first, so the shimmer or a previous ad is replaced rather than stacked.
     * The two flags must match views the layout really has, since populateNativeAdView looks up
     * R.id.ad_media and R.id.ad_icon only when they are set.
     */
    public static void inflateAndBindNative(Context context, FrameLayout containerView, NativeAd
            nativeAd,
                                             int layoutRes,
                                             boolean hasMediaView,
                                             boolean hasIconView) {
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(layoutRes, null);
        containerView.removeAllViews();
        containerView.addView(adView);
        populateNativeAdView(nativeAd, adView, hasMediaView, hasIconView);
    }

    /**
     * True for a connected or connecting network, false when there is no active network; in this
     * class it only decides whether shimmer placeholders appear, never whether a load is
     * attempted.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Both plain banner methods go through the collapsible path, using the unit id from
     * getCollapsibleBannerId; this one passes no callback.
     */
    public static void showBanner(Activity activity, FrameLayout containerView, String key) {
        showCollapsibleBanner(activity, containerView, key, null);
    }

    public static void showBannerWithCallback(Activity activity, FrameLayout containerView, String key, BannerLoadCallback callback) {
        showCollapsibleBanner(activity, containerView, key, callback);
    }

    /**
     * Uses BannerLoader with the caller's options and the store unit id. The id is set on
     * loader.adView before load() so the request carries it. The result either replaces the
     * shimmer or hides the container, and nothing is reported back to the caller.
     */
    public static void showBannerStore(Activity activity, FrameLayout containerView, String key, BannerLoader.BannerOptions options) {
        if (activity == null || containerView == null) return;
        if (ActivityUtils.getInstance(activity).isPremium()) {
            containerView.setVisibility(View.GONE);
            return;
        }
        containerView.addView(LayoutInflater.from(activity).inflate(R.layout.shimmer_banner, null));
        String adUnitId = AdUnitIds.getBannerStoreId(activity, key);
        BannerLoader loader = new BannerLoader(activity, options);
        loader.adView.setAdUnitId(adUnitId);
        loader.listener = new BannerLoader.BannerListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                containerView.removeAllViews();
                containerView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(AdView adView) {
                containerView.removeAllViews();
                if (adView != null) containerView.addView(adView);
                containerView.setVisibility(View.VISIBLE);
            }
        };
        loader.load();
    }

    /**
     * The order is clear, premium check, shimmer, load, so a premium user's container is both
     * emptied and hidden. The callback gets null on failure and the BannerAd on success, so
     * callers can tell the two apart and keep the banner object. The listener captures
     * collapsibleBanner, so the callback receives the same instance that loaded.
     */
    public static void showCollapsibleBanner(Activity activity, FrameLayout containerView, String key, BannerLoadCallback callback) {
        if (activity == null || containerView == null) return;
        containerView.removeAllViews();
        if (ActivityUtils.getInstance(activity).isPremium()) {
            containerView.setVisibility(View.GONE);
            return;
        }
        containerView.addView(LayoutInflater.from(activity).inflate(R.layout.shimmer_banner, null));

        String adUnitId = AdUnitIds.getCollapsibleBannerId(activity, key);
        // BannerAd also receives the container; its listener is assigned before load() is called.
        BannerAd collapsibleBanner = new BannerAd(activity, containerView);
        collapsibleBanner.setAdUnitId(adUnitId);
        collapsibleBanner.listener = new BannerAd.CollapsibleBannerListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                containerView.removeAllViews();
                containerView.setVisibility(View.GONE);
                if (callback != null) callback.onBannerLoaded(null);
            }

            @Override
            public void onAdLoaded(AdView adView) {
                containerView.removeAllViews();
                if (adView != null) containerView.addView(adView);
                containerView.setVisibility(View.VISIBLE);
                if (callback != null) callback.onBannerLoaded(collapsibleBanner);
            }
        };
        collapsibleBanner.load();
    }

    public static void showNativeAdView(Context context, FrameLayout containerView, NativeAd
            nativeAd,
                                         int layoutRes,
                                         boolean hasMediaView,
                                         boolean hasIconView) {
        inflateAndBindNative(context, containerView, nativeAd, layoutRes, hasMediaView, hasIconView);
    }

    /**
     * Example: for key "NATIVE_HOME" with a home ad present and the cache's last store 4 s ago,
     * the ad is bound at once. If the last store was 12 s ago, isExpired is true and
     * getCachedNative returns null, so a shimmer appears and a fresh load replaces the home slot.
     */
    public static void showNativeAd(Context context, String key, FrameLayout containerView, int layoutRes,
                                    int shimmerRes, boolean hasMediaView, boolean hasIconView) {
        if (context == null || containerView == null || NativeAdCache.getInstance() == null)
            return;
        if (ActivityUtils.getInstance(context).isPremium()) {
            containerView.setVisibility(View.GONE);
            return;
        }
        NativeAd nativeAd = getCachedNative(key);
        if (nativeAd == null) {
            // When offline, the placeholder step leaves the container untouched, but the load
            // still runs; a failure then clears and hides the container.
            showShimmerPlaceholder(context, containerView, shimmerRes);
            loadNative(context, key, new NativeAdLoadCallback() {
                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    // A null ad leaves the shimmer in place and the container unchanged.
                    if (nativeAd != null) {
                        containerView.setVisibility(View.VISIBLE);
                        showNativeAdView(context, containerView, nativeAd, layoutRes, hasMediaView, hasIconView);
                    }
                }

                @Override
                public void onAdFailedToLoad() {
                    containerView.removeAllViews();
                    containerView.setVisibility(View.GONE);
                }
            });
        } else {
            containerView.setVisibility(View.VISIBLE);
            inflateAndBindNative(context, containerView, nativeAd, layoutRes, hasMediaView, hasIconView);
        }
    }

    public static void showNativeBig(Context context, FrameLayout containerView, String key) {
        showNativeAd(context, key, containerView, R.layout.admob_native_big_light, R.layout.shimmer_native_big_light,
                true, true);
    }

    /**
     * Takes the first filled slot by the priority of getBestAvailableAd instead of a keyed slot,
     * and skips the expiry check, so any ad still held can be shown. Nothing is loaded here. The
     * return value says whether an ad was bound: false for premium users, when no ad is cached, or
     * after any exception.
     */
    public static boolean showExitNative(Context context, FrameLayout containerView) {
        try {
            if (context == null || containerView == null || NativeAdCache.getInstance() == null)
                return false;
            if (ActivityUtils.getInstance(context).isPremium()) {
                containerView.setVisibility(View.GONE);
                return false;
            }
            NativeAd nativeAd = NativeAdCache.getInstance().getBestAvailableAd();
            if (nativeAd == null) {
                containerView.setVisibility(View.GONE);
                return false;
            }
            containerView.setVisibility(View.VISIBLE);
            inflateAndBindNative(context, containerView, nativeAd, R.layout.admob_native_exit, true, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void showNativeHome(Context context, FrameLayout containerView, String key) {
        showNativeAd(context, key, containerView, R.layout.admob_native_home, R.layout.shimmer_native_home, true, false);
    }

    /**
     * For a non-premium activity this only calls AdManager.loadInterstitial; the method itself
     * displays nothing.
     */
    public static void showAppOpenAd(Activity activity) {
        if (activity == null) return;
        if (ActivityUtils.getInstance(activity).isPremium()) return;

        if (AdManager.getInstance() != null)
            AdManager.instance.loadInterstitial(activity);
    }

    // Intro native specific
    public static void showIntroNative(Context context, FrameLayout containerView) {
        // Unlike showNativeAd, this reads the intro slot straight from the cache without the
        // expiry check and always uses the normal light layout. It uses showShimmerIfConnected, so
        // the container is hidden when offline. On load failure it empties the container but
        // leaves its visibility unchanged.
        if (context == null || containerView == null || NativeAdCache.getInstance() == null)
            return;

        if (ActivityUtils.getInstance(context).isPremium()) {
            containerView.setVisibility(View.GONE);
            return;
        }

        NativeAd nativeAd = NativeAdCache.getInstance().getAdForKey(AdUnitIds.NATIVE_INTRO_KEY);
        if (nativeAd == null) {
            showShimmerIfConnected(context, containerView, R.layout.shimmer_native_normal_light);
            loadNative(context, AdUnitIds.NATIVE_INTRO_KEY, new NativeAdLoadCallback() {
                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    if (nativeAd != null) {
                        inflateAndBindNative(context, containerView, nativeAd, R.layout.admob_native_normal_light, true, false);
                    }
                }

                @Override
                public void onAdFailedToLoad() {
                    containerView.removeAllViews();
                }
            });
        } else {
            inflateAndBindNative(context, containerView, nativeAd, R.layout.admob_native_normal_light, true, false);
        }
    }

    /**
     * The language variants pass the fixed NATIVE_LANGUAGE key instead of taking one from the
     * caller.
     */
    public static void showNativeLanguageBig(Context context, FrameLayout containerView) {
        showNativeAd(context, AdUnitIds.NATIVE_LANGUAGE_KEY, containerView, R.layout.admob_native_language_big,
                R.layout.shimmer_native_language_big, true, true);
    }

    public static void showNativeLanguageNormal(Context context, FrameLayout containerView) {
        showNativeAd(context, AdUnitIds.NATIVE_LANGUAGE_KEY, containerView, R.layout.admob_native_language_normal,
                R.layout.shimmer_native_language_normal, true, false);
    }

    // ------- Interstitial / full-screen wrapper ----------
    public static void showFullScreenAd(Activity activity, MyAd.FullAdCallback callback) {
        // The checks run in this order: missing AdManager or premium user, then a finishing or
        // destroyed activity, then the app not resumed, and finally showInterstitial returning
        // false. Each of these calls onNextPage here. Only when showInterstitial returns true is
        // the callback left to AdManager.
        if (activity == null || AdManager.getInstance() == null
                || ActivityUtils.getInstance(activity).isPremium()) {
            if (callback != null) callback.onNextPage();
            return;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) callback.onNextPage();
            return;
        }

        // ProcessLifecycleOwner tracks the whole app, so the ad is skipped whenever none of the
        // app's activities is resumed, for example while it is in the background, even if this
        // activity is still alive.
        if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState()
                .isAtLeast(Lifecycle.State.RESUMED)) {
            if (callback != null) callback.onNextPage();
            return;
        }

        if (!AdManager.instance.showInterstitial(activity, callback)) {
            if (callback != null) callback.onNextPage();
        }
    }

    // ========================= REWARDED helpers =========================
    public static boolean isRewardedReady() {
        // Ready means both AdManager.rewardedAd and its inner rewardedAd field are non-null;
        // nothing is loaded here.
        if (AdManager.getInstance() == null) return false;
        return AdManager.instance.rewardedAd != null && AdManager.instance.rewardedAd.rewardedAd != null;
    }

    public static void loadRewardedAd(Activity activity, MyAd.LoadRewardCallback callback) {
        // A premium user or a missing AdManager gets onAdFailedToLoad at once, so the callback
        // always hears back on these paths.
        if (ActivityUtils.getInstance(activity).isPremium()) {
            if (callback != null) callback.onAdFailedToLoad();
            return;
        }
        if (AdManager.getInstance() != null) {
            AdManager.instance.loadRewarded(activity, callback);
        } else {
            if (callback != null) callback.onAdFailedToLoad();
        }
    }

    public static void showRewardedAd(Activity activity, MyAd.ShowRewardCallback callback) {
        // Same pattern as loading: a premium user or a missing AdManager gets
        // onRewardedAdFailedToShow at once.
        if (ActivityUtils.getInstance(activity).isPremium()) {
            if (callback != null) callback.onRewardedAdFailedToShow();
            return;
        }
        if (AdManager.getInstance() != null) {
            AdManager.instance.showRewarded(activity, callback);
        } else {
            if (callback != null) callback.onRewardedAdFailedToShow();
        }
    }

    // ========================= Ad cache helpers =========================
    public static void loadNative(Context context, String key, NativeAdLoadCallback callback) {
        // A null context or a premium user returns with no callback at all, so a caller waiting on
        // the callback must allow for that. Success goes through notifyNativeLoaded, which caches
        // the ad before calling back. A listener failure or any Throwable thrown while building or
        // requesting both end in onAdFailedToLoad.
        if (context == null) return;
        if (ActivityUtils.getInstance(context).isPremium()) return;
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.startMuted = true;
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.videoOptions = videoOptions;
        NativeAdOptions adOptions = adOptionsBuilder.build();
        try {
            // The unit id and the cache slot come from the same key, so an ad loaded for
            // "NATIVE_SAVE" is stored in saveAd.
            String adUnitId = AdUnitIds.getNativeId(context, key);

            AdLoader.Builder builder =
                    new AdLoader.Builder(context, adUnitId);
            builder.forNativeAd(nativeAd -> notifyNativeLoaded(
                    key,
                    callback,
                    nativeAd)).withAdListener(new AdEventListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    if (callback != null) callback.onAdFailedToLoad();
                }

                @Override
                public void onAdClicked() {
                }
            }).withNativeAdOptions(adOptions).build().loadAd(buildAdRequest());
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions raised while building or
            // sending the request still reach the caller as a failure.
            e.printStackTrace();
            if (callback != null) callback.onAdFailedToLoad();
        }
    }

    /**
     * The ad is stored before the callback so code inside onAdLoaded already finds it in its slot.
     * putAd also resets the cache-wide loadTime, which restarts the 10 s expiry window for every
     * slot.
     */
    public static void notifyNativeLoaded(String key, NativeAdLoadCallback callback,
                                           NativeAd nativeAd) {
        if (NativeAdCache.getInstance() != null) {
            NativeAdCache.getInstance().putAd(nativeAd, System.currentTimeMillis(), key);
        }
        if (callback != null) callback.onAdLoaded(nativeAd);
    }

    /**
     * When offline the container is hidden and no placeholder is shown. When online its content is
     * replaced by the shimmer layout, whose root must be a ShimmerFrameLayout.
     */
    public static void showShimmerIfConnected(Context context, FrameLayout containerView, int
            shimmerRes) {
        if (!isNetworkAvailable(context)) {
            if (containerView != null) containerView.setVisibility(View.GONE);
            return;
        }
        ShimmerFrameLayout shimmerRoot =
                (ShimmerFrameLayout) LayoutInflater.from(context).inflate(shimmerRes, null);
        containerView.removeAllViews();
        containerView.addView(shimmerRoot);
    }

    /**
     * Same as showShimmerIfConnected, except that when offline the container's visibility and
     * content are left as they were.
     */
    public static void showShimmerPlaceholder(Context context, FrameLayout containerView, int shimmerRes) {
        if (!isNetworkAvailable(context)) return;
        ShimmerFrameLayout shimmerRoot =
                (ShimmerFrameLayout) LayoutInflater.from(context).inflate(shimmerRes, null);
        containerView.removeAllViews();
        containerView.addView(shimmerRoot);
    }

    /**
     * Expiry is measured from the last store into any slot. Example: home stored at 0 s and editor
     * at 8 s, so loadTime is 8 s; at 12 s the home ad is still returned, and only after 18 s does
     * this return null for every key.
     */
    public static NativeAd getCachedNative(String key) {
        if (NativeAdCache.getInstance() == null) return null;
        if (NativeAdCache.getInstance().isExpired()) return null;
        return NativeAdCache.getInstance().getAdForKey(key);
    }

    /**
     * Built from a fresh builder with no options set; loadNative sends it with every native
     * request.
     */
    public static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return new AdRequest(builder);
    }

    // ========================= Bind views =========================
    public static void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd,
                                             com.google.android.gms.ads.nativead.NativeAdView adView,
                                             boolean hasMediaView,
                                             boolean hasIconView) {
        // Views are first registered on the ad view, then filled from the ad. The two try blocks
        // are separate, so an exception while registering doesn't stop the filling. With a null
        // nativeAd the views are registered but no ad is attached.
        if (adView == null) return;
        try {
            // When R.id.ad_media is missing from the layout, findViewById gives null and that null
            // is what gets registered as the media view.
            if (hasMediaView) {
                com.google.android.gms.ads.nativead.MediaView mediaView = adView.findViewById(R.id.ad_media);
                adView.setMediaView(mediaView);
            }

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

            if (hasIconView)
                adView.setIconView(adView.findViewById(R.id.ad_icon));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Đảm bảo rằng quảng cáo gốc đã được cung cấp
            if (nativeAd == null) {
                return;
            }

            if (adView.getVisibility() != View.VISIBLE) adView.setVisibility(View.VISIBLE);

            // Đặt các văn bản và hình ảnh tùy thuộc vào việc các tài sản quảng cáo của gốc có tồn tại hoặc không.
            View headlineView = adView.getHeadlineView();
            // Text from i() is written only when the registered headline view is a TextView;
            // otherwise the layout's own content stays.
            if (headlineView instanceof TextView) {
                ((TextView) headlineView).setText(nativeAd.i());
            }

            View callToActionView = adView.getCallToActionView();

            if (callToActionView != null) {
                // A null g() makes the call-to-action INVISIBLE, which keeps its space in the
                // layout, whereas a null f() below sets the body GONE and collapses it.
                if (nativeAd.g() == null) {
                    callToActionView.setVisibility(View.INVISIBLE);
                } else {
                    callToActionView.setVisibility(View.VISIBLE);
                    if (callToActionView instanceof TextView) {
                        ((TextView) callToActionView).setText(nativeAd.g());
                    }
                }
            }

            View bodyView = adView.getBodyView();
            if (bodyView != null) {
                if (nativeAd.f() == null) {
                    bodyView.setVisibility(View.GONE);
                } else {
                    bodyView.setVisibility(View.VISIBLE);
                    if (bodyView instanceof TextView) {
                        ((TextView) bodyView).setText(nativeAd.f());
                    }
                }
            }

            // The icon has its own try, so an icon failure doesn't skip setNativeAd. A null j()
            // hides the icon view; otherwise an ImageView gets a new drawable.
            if (hasIconView) {
                try {
                    View iconView = adView.getIconView();
                    if (iconView != null) {
                        if (nativeAd.j() == null) {
                            iconView.setVisibility(View.GONE);
                        } else if (iconView instanceof ImageView) {
                            ((ImageView) iconView).setImageDrawable(nativeAd.j().a());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs last, after every asset view has been registered and filled.
            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========================= Callbacks =========================
    public interface NativeAdLoadCallback {
        void onAdLoaded(NativeAd nativeAd);

        /**
         * Called on a listener failure or a caught Throwable in loadNative; not called for a null
         * context or a premium user.
         */
        void onAdFailedToLoad();
    }
}
