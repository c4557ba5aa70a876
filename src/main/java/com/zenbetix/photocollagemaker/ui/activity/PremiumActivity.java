/*
 * Shows a paywall: a horizontally auto-scrolling strip of pro features above a vertical list of
 * products to buy, with close, continue, terms and privacy buttons. onCreate calls initViews,
 * which reads the splash flag, fills the feature and product lists, binds both RecyclerViews,
 * registers this activity as the purchase listener and starts the scroll loop. The product adapter
 * reports taps through onPremiumSelected, which only updates selectedIndex, and continue then
 * hands that product to ActivityUtils to buy. A successful purchase arrives in onProductPurchased,
 * which stores the premium state and leaves for MainActivity.
 */
package com.zenbetix.photocollagemaker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.z_2;
import com.zenbetix.photocollagemaker.admob.AppOpenManager;
import com.zenbetix.photocollagemaker.admob.base.PurchaseListener;
import com.zenbetix.photocollagemaker.bean.FeatureItem;
import com.zenbetix.photocollagemaker.util.AppUtil;
import com.zenbetix.photocollagemaker.util.Boast;
import com.zenbetix.photocollagemaker.util.PrefUtils;
import com.hstech.photocollagemaker.R;

import java.util.ArrayList;
import java.util.List;

import ads.ActivityUtils;

import base.BaseActivity;

import app.adapter.FeatureAdapter;
import app.adapter.PremiumItemAdapter;

