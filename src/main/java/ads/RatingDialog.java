/*
 * A five-star rating dialog. Tapping a star sets rating, and updateStars redraws the stars, the
 * emoji image and the action label. Tapping the label calls submitRating, which does nothing until
 * a star has been chosen. Ratings of 4 or 5 go to AppUtil.openMarket and lower ones to
 * AppUtil.showFeedbackDialog, and both paths store false through PrefUtils.putPrefShowRateApp
 * before calling the optional callback. The later button dismisses the dialog and calls the same
 * callback without writing the preference.
 */
package ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetix.photocollagemaker.util.AppUtil;
import com.zenbetix.photocollagemaker.util.PrefUtils;
import com.hstech.photocollagemaker.R;

public class RatingDialog extends Dialog implements View.OnClickListener {

    public TextView tvRate;
    public ImageView imgStar1, imgStar2, imgStar3, imgStar4, imgStar5, imgEmoji;
    /**
     * 0 means no star has been chosen yet. Once a star is tapped, onClick keeps the value in 1..5.
     */
    public int rating = 0;
    public RatingCallback callback = null;
    public Activity activity;

    public RatingDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        // Transparent, untitled window centered on screen
        try {
            // requestWindowFeature has to come before the setContentView below, because Android
            // rejects feature requests once content has been added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = this.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The views exist only after this call, so bindViews must run after it.
        setContentView(R.layout.dialog_rating);

        bindViews();
    }

    public final void bindViews() {
        imgEmoji = findViewById(R.id.img_emoji);
        imgStar1 = findViewById(R.id.img_star_1);
        imgStar2 = findViewById(R.id.img_star_2);
        imgStar3 = findViewById(R.id.img_star_3);
        imgStar4 = findViewById(R.id.img_star_4);
        imgStar5 = findViewById(R.id.img_star_5);
        tvRate = findViewById(R.id.tv_rate);
        // The label stays dimmed at 0.3 until a star is chosen, and updateStars raises it to full
        // opacity.
        tvRate.setAlpha(0.3f);

        imgStar1.setOnClickListener(this);
        imgStar2.setOnClickListener(this);
        imgStar3.setOnClickListener(this);
        imgStar4.setOnClickListener(this);
        imgStar5.setOnClickListener(this);
        tvRate.setOnClickListener(this);

        findViewById(R.id.tv_latter).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_star_1:
                rating = 1;
                updateStars();
                break;
            case R.id.img_star_2:
                rating = 2;
                updateStars();
                break;
            case R.id.img_star_3:
                rating = 3;
                updateStars();
                break;
            case R.id.img_star_4:
                rating = 4;
                updateStars();
                break;
            case R.id.img_star_5:
                rating = 5;
                updateStars();
                break;
            case R.id.tv_rate:
                submitRating();
                break;
            // This path leaves the show-rate preference unchanged, unlike submitRating, but still
            // notifies the callback.
            case R.id.tv_latter:
                dismiss();
                if (callback != null) {
                    callback.onRated();
                }
                break;
        }
    }

    /**
     * Example: rating 3 shows star_3, fills stars 1 to 3, empties stars 4 and 5, and sets the
     * label to R.string.feedback. Rating 4 or 5 uses R.string.rate instead.
     */
    public final void updateStars() {
        try {
            if (rating == 1) imgEmoji.setImageResource(R.drawable.star_1);
            if (rating == 2) imgEmoji.setImageResource(R.drawable.star_2);
            if (rating == 3) imgEmoji.setImageResource(R.drawable.star_3);
            if (rating == 4) imgEmoji.setImageResource(R.drawable.star_4);
            if (rating == 5) imgEmoji.setImageResource(R.drawable.star_5);


            imgStar1.setImageResource(rating >= 1 ? R.drawable.ic_star_press : R.drawable.ic_star_normal);
            imgStar2.setImageResource(rating >= 2 ? R.drawable.ic_star_press : R.drawable.ic_star_normal);
            imgStar3.setImageResource(rating >= 3 ? R.drawable.ic_star_press : R.drawable.ic_star_normal);
            imgStar4.setImageResource(rating >= 4 ? R.drawable.ic_star_press : R.drawable.ic_star_normal);
            imgStar5.setImageResource(rating >= 5 ? R.drawable.ic_star_press : R.drawable.ic_star_normal);
            // The threshold of 4 matches submitRating, so the label names the action the tap will
            // take.
            tvRate.setText(activity.getString(rating >= 4 ? R.string.rate : R.string.feedback));
            tvRate.setAlpha(1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void submitRating() {
        // A tap on the label before any star is chosen is ignored, which matches its dimmed look.
        if (rating == 0) return;

        dismiss();
        // Written before the branch, so every real submission stores false, whatever the rating.
        PrefUtils.putPrefShowRateApp(activity, false);
        if (rating < 4) {
            AppUtil.showFeedbackDialog(activity, activity.getPackageName());
        } else {
            AppUtil.openMarket(activity);
        }

        if (callback != null) {
            callback.onRated();
        }
    }

    /**
     * Returns this so calls can be chained, for example new
     * RatingDialog(a).setCallback(cb).show().
     */
    public RatingDialog setCallback(RatingCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface RatingCallback {
        void onRated();
    }
}
