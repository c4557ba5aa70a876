/*
 * Runs the startup flow: onCreate sets up remote config and the stored purchase state, then asks
 * for ad consent. Once consent allows ads or its form fails, proceedOnce runs exactly one pass
 * that sets up app-open ads for non-purchasers and starts LoadListsJob. When the job calls
 * onLoaded, routing waits until at least 6 s have passed since loading began, unless the user has
 * purchased or an app-open ad is ready. Routing then shows the app-open ad with a fallback and
 * goes to the language picker on first launch, otherwise to the paywall for non-purchasers or
 * MainActivity for purchasers.
 */
package com.zenbetix.photocollagemaker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbetix.photocollagemaker.admob.AdManager;
import com.zenbetix.photocollagemaker.admob.AppOpenManager;
import com.zenbetix.photocollagemaker.util.PrefUtils;
import com.hstech.photocollagemaker.R;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.ActivityUtils;
import ads.ConsentHelper;
import ads.RemoteConfigUtil;

import consent.ConsentFormError;

import app.collage.task.LoadListsJob;

import base.BaseActivity;

import app.ui.fragment.LanguageFragment;

public class SplashScreenActivity extends BaseActivity
        implements LoadListsJob.Callback, LanguageFragment.LanguageConfirmListener {

    // Ensures the startup flow runs only once
    public final AtomicBoolean isNavigating = new AtomicBoolean(false);

    // Start time of list loading, later the elapsed time
    public long startTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Initialize Remote Config first
        RemoteConfigUtil.init(this);

        // Restore purchase state and initialize ActivityUtils
        ActivityUtils.getInstance(this).setPurchased(PrefUtils.getIsPurchased(this));
        ActivityUtils.getInstance(this).init(getApplication());

        // Request consent at startup
        requestConsent();

    }

    /**
     * Also keeps back from popping the language fragment that showSplashFragment puts on the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        // DO NOTHING on back press
    }

    @Override
    public void onLoaded() {
        // A purchased user skips the minimum wait.
        if (ActivityUtils.getInstance(SplashScreenActivity.this) != null &&
                ActivityUtils.getInstance(SplashScreenActivity.this).isPurchased()) {
            showSplashAdOrRoute();
            return;
        }
        long endTime = System.currentTimeMillis();
        // startTime now holds the elapsed load time; a 1500 ms load waits another 4500 ms, while a
        // 7000 ms load routes at once.
        startTime = endTime - startTime;
        if (AdManager.getInstance() != null && AdManager.instance.isAppOpenReady()) {
            showSplashAdOrRoute();
        } else {
            if (startTime < 6000) {
                new Handler().postDelayed(this::showSplashAdOrRoute, 6000L - startTime);
            } else {
                showSplashAdOrRoute();
            }
        }
    }

    public final void requestConsent() {
        ConsentHelper consentHelper = ConsentHelper.getInstance(getApplicationContext());

        // Both this callback and the check below may call proceedOnce; the isNavigating guard lets
        // only the first call start the flow.
        consentHelper.requestConsentInfo(this,
                formError -> onConsentUpdated(consentHelper, formError));

        // If consent already allows, proceed immediately
        if (consentHelper.canRequestAds()) {
            proceedOnce();
        }
    }

    private void onConsentUpdated(ConsentHelper consentHelper, ConsentFormError formError) {
        // A form error still lets startup continue, so a failed consent form never leaves the
        // splash stuck.
        if (formError != null) {
            proceedOnce(); // proceed even if an error occurs
        }

        if (consentHelper.canRequestAds()) {
            proceedOnce();
        }

        if (consentHelper.isPrivacyOptionsRequired()) {
            invalidateOptionsMenu();
        }
    }

    public final void proceedOnce() {
        // Later calls, from the consent callback or the direct check, return here once the flag is
        // set.
        if (isNavigating.get()) return;
        isNavigating.set(true);

        showInterstitialThenLoadAds();
    }

    public final void showInterstitialThenLoadAds() {
        try {
            AppOpenManager.shouldShowAd.set(false);
            // Ad setup happens only for users without a purchase.
            if (!ActivityUtils.getInstance(SplashScreenActivity.this).isPurchased()) {
                AdManager.getInstance().showAppOpenOnResume(SplashScreenActivity.this);
                AdManager.instance.setIntervalSeconds((int) RemoteConfigUtil.getAdIntervalTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try so list loading starts even if ad setup threw.
        loadAds();
    }

    public final void loadAds() {
        try {
            if (ActivityUtils.getInstance(this).isPurchased()) {
                // Purchased users see no loading-ads text.
                TextView tvLoadAds = findViewById(R.id.tvLoadAds);
                tvLoadAds.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set just before the job starts so onLoaded measures only the job's run time.
        startTime = System.currentTimeMillis();
        LoadListsJob job = new LoadListsJob(this);
        // The callback is assigned before start so onLoaded cannot be missed.
        job.callback = this;
        job.start();
    }

    public final void showSplashAdOrRoute() {
        if (AdManager.getInstance() != null) {
            // Hides the loading indicators before the ad; routing happens in
            // showAppOpenAdThenRoute, passed as the callback for when the ad step ends.
            findViewById(R.id.tvLoadAds).setVisibility(View.INVISIBLE);
            findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);

            AdManager.instance.showAppOpenWithFallback(
                    SplashScreenActivity.this,
                    this::showAppOpenAdThenRoute );
        } else {
            // Without an AdManager there is no ad step, so routing happens at once.
            routeByFirstLaunch();
        }
    }

    private void showAppOpenAdThenRoute() {
        // Resets the full-ad timer as the splash ad step ends, then routes.
        AdManager.getInstance().resetFullAdTimer();
        routeByFirstLaunch();
    }

    public final void routeByFirstLaunch() {
        // First launch shows the language picker inside this activity without finishing it, and
        // its confirm leads to the intro.
        if (PrefUtils.getPrefIsFirstTimeLaunch(this)) {
            Fragment fragment = LanguageFragment.newInstance(true).setListener(this);
            showSplashFragment(fragment);
        } else {
            if (!ActivityUtils.getInstance(SplashScreenActivity.this).isPurchased()) {
                goToPremiumScreen();
            } else {
                goToMainScreen();
            }
        }
    }

    @Override
    public void onConfirm() {
        goToIntro();
    }

    public final void goToIntro() {
        startActivity(new Intent(SplashScreenActivity.this, IntroActivity.class));
        finish();
    }

    public final void goToMainScreen() {
        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
        finish();
    }

    public final void goToPremiumScreen() {
        Intent intent = new Intent(SplashScreenActivity.this, PremiumActivity.class);
        // Same key as PremiumActivity.EXTRA_IS_FROM_SPLASH_KEY; it makes the paywall's close open
        // MainActivity, since this activity finishes right after.
        intent.putExtra("EXTRA_IS_FROM_SPLASH", true);
        startActivity(intent);
        finish();
    }

    public void showSplashFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.splash_fragment, fragment);
        fm.addToBackStack(backStateName);
        fm.commitAllowingStateLoss();
    }
}
