/*
 * Shows the intro pages in a pager with a single Next button and a native ad, then hands off. Next
 * steps through the pages. On the last page, finishIntro opens the paywall if there is no purchase
 * and Home otherwise, then finishes this activity so that Back does not return here.
 */
package com.zenbetix.photocollagemaker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.zenbetix.photocollagemaker.bean.IntroItem;
import com.hstech.photocollagemaker.R;

import java.util.ArrayList;
import java.util.List;

import ads.ActivityUtils;
import ads.AdViewHelper;
import app.adapter.IntroAdapter;
import base.BaseActivity;

/**
 * Intro pages shown once, after the first-run language screen; then the paywall, or Home for a
 * purchased user, as the splash screen routes.
 */
public class IntroActivity extends BaseActivity {

    public ViewPager2 viewPager;
    /**
     * The list order is the page order, and the Next check uses the list's size, so adding a page
     * needs no other change.
     */
    public List<IntroItem> introItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        introItems.add(new IntroItem(R.drawable.ic_layout, getString(R.string.layout), getString(R.string.intro_layout)));
        introItems.add(new IntroItem(R.drawable.ic_template, getString(R.string.templates), getString(R.string.intro_template)));
        introItems.add(new IntroItem(R.drawable.ic_sticker, getString(R.string.stickers), getString(R.string.intro_sticker)));
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new IntroAdapter(this, introItems));
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            // On any page but the last, Next moves forward one page; with three pages it goes from
            // 0 to 1 and from 1 to 2, and on page 2 it ends the intro.
            if (viewPager.getCurrentItem() < introItems.size() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else {
                finishIntro();
            }
        });
        AdViewHelper.showIntroNative(this, (FrameLayout) findViewById(R.id.native_view));
    }

    public void finishIntro() {
        if (!ActivityUtils.getInstance(this).isPurchased()) {
            Intent intent = new Intent(this, PremiumActivity.class);
            intent.putExtra(PremiumActivity.EXTRA_IS_FROM_SPLASH_KEY, true);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
