/*
 * A dialog that previews an item and then lets the user either open PremiumActivity or watch a
 * rewarded ad. Each constructor sets a different preview source, and bindContent checks them in a
 * fixed order: font, asset path, bitmap, collage. Only the first one set is shown. Tapping watch
 * swaps the content for a loading layout and calls AdViewHelper.loadRewardedAd with this dialog as
 * the load callback. onAdLoaded then shows the ad with the caller's ShowRewardCallback, while
 * onAdFailedToLoad shows a toast and closes the dialog.
 */
package ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;
import com.zenbetix.photocollagemaker.ui.activity.PremiumActivity;
import com.zenbetix.photocollagemaker.ui.view.SvgImageView;
import com.hstech.photocollagemaker.R;

import graphics.helper.TypefaceLoader;

import androidx.core.content.ContextCompat;

public class WatchAdDialog extends Dialog implements MyAd.LoadRewardCallback {
    public Activity activity;
    public ListCollage collage;
    public Bitmap thumbBitmap;
    public View layoutLoadVideo;
    public View layoutContent;
    public MyAd.ShowRewardCallback rewardCallback;
    public String assetPath;
    public String fontName;
    /**
     * Set only by the font constructor, and checked first in bindContent, so it overrides every
     * other preview source.
     */
    public boolean useFont = false;
    /**
     * Set only by the constructor that takes the boolean first, and it affects only the asset-path
     * preview.
     */
    public boolean tintThumb = false;

    public WatchAdDialog(Activity activity, String fontName, boolean useFont, MyAd.ShowRewardCallback rewardCallback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.fontName = fontName;
        this.useFont = useFont;
        this.rewardCallback = rewardCallback;
    }

    /**
     * The leading boolean keeps this signature distinct from the font constructor's (Activity,
     * String, boolean, callback).
     */
    public WatchAdDialog(boolean tintThumb, Activity activity, String assetPath, MyAd.ShowRewardCallback rewardCallback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.assetPath = assetPath;
        this.rewardCallback = rewardCallback;
        this.tintThumb = tintThumb;
    }

    /**
     * Same as the previous constructor, but with tintThumb left false.
     */
    public WatchAdDialog(Activity activity, String assetPath, MyAd.ShowRewardCallback rewardCallback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.assetPath = assetPath;
        this.rewardCallback = rewardCallback;
    }


    public WatchAdDialog(Activity activity, Bitmap thumbBitmap, MyAd.ShowRewardCallback rewardCallback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.thumbBitmap = thumbBitmap;
        this.rewardCallback = rewardCallback;
    }


    public WatchAdDialog(Activity activity, ListCollage collage, MyAd.ShowRewardCallback rewardCallback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.collage = collage;
        this.rewardCallback = rewardCallback;
    }

    /**
     * No preview source is set, so bindContent skips the preview and only wires the buttons.
     */
    public WatchAdDialog(Activity activity, MyAd.ShowRewardCallback rewardCallback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.rewardCallback = rewardCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here, so bindContent can find its views only after show has
        // triggered onCreate.
        setContentView(R.layout.dialog_watch_ad);

        bindContent();
    }

    @SuppressLint("SetTextI18n")
    public final void bindContent() {

        try {
            ImageFilterView imgThumb = findViewById(R.id.img_thumb);
            // Example: with useFont false and both assetPath and thumbBitmap set, only the asset
            // is loaded and the bitmap is ignored.
            if (useFont) {
                TextView tvFont = findViewById(R.id.tv_font);
                tvFont.setVisibility(View.VISIBLE);
                Typeface typeface = TypefaceLoader.createTypeface(getContext(), true, fontName, Typeface.NORMAL);
                tvFont.setTypeface(typeface);
            } else if (!TextUtils.isEmpty(assetPath)) {
                String filePath = "file:///android_asset/" + Uri.parse(assetPath);
                Glide.with(getContext()).load(filePath).into(imgThumb);

                if (tintThumb) {
                    // MULTIPLY scales each colour channel, so light areas of the thumbnail take
                    // the template colour and dark areas stay dark.
                    imgThumb.setColorFilter(ContextCompat.getColor(activity,R.color.colorTemplateLight), PorterDuff.Mode.MULTIPLY);
                }

            } else if (thumbBitmap != null) {
                Glide.with(getContext()).load(thumbBitmap).into(imgThumb);
            } else if (collage != null) {
                SvgImageView svgImageView = findViewById(R.id.svg_img_view);
                if (collage.is_bg_color) {
                    svgImageView.setBgColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    svgImageView.setBgColor(android.graphics.Color.TRANSPARENT);
                }
                svgImageView.setColor(ContextCompat.getColor(getContext(), R.color.colorTemplateLight));
                svgImageView.setStrokeColor(ContextCompat.getColor(getContext(), R.color.white));
                svgImageView.setStrokeWidthPaint(getContext().getResources().getDimension(R.dimen._2sdp));
                svgImageView.setItem(collage.svg_item);
                // Forces a redraw after all the setters above have changed the view.
                svgImageView.invalidate();
            }
        } catch (Exception e) {
            // A preview failure is only printed, so the button wiring below still runs.
            e.printStackTrace();
        }


        layoutLoadVideo = findViewById(R.id.layout_load_video);
        layoutContent = findViewById(R.id.layout_content);

        // A tap anywhere on root_view, outside the buttons, closes the dialog.
        findViewById(R.id.root_view).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_premium).setOnClickListener(this::onPremiumClicked);
        findViewById(R.id.btn_watch_video).setOnClickListener(this::onWatchVideoClicked);
    }

    private void onPremiumClicked(View v) {
        dismiss();
        Intent intent = new Intent(getContext(), PremiumActivity.class);
        getContext().startActivity(intent);
    }

    private void onWatchVideoClicked(View v) {
        // The null checks let the tap work even if the layout lacks either view.
        if (layoutLoadVideo != null) {
            layoutLoadVideo.setVisibility(View.VISIBLE);
        }

        if (layoutContent != null) {
            layoutContent.setVisibility(View.GONE);
        }

        // The result comes back to this dialog through onAdLoaded or onAdFailedToLoad.
        AdViewHelper.loadRewardedAd(activity, WatchAdDialog.this);
    }


    @Override
    public void onAdFailedToLoad() {
        // Nothing happens if the activity is null or finishing. The dialog is dismissed only when
        // it is still on screen.
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, activity.getString(R.string.video_not_ready), Toast.LENGTH_SHORT).show();
            if (this.isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void onAdLoaded() {
        if (activity != null && !activity.isFinishing()) {
            // The ad is shown only if the dialog is still open, so a user who closed it while the
            // ad was loading does not get the ad.
            if (this.isShowing()) {
                AdViewHelper.showRewardedAd(activity, rewardCallback);
            }
        }
        // This is scheduled whether or not the ad was shown, and closes the dialog one second
        // later. The no-argument Handler posts to the calling thread's Looper.
        new Handler().postDelayed(this::dismissIfActive, 1000);
    }

    /**
     * Uses the same guards as the failure path, so a dialog that is already closed or belongs to a
     * finishing activity is left alone.
     */
    private void dismissIfActive() {
        if (activity != null && !activity.isFinishing()) {
            if (this.isShowing()) {
                dismiss();
            }
        }
    }


}
