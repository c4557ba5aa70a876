/*
 * Loads one app open ad, keeps it for up to four hours and shows it either when the process comes
 * back to the foreground or when a caller asks. The constructor registers the manager for activity
 * callbacks, which track currentActivity, and for process lifecycle events, whose ON_START tries a
 * foreground show. Loading goes through loadCallback, which stores the ad and its load time.
 * Showing runs from showAdIfAvailable through an optional 400 ms loading dialog to
 * showAdWhenStarted, with the isAdLoading flag of adState marking an ad as on screen. When a
 * callback is passed, a path that ends without showing an ad, or an ad being dismissed or failing,
 * calls onNextPage.
 */
package com.zenbetix.photocollagemaker.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zenbetix.photocollagemaker.admob.base.MyAd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.ActivityUtils;
import ads.AdUnitIds;
import ads.OpenAdsDialog;

import ads.AdError;
import ads.AdRequest;
import ads.FullScreenContentCallback;
import ads.LoadAdError;

import appopen.AppOpenAd;

/**
 * Loads and shows app open ads.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * True from a load request until loadCallback reports success or failure; while it is set,
     * showAdIfAvailable will not show.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Holds the flag that marks a full-screen ad as on screen; showAdIfAvailable and
     * showAdWhenStarted read it without a null check.
     */
    public AdManager adState;
    public MyAd.MyAdCallback adCallback;
    /**
     * Set by the last activity to start or resume, and cleared when any activity stops.
     */
    public Activity currentActivity;
    public OpenAdsDialog loadingDialog;
    public OnDismissListener dismissListener;
    /**
     * The single cached ad: set by onAdLoaded and cleared on dismissal or by reset.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.LoadCallback loadCallback;
    /**
     * Milliseconds since the epoch when the last ad loaded; 0 until one does.
     */
    public long loadTime = 0;
    public final Application application;
    public final String adUnitId;
    public final int adOrientation;


    /**
     * Passes an orientation of 1.
     */
    public AppOpenManager(Application application, String adUnitId) {
        this(application, adUnitId, 1);
    }

    public AppOpenManager(Application application, String adUnitId, int orientation) {
        this.adOrientation = orientation;
        this.application = application;
        this.adUnitId = adUnitId;
        try {
            this.loadCallback =
                    new AppOpenAd.LoadCallback() {
                        /**
                         * Called when an app open ad has loaded.
                         *
                         * @param ad the loaded ad.
                         */
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            // The loading flag is cleared before listeners are told, so isLoading
                            // already reads false inside their callbacks.
                            loading.set(false);
                            appOpenAd = ad;
                            loadTime = (new Date()).getTime();
                            if (adCallback != null) {
                                adCallback.onAdLoaded(AppOpenManager.this);
                            }
                        }

                        /**
                         * Called when an app open ad has failed to load.
                         *
                         * @param loadAdError the error.
                         */
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            loading.set(false);
                            if (adCallback != null) {
                                // Only the numeric error code is passed on.
                                adCallback.onAdFailedToLoad(AppOpenManager.this, loadAdError.code);
                            }
                        }
                    };
            // The activity callbacks are registered first, then the process observer; if either
            // throws, the exception is printed and the object is still built.
            application.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    public final boolean wasLoadedWithin(long numHours) {
        // An ad loaded 3 hours ago gives 10,800,000 ms, which is under 4 x 3,600,000 = 14,400,000,
        // so the result is true; while loadTime is still 0 the difference is huge and the result
        // is false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Drops the cached ad and clears the shared shouldShowAd flag, so the next foreground event
     * shows nothing.
     */
    public void reset() {
        appOpenAd = null;
        shouldShowAd.set(false);
    }

    /**
     * Only dismisses while the activity is alive; otherwise the dialog reference is kept.
     */
    public final void dismissDialog(Activity activity) {
        try {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Creates and returns ad request.
     */
    public final AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return new AdRequest(builder);
    }

    /**
     * The ad-free check runs only when an activity is known, and if it throws, loading goes ahead.
     * A request is sent only when no ad under four hours old is cached, using the unit id given to
     * the constructor.
     */
    public void loadAd() {
        try {
            if (currentActivity != null && ActivityUtils.getInstance(currentActivity).isAdFree()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Do not load ad if there is an unused ad.
        if (!isAdAvailable()) {
            loading.set(true);
            AppOpenAd.load(this.application, this.adUnitId, buildAdRequest(), loadCallback);
        }
    }

    /**
     * Clears shouldShowAd, so a foreground event will not show the ad loaded here. It requests the
     * splash unit id from AdUnitIds, not the constructor's id.
     */
    public void loadAdForActivity(Activity activity) {
        if (application == null || activity == null || loadCallback == null) {
            return;
        }
        if (ActivityUtils.getInstance(activity).isAdFree()) {
            return;
        }
        shouldShowAd.set(false);

        if (!isAdAvailable()) {
            String appOpenAdId = AdUnitIds.getAppOpenSplashId(activity);
            AdRequest request = buildAdRequest();
            loading.set(true);
            AppOpenAd.load(this.application, appOpenAdId, request, this.loadCallback);
        }
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // An ad counts as available for four hours after it loads.
        return appOpenAd != null && wasLoadedWithin(4);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Any stopped activity clears the reference, not only the one it points to.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {


    }

    public void setAdCallback(MyAd.MyAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public void setAdState(AdManager adState) {
        this.adState = adState;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Static, so all instances share it; tryShowAdOnForeground shows only while it is true.
     */
    public static final AtomicBoolean shouldShowAd = new AtomicBoolean(false);

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        tryShowAdOnForeground();
    }

    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Shows only when an activity and adState are set, the user is not ad-free, the flag allows it
     * and no ad is on screen. With no callback, an unavailable ad triggers a fresh load.
     */
    public void tryShowAdOnForeground() {
        if (currentActivity == null || adState == null) {
            return;
        }
        if (ActivityUtils.getInstance(currentActivity).isAdFree()) {
            return;
        }
        if (shouldShowAd.get() && !adState.isAdLoading() && adState.canShowAppOpen()) {
            showAdIfAvailable(this.currentActivity, true, null);
        }
    }

    private void showAdOnActivity(Activity activity, FullScreenContentCallback fullScreenCallback, MyAd.OpenAdCallback callback) {
        // Show ad when on screen

        showAdWhenStarted(activity, fullScreenCallback,  callback);
    }

    /**
     * The checks run in order: ad-free users get a closed event and move on; no usable ad, another
     * ad on screen or a load in flight means move on, or load if there is no callback; and the
     * process must be at least STARTED.
     */
    public void showAdIfAvailable(final Activity activity, boolean showDialog, MyAd.OpenAdCallback callback) {
        if (activity != null && ActivityUtils.getInstance(activity).isAdFree()) {
            if (adCallback != null) {
                adCallback.onAdClosed(AppOpenManager.this);
            }
            if (callback != null) {
                callback.onNextPage();
            }
            return;
        }
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (activity == null || adState.isAdLoading() || !isAdAvailable() || loading.get()) {
            if (callback != null) {
                callback.onNextPage();
            } else {
                loadAd();
            }
            return;
        }
        Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (callback != null) {
                callback.onNextPage();
            }
            return;
        }
        // These handlers capture this call's activity and callback.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissed() {
                        if (adCallback != null) {
                            adCallback.onAdClosed(AppOpenManager.this);
                        }
                        dismissDialog(activity);
                        // Releasing the on-screen flag and nulling the ad come before loadAd, so
                        // the new request is not blocked by the spent ad.
                        adState.setAdLoading(false);
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        loadAd();

                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }

                        if (callback != null) {
                            callback.onNextPage();
                        }


                    }

                    @Override
                    public void onAdFailedToShow(AdError adError) {
                        if (adCallback != null) {
                            adCallback.onAdClosed(AppOpenManager.this);
                        }
                        // The ad is not nulled on failure, so isAdAvailable can still report it
                        // until its four hours run out.
                        adState.setAdLoading(false);
                        dismissDialog(activity);
                        if (callback != null) {
                            callback.onNextPage();
                        }
                    }

                    @Override
                    public void onAdShowed() {
                        // Called when fullscreen content is shown.
                        adState.setAdLoading(true);
                        if (adCallback != null) {
                            adCallback.onAdShowingOnScreenContent(AppOpenManager.this);
                        }
                    }
                };
        // Without a dialog the ad is shown at once.
        if (!showDialog) {
            showAdWhenStarted(activity, fullScreenContentCallback, callback);
            return;
        }
        loadingDialog = new OpenAdsDialog(activity);
        loadingDialog.show();

        // A Handler built with no arguments uses the current thread's looper. The 400 ms delay
        // lets the dialog appear, and showAdWhenStarted checks the state again after it.
        new Handler().postDelayed(() -> {
            showAdWhenStarted(activity, fullScreenContentCallback, callback);
        }, 400);
    }

    /**
     * Sets the on-screen flag before showing, so a second call made meanwhile backs out at the
     * isAdLoading check. Any failure dismisses the dialog and moves the caller on.
     */
    public final void showAdWhenStarted(Activity activity, FullScreenContentCallback fullScreenContentCallback, MyAd.OpenAdCallback callback) {
        if (activity == null || appOpenAd == null || fullScreenContentCallback == null) {
            if (callback != null) {
                callback.onNextPage();
            }
            return;
        }
        try {
            if (adState.isAdLoading() || activity.isDestroyed() || !ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                dismissDialog(activity);
                if (callback != null) {
                    callback.onNextPage();
                }
                return;
            }
            adState.setAdLoading(true);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(activity);
        } catch (Exception exception) {
            exception.printStackTrace();
            dismissDialog(activity);
            if (callback != null) {
                callback.onNextPage();
            }
        }
    }
}
