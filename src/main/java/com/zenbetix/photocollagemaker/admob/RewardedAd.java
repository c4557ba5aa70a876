/*
 * Wraps one SDK rewarded object. loadRewardedAd fetches and stores it and reports to both the
 * listener and a per-call LoadRewardCallback. showRewardedAd registers content callbacks, sets
 * admobHelper's flag and shows the ad, passing each earned reward to the listener and the caller.
 * RewardedLoadCallback repeats the load handling, updating its owner's fields directly and
 * notifying only the listener.
 */
package com.zenbetix.photocollagemaker.admob;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zenbetix.photocollagemaker.admob.base.MyAd;

import androidx.annotation.NonNull;

import tb.n_2;
import tb.o_2;

public class RewardedAd extends MyAd {

    /**
     * A non-null value means an ad is loaded and not yet used; every content callback sets it back
     * to null.
     */
    public qc.c_2 rewardedAd;

    public RewardedAd(RewardedAd.RewardedAdBuilder builder) {
        super(builder.context, builder.adUnitId, builder.listener);
    }

    public static class RewardedAdBuilder {
        public String adUnitId;
        public MyAdCallback listener;
        public final Context context;

        public RewardedAdBuilder(Context context) {
            this.context = context;
        }

        public RewardedAdBuilder setListener(MyAdCallback listener) {
            this.listener = listener;
            return this;
        }

        public RewardedAdBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public RewardedAd build() {
            return new RewardedAd(this);
        }
    }

    @Override
    public void load() {
    }

    public void clearRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    /**
     * A load already in progress makes this return without calling the callback. A stored ad gets
     * onAdLoaded at once with no new request.
     */
    public void loadRewardedAd(LoadRewardCallback callback) {
        if (isLoading.get()) {
            return;
        }
        if (rewardedAd == null) {
            // Set before the request, so a second call during the request returns early.
            isLoading.set(true);
            qc.c_2.i(mContext, this.adUnitId, createAdRequest(), new qc.d_2() {
                @Override
                public void a(@NonNull o_2 loadAdError) {
                    rewardedAd = null;
                    isLoading.set(false);
                    if (listener != null) {
                        listener.onAdFailedToLoad(RewardedAd.this, loadAdError.a);
                    }
                    if (callback != null) {
                        callback.onAdFailedToLoad();
                    }
                }

                @Override
                public void b(@NonNull qc.c_2 ad) {
                    rewardedAd = ad;
                    isLoading.set(false);
                    if (listener != null) {
                        listener.onAdLoaded(RewardedAd.this);
                    }
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onAdLoaded();
            }
        }
    }

    public void showRewardedAd(Activity activity, ShowRewardCallback callback) {
        // Any failed check, including the process not being at least RESUMED, reports
        // onRewardedAdFailedToShow and shows nothing.
        if (activity == null || rewardedAd == null || admobHelper.isAdLoading() || isLoading.get()
                || !ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                || activity.isDestroyed()) {
            if (callback != null) {
                callback.onRewardedAdFailedToShow();
            }
            return;
        }
        // The b override clears the ad, resets the flag and reports it closed. The c override does
        // the same cleanup but reports a failure with the message from adError.d(). The e override
        // clears the ad and sets the flag.
        rewardedAd.l(new n_2() {
            @Override
            public void b() {
                rewardedAd = null;
                admobHelper.setAdLoading(false);
                if (listener != null) {
                    listener.onAdClosed(RewardedAd.this);
                }
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void c(@NonNull tb.b_2 adError) {
                rewardedAd = null;
                admobHelper.setAdLoading(false);
                if (listener != null) {
                    listener.onRewardedAdFailedToShow(adError.d());
                }
                if (callback != null) {
                    callback.onRewardedAdFailedToShow();
                }
            }

            @Override
            public void e() {
                rewardedAd = null;
                admobHelper.setAdLoading(true);
            }
        });
        // Set before showing, so interstitial and rewarded show attempts are refused while this
        // one runs.
        admobHelper.setAdLoading(true);
        rewardedAd.q(activity, rewardItem -> onRewardEarned(callback, rewardItem));
    }

    /**
     * The listener is told first and then the caller.
     */
    private void onRewardEarned(ShowRewardCallback callback, qc.b_2 rewardItem) {
        if (listener != null) {
            listener.onUserEarnedReward();
        }
        if (callback != null) {
            callback.onUserEarnedReward();
        }
    }

    // Load callback that updates the owning ad's state without notifying a load callback
    public static class RewardedLoadCallback extends qc.d_2 {

        /**
         * Its load results are written straight into this ad's fields, and no LoadRewardCallback
         * is notified.
         */
        public final RewardedAd owner;

        public RewardedLoadCallback(RewardedAd ad) {
            owner = ad;
        }

        @Override
        public void a(@NonNull o_2 loadAdError) {
            owner.rewardedAd = null;
            owner.isLoading.set(false);
            if (owner.listener != null) {
                owner.listener.onAdFailedToLoad(owner, loadAdError.a);
            }
        }

        @Override
        public void b(@NonNull qc.c_2 ad) {
            owner.rewardedAd = ad;
            owner.isLoading.set(false);
            if (owner.listener != null) {
                owner.listener.onAdLoaded(owner);
            }
        }
    }
}
