/*
 * Coordinates interstitial, rewarded and app-open ads behind one object. A builder sets the
 * interval, test mode and app-open options. The constructor starts SDK setup on a background
 * thread and registers itself as the app-open manager's callback, and loadAds creates and loads
 * the ad wrappers. Show methods skip premium users first, then gate full-screen ads by comparing
 * timestamps against intervalMillis. The wrappers report back through the MyAdCallback methods
 * here, which forward to an optional outer callback and move the timers when an ad closes.
 */
package com.zenbetix.photocollagemaker.admob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.hstech.photocollagemaker.R;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.ActivityUtils;
import ads.AdUnitIds;

public class AdManager implements MyAd.MyAdCallback {

    /**
     * Holds the first AdManager constructed, because later constructions do not replace it;
     * getInstance returns null until one has been built.
     */
    public static AdManager instance;

    public static AdManager getInstance() {
        return instance;
    }

    public final Context context;
    public final boolean appOpenEnabled;
    /**
     * Cleared in the constructor and read and written only through isAdLoading and setAdLoading.
     */
    public final AtomicBoolean adLoading = new AtomicBoolean(false);

    public InterstitialAd interstitialAd;
    public MyAd.MyAdCallback callback;
    public RewardedAd rewardedAd;
    public AppOpenManager appOpenManager;
    /**
     * Minimum gap in milliseconds between full-screen ads; with zero, every time check passes as
     * soon as the clock has moved past the stored timestamp.
     */
    public int intervalMillis = 0;
    public long lastAdTime = 0;
    /**
     * Gates app-open ads in canShowAppOpen and is also set when an app-open ad closes.
     */
    public long lastOpenTime = 0;
    /**
     * Gates interstitials in showInterstitial; zero (as after resetFullAdTimer) lets the next
     * check pass at once.
     */
    public long lastFullAdTime = 0;

    public AdManager(AdManagerBuilder builder) {
        adLoading.set(false);
        this.context = builder.application;
        // Converts seconds to milliseconds, so 30 becomes 30000; the int multiplication overflows
        // for counts above about 2.1 million seconds.
        this.intervalMillis = builder.intervalSeconds * 1000;
        this.appOpenEnabled = builder.openAdEnabled;

        // SDK setup runs on its own thread, so the constructor does not block its caller.
        new Thread(() -> initAdSdk(builder)).start();

        if (appOpenEnabled) {
            String openAdUnitId = AdUnitIds.getAppOpenResumeId(builder.application);
            this.appOpenManager = new AppOpenManager(builder.application, openAdUnitId, builder.appOpenMode);
            // Registering this object as the callback is what lets app-open closes reach
            // onAdClosed and move lastOpenTime and lastFullAdTime.
            this.appOpenManager.setAdCallback(this);
            this.appOpenManager.setAdState(this);
        }

        if (instance == null) {
            instance = this;
        }
    }