public class PremiumActivity extends BaseActivity
        implements PremiumItemAdapter.OnPremiumSelectedListener, PurchaseListener {
    public static final String EXTRA_IS_FROM_SPLASH_KEY = "EXTRA_IS_FROM_SPLASH";
    public Handler handler;
    public Runnable scrollRunnable;
    /**
     * Filled by loadFeatures with in-app products first, then subscriptions, and handed to the
     * purchase adapter; selectedIndex indexes into this list.
     */
    public List<z_2> products = new ArrayList<>();
    /**
     * Index of the chosen product; it starts at 0, loadFeatures resets it, and only
     * onPremiumSelected changes it.
     */
    public int selectedIndex = 0;
    public RecyclerView purchaseRecycler, featureRecycler;
    public FeatureAdapter featureAdapter;
    public PremiumItemAdapter purchaseAdapter;
    public List<FeatureItem> features = new ArrayList<>();
    /**
     * True only when the launching intent carried EXTRA_IS_FROM_SPLASH_KEY as true; it decides
     * whether close and a purchase start MainActivity or just finish.
     */
    public boolean isFromSplash = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        initViews();
    }

    /**
     * The runnable reposts itself with no delay and scrolls 2px each run. It stops once
     * featureRecycler is null, which onDestroy sets.
     */
    public void startAutoScroll() {
        handler = new Handler();
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (featureRecycler != null) {
                    featureRecycler.scrollBy(2, 0); // scroll horizontally by 2px
                    handler.postDelayed(this, 0); // adjust speed here
                }
            }
        };
        handler.postDelayed(scrollRunnable, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field is what ends the auto-scroll loop: the next queued run sees null and
        // stops reposting.
        featureRecycler = null;
    }

    private void onCloseClicked(View view) {
        // Splash finishes itself right after opening this screen, so when launched from there
        // finishing alone would leave no screen; MainActivity is started instead.
        if (isFromSplash) {
            startMainActivity();
        } else {
            finish();
        }
    }

    private void onContinueClicked(View view) {
        // Guards against an empty product list or a stale index: with 2 products, index 2 fails
        // the check and shows the error message instead of buying.
        if (selectedIndex >= 0 && selectedIndex < products.size()) {
            z_2 selectedProduct = products.get(selectedIndex);
            ActivityUtils.getInstance(PremiumActivity.this).purchase(this, selectedProduct);
        } else {
            Boast.cancel();
            Boast.makeText(PremiumActivity.this, getString(R.string.error)).show();
        }
    }

    private void openTermsOfService(View view) {
        AppUtil.openLink(this, "https://app.example/terms");
    }

    private void openPrivacyPolicy(View view) {
        AppUtil.openLink(this, "https://app.example/privacy");
    }

    public final void loadFeatures() {
        // Clearing products and resetting selectedIndex to 0 makes the default choice the first
        // in-app product, or the first subscription when there are no in-app ones.
        products.clear();
        selectedIndex = 0;
        products.addAll(ActivityUtils.getInstance(this).inAppProducts);
        products.addAll(ActivityUtils.getInstance(this).subscriptionProducts);
        features.add(new FeatureItem(getString(R.string.no_ads), R.drawable.ic_no_ads, R.color.colorFilter2));
        features.add(new FeatureItem("100+ Pro " + getString(R.string.layout), R.drawable.ic_layout, R.color.colorFilter3));
        features.add(new FeatureItem("50+ Pro " + getString(R.string.templates), R.drawable.ic_template, R.color.colorFilter9));
        features.add(new FeatureItem("Pro " + getString(R.string.spiral), R.drawable.ic_spiral, R.color.colorFilter7));
        features.add(new FeatureItem("Pro " + getString(R.string.background), R.drawable.ic_background_normal, R.color.colorFilter6));
        features.add(new FeatureItem("Pro " + getString(R.string.portrait), R.drawable.ic_portrait_style, R.color.colorFilter3));
        features.add(new FeatureItem("Pro " + getString(R.string.frame), R.drawable.ic_frame_button, R.color.colorFilter2));
        features.add(new FeatureItem("Pro " + getString(R.string.sticker), R.drawable.ic_sticker, R.color.colorFilter4));
        features.add(new FeatureItem("Pro " + getString(R.string.font), R.drawable.ic_font, R.color.colorFilter5));
        features.add(new FeatureItem("Pro " + getString(R.string.text) + " Art", R.drawable.ic_art, R.color.colorFilter8));
        features.add(new FeatureItem("Pro " + getString(R.string.filter), R.drawable.ic_filter, R.color.colorFilter9));
    }

    public final void initViews() {
        if (getIntent() != null) {
            // getBooleanExtra falls back to false when the extra is absent, so only a launch that
            // sets it marks isFromSplash.
            isFromSplash = getIntent().getBooleanExtra(EXTRA_IS_FROM_SPLASH_KEY, false);
        }

        // The lists must be filled before the adapters are built from them.
        loadFeatures();
        featureRecycler = findViewById(R.id.rv_features);

        featureAdapter = new FeatureAdapter(this, features);
        featureRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        featureRecycler.setAdapter(featureAdapter);

        purchaseRecycler = findViewById(R.id.rv_purchase);

        // The adapter starts with selectedIndex, 0 here, so its highlighted item matches the
        // activity's default choice.
        purchaseAdapter = new PremiumItemAdapter(this, products, selectedIndex);
        purchaseAdapter.setSelectionListener(this);
        purchaseRecycler.setLayoutManager(new LinearLayoutManager(this));
        purchaseRecycler.setAdapter(purchaseAdapter);

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.tv_continue).setOnClickListener(this::onContinueClicked);

        // Registers this activity as the PurchaseListener, whose callbacks are the overrides
        // below.
        ActivityUtils.getInstance(this).setPurchaseListener(this);

        // Started only after featureRecycler is assigned, because the scroll runnable stops as
        // soon as it finds that field null.
        startAutoScroll();

        findViewById(R.id.tv_term_of_service).setOnClickListener(this::openTermsOfService);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this::openPrivacyPolicy);
    }

    public final void startMainActivity() {
        Intent mainIntent = new Intent(PremiumActivity.this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void displayErrorMessage(String message) {
        Boast.cancel();
        // Concatenating with an empty string turns a null message into the text null rather than
        // passing null on.
        Boast.makeText(PremiumActivity.this, "" + message).show();
    }

    @Override
    public void onUserCancelBilling() {

    }

    @Override
    public void onPremiumSelected(int index) {
        selectedIndex = index;
    }

    @Override
    public void onProductPurchased(String s, String s1) {
        // Saves the flag for later launches (splash reads it back), sets it for this session, and
        // turns off the app-open ad flag.
        PrefUtils.putIsPurchased(this, true);
        ActivityUtils.getInstance(this).setPurchased(true);
        AppOpenManager.shouldShowAd.set(false);

        // From splash there is no earlier screen to clear; otherwise goToMain clears the task so
        // back does not return to this paywall or the screens before it.
        if (isFromSplash) {
            startMainActivity();
        } else {
            goToMain();
        }
    }

    public final void goToMain() {
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
