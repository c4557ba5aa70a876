/*
 * Abstract base for ad wrappers. Subclasses supply load(), and callers go through loadAd().
 * loadAd() uses the isLoading flag to skip a new request while one is marked as in progress. The
 * nested interfaces are the callback contracts for loading, showing and reward events.
 */
package com.zenbetix.photocollagemaker.admob.base;

import android.content.Context;

import com.zenbetix.photocollagemaker.admob.AdManager;

import java.util.concurrent.atomic.AtomicBoolean;

import tb.AdRequest;

public abstract class MyAd {

  protected String adUnitId;
  protected MyAdCallback listener;
  protected Context mContext;
  protected AdManager admobHelper;
  /**
   * Only loadAd sets this flag, and it sets it to true. A subclass has to reset it to false before
   * loadAd will call load() again.
   */
  protected AtomicBoolean isLoading = new AtomicBoolean(false);

  public abstract void load();

  public MyAd(Context context, String id, MyAdCallback listener) {
    mContext = context;
    adUnitId = id;
    this.listener = listener;
  }

  /**
   * Builds a request from a builder that has no options set on it.
   */
  public AdRequest createAdRequest() {
    AdRequest.Builder builder = new AdRequest.Builder();
    return new AdRequest(builder);
  }

  public void loadAd() {
    if (!isLoading.get()) {
      isLoading.set(true);
      load();
    }
  }

  public void setAdManager(AdManager adManager) {
    admobHelper = adManager;
  }

  public interface MyAdCallback {

    //load
    void onAdLoaded(Object ad);

    void onAdFailedToLoad(Object ad, int fail);

    //show
    void onAdShowingOnScreenContent(Object ad);

    void onAdClosed(Object ad);

    //reward
    void onUserEarnedReward();

    void onRewardedAdFailedToShow(String reason);
  }

  public interface FullAdCallback {
    void onNextPage();
  }

  public interface OpenAdCallback {
    void onNextPage();
  }

  public interface NativeCallback {
    void onLoadDone();
  }

  public interface LoadRewardCallback {
    void onAdLoaded();

    void onAdFailedToLoad();
  }

  public interface ShowRewardCallback {
    void onUserEarnedReward();

    void onRewardedAdFailedToShow();

    void onAdClosed();
  }
}
