/*
 * Wraps one SDK interstitial object for AdManager. load fetches it and stores it in
 * interstitialAd. showInterstitialAd registers content callbacks, opens a LoadingDialog and, 400
 * ms later, shows the ad if the app is still resumed. Every path that does not show an ad calls
 * the caller's onNextPage so navigation continues, and the stored ad is cleared after use and a
 * new load is started.
 */
package com.zenbetix.photocollagemaker.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zenbetix.photocollagemaker.admob.base.MyAd;

import androidx.annotation.NonNull;

import ads.LoadingDialog;

import tb.n_2;
import tb.o_2;

public class InterstitialAd extends MyAd {

    /**
     * A non-null value is what isAdReady reports as ready.
     */
    public hc.a_2 interstitialAd;
    public LoadingDialog loadingDialog;

    public InterstitialAd(InterstitialAdBuilder builder) {
        super(builder.context, builder.adUnitId, builder.listener);
    }

    public static class InterstitialAdBuilder {
        public String adUnitId;
        public MyAdCallback listener;
        public final Context context;

        public InterstitialAdBuilder(Context context) {
            this.context = context;
        }

        public InterstitialAdBuilder setListener(MyAdCallback listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public InterstitialAd build() {
            return new InterstitialAd(this);
        }
    }

    @Override
    public void load() {
        // The a override clears the stored ad, resets isLoading and reports the error code. The b
        // override stores the ad, resets isLoading and reports success.
        hc.a_2.f(mContext, this.adUnitId, createAdRequest(), new hc.b_2() {
            @Override
            public void a(@NonNull o_2 loadAdError) {
                interstitialAd = null;
                isLoading.set(false);
                if (listener != null) {
                    listener.onAdFailedToLoad(InterstitialAd.this, loadAdError.a);
                }
            }

            @Override
            public void b(@NonNull hc.a_2 ad) {
                interstitialAd = ad;
                isLoading.set(false);
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public void clearInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /**
     * The dialog is closed 1500 ms later on the calling thread's looper, as required by the
     * no-argument Handler.
     */
    public final void scheduleDismissDialog() {
        new Handler().postDelayed(this::dismissLoadingDialog, 1500);
    }

    /**
     * Does nothing when no dialog is showing; exceptions from dismiss are printed and ignored.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAdReady() {
        return interstitialAd != null;
    }

    public void showInterstitialAd(Activity activity, FullAdCallback callback) {
        // When no ad can be shown, the caller continues at once and a reload is requested.
        if (activity == null || interstitialAd == null || admobHelper.isAdLoading() || isLoading.get()) {
            if (callback != null) {
                callback.onNextPage();
            }
            loadAd();
            return;
        }

        // The b and c overrides both clear the ad, reset both flags, report the ad as closed so
        // AdManager restarts its timer, continue the caller and reload. The e override clears the
        // ad and sets admobHelper's flag.
        interstitialAd.h(new n_2() {
            @Override
            public void b() {
                scheduleDismissDialog();
                interstitialAd = null;
                isLoading.set(false);
                admobHelper.setAdLoading(false);
                if (listener != null) {
                    listener.onAdClosed(InterstitialAd.this);
                }
                if (callback != null) {
                    callback.onNextPage();
                }
                loadAd();
            }

            @Override
            public void c(@NonNull tb.b_2 adError) {
                InterstitialAd.this.scheduleDismissDialog();
                interstitialAd = null;
                isLoading.set(false);
                admobHelper.setAdLoading(false);
                if (listener != null) {
                    listener.onAdClosed(InterstitialAd.this);
                }
                if (callback != null) {
                    callback.onNextPage();
                }
                loadAd();
            }

            @Override
            public void e() {
                InterstitialAd.this.scheduleDismissDialog();
                interstitialAd = null;
                admobHelper.setAdLoading(true);
            }
        });
        // The dialog opens only after the callbacks are registered.
        showLoadingDialog(activity, callback);
    }

    public final void showLoadingDialog(Activity activity, final FullAdCallback callback) {
        if (activity == null) {
            if (callback != null) {
                callback.onNextPage();
            }
            return;
        }
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // Waits 400 ms with the dialog visible before attempting the show.
        new Handler().postDelayed(() -> showAdAfterDismiss(activity, callback), 400);
    }

    private void showAdAfterDismiss(Activity activity, FullAdCallback callback) {
        try {
            // Conditions are checked again because during the delay another ad may have started,
            // the activity may have been destroyed, or the process may have left the RESUMED
            // state.
            if (!admobHelper.isAdLoading() && !activity.isDestroyed()
                    && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                    && !activity.isDestroyed()) {
                // The flag is set before showing, so other show attempts are refused meanwhile.
                admobHelper.setAdLoading(true);
                interstitialAd.k(activity);
            } else {
                scheduleDismissDialog();
                if (callback != null) {
                    callback.onNextPage();
                }
            }
        } catch (Exception e) {
            // A failure while showing falls back like a refusal: the dialog is closed and the
            // caller continues.
            e.printStackTrace();
            scheduleDismissDialog();
            if (callback != null) {
                callback.onNextPage();
            }
        }
    }
}