    /**
     * Any exception from either SDK call is printed and swallowed, so a setup failure does not
     * stop construction; builder.testMode is passed to the second call.
     */
    private void initAdSdk(AdManagerBuilder builder) {
        try {
            MobileAds.g(context, initializationStatus -> {});
            MobileAds.n(builder.testMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults are app-open off, interval 0, test mode off and appOpenMode 1, which is passed
     * unchanged to AppOpenManager.
     */
    public static class AdManagerBuilder {
        public int appOpenMode = 1;
        public int intervalSeconds = 0;
        public boolean openAdEnabled = false;
        public boolean testMode = false;
        public final Application application;

        public AdManagerBuilder(Application application) {
            this.application = application;
        }

        public AdManagerBuilder setOpenAdEnabled(boolean openAdEnabled) {
            this.openAdEnabled = openAdEnabled;
            return this;
        }

        public AdManagerBuilder setIntervalSeconds(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
            return this;
        }

        public AdManagerBuilder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public AdManagerBuilder setAppOpenMode(int appOpenMode) {
            this.appOpenMode = appOpenMode;
            return this;
        }

        public AdManager build() {
            return new AdManager(this);
        }
    }

    public void setAdLoading(boolean loading) {
        this.adLoading.set(loading);
    }

    public void updateLastAdTime() {
        this.lastAdTime = System.currentTimeMillis();
    }

    public void resetFullAdTimer() {
        this.lastFullAdTime = 0;
    }

    /**
     * Backdates the last full-ad time so the next interstitial waits exactly 15 seconds, whatever
     * the interval: with a 60000 ms interval at time T, the value becomes T-45000, and
     * showInterstitial's check first passes after T+15000.
     */
    public void delayFullAd() {
        this.lastFullAdTime = System.currentTimeMillis() - intervalMillis + 15000;
    }

    public void setIntervalSeconds(int seconds) {
        this.intervalMillis = seconds * 1000;
    }

    public void setAdCallback(MyAd.MyAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Requires app-open to be enabled, because appOpenManager is created only then and this call
     * does not check for null.
     */
    public void setAppOpenListener(AppOpenManager.OnDismissListener listener) {
        appOpenManager.setDismissListener(listener);
    }

    /**
     * Returns true only when the ad was handed to the wrapper, even if the wrapper then skips it
     * and calls onNextPage. On a false return the callback is not called, so the caller must
     * continue on its own.
     */
    public boolean showInterstitial(Activity activity, MyAd.FullAdCallback callback) {
        if (activity == null) return false;
        if (ActivityUtils.getInstance(activity).isPremium()) return false;

        // Locking makes the time check and the timestamp update one step, so two concurrent calls
        // cannot both pass the same interval.
        synchronized (this) {
            InterstitialAd ad = getOrCreateInterstitial(activity);
            // With a 30000 ms interval and a last show at 100000, a call at 125000 sees 25000,
            // which is not over 30000, and returns false.
            if (ad != null && System.currentTimeMillis() - lastFullAdTime > intervalMillis) {
                // The timestamp is taken before showing, so the interval counts from this attempt.
                lastFullAdTime = System.currentTimeMillis();
                ad.showInterstitialAd(activity, callback);
                return true;
            }
        }
        return false;
    }

    /**
     * Each wrapper is created and loaded only on the first call, while the app-open ad is reloaded
     * on every call. Whichever of this method or the getOrCreate methods creates a wrapper first
     * decides whether the string-resource fallback id is used.
     */
    public void loadAds(Activity activity) {
        if (ActivityUtils.getInstance(activity).isPremium()) return;
        if (context == null) return;

        if (appOpenEnabled && appOpenManager != null) {
            appOpenManager.loadAd();
        }

        if (interstitialAd == null) {
            String fullScreenId = AdUnitIds.getFullScreenId(activity);
            String adId;
            if (TextUtils.isEmpty(fullScreenId)) {
                adId = context.getString(R.string.admob_full_id);
            } else {
                adId = fullScreenId;
            }
            interstitialAd = new InterstitialAd.InterstitialAdBuilder(context)
                    .setListener(this)
                    .setAdUnitId(adId)
                    .build();
            interstitialAd.setAdManager(this);
            interstitialAd.loadAd();
        }

        if (rewardedAd == null) {
            String rewardId = AdUnitIds.getRewardedId(activity);
            rewardedAd = new RewardedAd.RewardedAdBuilder(context)
                    .setListener(this)
                    .setAdUnitId(rewardId)
                    .build();
            rewardedAd.setAdManager(this);
            rewardedAd.loadAd();
        }
    }

    public void loadInterstitial(Activity activity) {
        if (ActivityUtils.getInstance(activity).isPremium()) return;
        InterstitialAd ad = getOrCreateInterstitial(activity);
        if (ad != null && !ad.isAdReady()) {
            ad.loadAd();
        }
    }

    /**
     * Creates the wrapper lazily without loading it, using the id exactly as returned with no
     * fallback. It returns null only when no wrapper exists yet and activity is null.
     */
    public final InterstitialAd getOrCreateInterstitial(Activity activity) {
        if (interstitialAd == null) {
            if (activity == null) return null;
            String fullScreenId = AdUnitIds.getFullScreenId(activity);
            interstitialAd = new InterstitialAd.InterstitialAdBuilder(context)
                    .setListener(this)
                    .setAdUnitId(fullScreenId)
                    .build();
            interstitialAd.setAdManager(this);
        }
        return interstitialAd;
    }

    public boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    /**
     * Any exception, including the null manager when app-open is disabled, is printed and reported
     * as false.
     */
    public boolean isAppOpenReady() {
        try {
            return appOpenManager.isAdAvailable();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void prepareAppOpen() {
        // Uses the stored application context for the premium check, because no activity is passed
        // in.
        if (ActivityUtils.getInstance(context).isPremium()) return;
        if (appOpenEnabled && appOpenManager != null) {
            this.appOpenManager.loadAd();
        }
    }

    public void showAppOpenOnResume(Activity activity) {
        if (ActivityUtils.getInstance(activity).isPremium()) return;
        if (appOpenEnabled && appOpenManager != null) {
            this.appOpenManager.loadAdForActivity(activity);
        }
    }

    public void showAppOpen(Activity activity) {
        if (ActivityUtils.getInstance(activity).isPremium()) return;

        if (activity != null && appOpenManager != null) {
            appOpenManager.showAdIfAvailable(activity, true, null);
        }
    }

    /**
     * On the premium and no-manager paths onNextPage is called directly, so openAdCallback must
     * not be null; otherwise AppOpenManager decides when to continue.
     */
    public void showAppOpenWithFallback(Activity activity, MyAd.OpenAdCallback openAdCallback) {
        if (ActivityUtils.getInstance(activity).isPremium()) {
            openAdCallback.onNextPage();
            return;
        }

        if (activity != null && appOpenManager != null) {
            appOpenManager.showAdIfAvailable(activity, false, openAdCallback);
        } else {
            openAdCallback.onNextPage();
        }
    }

    public void dismissAppOpen() {
        if (appOpenManager == null) return;
        appOpenManager.reset();
    }

    /**
     * A true result consumes the slot by setting lastOpenTime, so a second call within the
     * interval returns false.
     */
    public boolean canShowAppOpen() {
        synchronized (this) {
            if (System.currentTimeMillis() - lastOpenTime > intervalMillis) {
                lastOpenTime = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAdShowingOnScreenContent(Object ad) {
        if (callback != null) {
            callback.onAdShowingOnScreenContent(ad);
        }
    }

    @Override
    public void onAdLoaded(Object ad) {
        if (callback != null) {
            callback.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdClosed(Object ad) {
        if (callback != null) {
            callback.onAdClosed(ad);
        }
        // Every close records lastAdTime, whatever kind of ad it was.
        lastAdTime = System.currentTimeMillis();
        if (ad instanceof InterstitialAd) {
            lastFullAdTime = System.currentTimeMillis();
        }
        // After an app-open or rewarded ad, allow the next interstitial only 10 seconds before the interval ends
        if (ad instanceof AppOpenManager) {
            lastOpenTime = System.currentTimeMillis();
            // With a 60000 ms interval and a close at T, lastFullAdTime becomes T-50000, so an
            // interstitial can show after T+10000.
            lastFullAdTime = System.currentTimeMillis() - intervalMillis + 10000;
        }
        if (ad instanceof RewardedAd) {
            lastFullAdTime = System.currentTimeMillis() - intervalMillis + 10000;
        }
    }
    /**
     * Failed loads are only forwarded and leave all timers unchanged.
     */
    @Override
    public void onAdFailedToLoad(Object ad, int errorCode) {
        if (callback != null) {
            callback.onAdFailedToLoad(ad, errorCode);
        }
    }

    /**
     * Premium users return here without any callback, so the caller gets no load result.
     */
    public void loadRewarded(Activity activity, MyAd.LoadRewardCallback callback) {
        if (ActivityUtils.getInstance(activity).isPremium()) return;
        RewardedAd ad = getOrCreateRewarded(activity);
        if (ad != null) {
            ad.loadRewardedAd(callback);
        } else if (callback != null) {
            callback.onAdFailedToLoad();
        }
    }

    /**
     * On the premium path cb is called without a null check, so it must not be null there; on the
     * other paths a null cb is tolerated.
     */
    public void showRewarded(Activity activity, MyAd.ShowRewardCallback cb) {
        // Premium users get the reward without watching an ad
        if (ActivityUtils.getInstance(activity).isPremium()) {
            cb.onUserEarnedReward();
            cb.onAdClosed();
            return;
        }
        RewardedAd ad = getOrCreateRewarded(activity);
        if (ad != null) {
            ad.showRewardedAd(activity, cb);
        } else if (cb != null) {
            cb.onRewardedAdFailedToShow();
        }
    }

    /**
     * Forwarded from the rewarded wrapper when showing fails, carrying the error message.
     */
    @Override
    public void onRewardedAdFailedToShow(String message) {
        if (callback != null) {
            callback.onRewardedAdFailedToShow(message);
        }
    }

    @Override
    public void onUserEarnedReward() {
        if (callback != null) {
            callback.onUserEarnedReward();
        }
    }

    /**
     * Mirrors getOrCreateInterstitial for the rewarded wrapper: it is created lazily, not loaded
     * here, and null only when none exists and activity is null.
     */
    public final RewardedAd getOrCreateRewarded(Activity activity) {
        if (rewardedAd == null) {
            if (activity == null) return null;
            String rewardId = AdUnitIds.getRewardedId(activity);
            rewardedAd = new RewardedAd.RewardedAdBuilder(context)
                    .setListener(this)
                    .setAdUnitId(rewardId)
                    .build();
            rewardedAd.setAdManager(this);
        }
        return rewardedAd;
    }

    /**
     * Drops both wrappers so the next loadAds or getOrCreate call builds fresh ones. The app-open
     * manager is kept but reset.
     */
    public void release() {
        if (interstitialAd != null) {
            interstitialAd.clearInterstitialAd();
            interstitialAd = null;
        }
        if (appOpenManager != null) {
            appOpenManager.reset();
        }
        if (rewardedAd != null) {
            rewardedAd.clearRewardedAd();
            rewardedAd = null;
        }
    }

    public boolean isAdLoading() {
        return adLoading.get();
    }
}
