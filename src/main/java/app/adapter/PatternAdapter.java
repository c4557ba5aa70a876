/*
 * Shows pattern categories as store rows with a thumbnail, a name, an item count, and either a use
 * button or a watch-ad layer. The ad layer appears when watch_ad is set and WatchedAdManager
 * reports the pattern's thumb_small as locked, and it is never visible together with the use
 * button. Tapping the thumbnail opens a BackgroundDetailFragment through FunctionActivity with the
 * view holder as its selection listener, so a pick made there reaches the same
 * PatternClickListener as the use button. Tapping the ad layer opens a WatchAdDialog. After a
 * reward is earned and the ad closes, the pattern is marked watched, its row is refreshed with the
 * UPDATE_WATCHED_AD payload, and the pattern is reported to the listener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.pattern.CategoriesPattern;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.hstech.photocollagemaker.R;

import java.util.List;

import ads.WatchAdDialog;
import androidx.annotation.NonNull;
import app.manager.WatchedAdManager;
import app.store.ui.BackgroundDetailFragment;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternViewHolder> {
    public Context context;
    public List<CategoriesPattern> patterns;
    /**
     * Payload used after an unlock so the partial rebind only swaps the ad layer and the use
     * button.
     */
    public static final String watchedAdUpdateKey = "UPDATE_WATCHED_AD";
    public PatternClickListener listener = null; // Interface to handle selection events

    public interface PatternClickListener {
        void onPatternClicked(CategoriesPattern pattern);
    }

    /**
     * Acting as the detail fragment's SelectionListener lets a choice made in that screen come
     * back through this holder.
     */
    public class PatternViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, BackgroundDetailFragment.SelectionListener {
        public ImageFilterView thumbView;
        public TextView useButton, titleView, contentView;
        public View watchAdView;
        public boolean rewardEarned = false;
        /**
         * -1 means no unlock is pending; reset after every close or failure.
         */
        public int pendingPosition = -1;

        public PatternViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            useButton = itemView.findViewById(R.id.tv_use);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            watchAdView = itemView.findViewById(R.id.layout_watch_ad);
            useButton.setOnClickListener(this);
            watchAdView.setOnClickListener(this);
            thumbView.setOnClickListener(this);
        }

        public final void notifyPatternSelected(int position) {
            // Out-of-range positions are ignored; an in-range entry is passed to the listener as
            // it is.
            if (position < 0 || position >= patterns.size()) return;

            CategoriesPattern pattern = patterns.get(position);
            if (listener != null) {
                listener.onPatternClicked(pattern);
            }
        }

        @Override
        public void onPatternSelected(CategoriesPattern pattern, boolean shouldReplace) {
            if (listener != null) {
                listener.onPatternClicked(pattern);
            }
        }

        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position < 0) return;

            switch (v.getId()) {
                case R.id.img_thumb:
                    ((FunctionActivity) context).replaceFragment(BackgroundDetailFragment.newInstance(patterns.get(position)).setSelectionListener(this), true);
                    break;
                case R.id.tv_use:
                    notifyPatternSelected(position);
                    break;
                case R.id.layout_watch_ad:
                    showRewardAd(position);
                    break;
            }
        }

        public final void showRewardAd(int position) {
            if (position < 0 || position >= patterns.size()) {
                return;
            }

            // Null entries and out-of-range positions return before pending state is set.
            CategoriesPattern pattern = patterns.get(position);
            if (pattern == null){
                return;
            }
            rewardEarned = false;
            pendingPosition = position;
            // thumb_small is the key used for the lock state here, in binding and in markWatched;
            // changing it in one place would leave the others looking up a different key.
            WatchAdDialog dialog = new WatchAdDialog(
                    (Activity) context, pattern.thumb_small,
                    new MyAd.ShowRewardCallback() {
                        @Override
                        public void onUserEarnedReward() {
                            rewardEarned = true;
                        }

                        @Override
                        public void onRewardedAdFailedToShow() {
                            rewardEarned = false;
                            pendingPosition = -1;

                            Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdClosed() {
                            // Example: a reward is earned on row 3 and the ad is closed. Row 3's
                            // thumb_small is marked watched, the row is rebound with the payload
                            // so the ad layer and use button are re-evaluated, and the listener
                            // receives pattern 3. A close without a reward only resets the state.
                            if (rewardEarned &&
                                    pendingPosition >= 0 &&
                                    pendingPosition < patterns.size()) {

                                WatchedAdManager.getInstance().markWatched(context, patterns.get(pendingPosition).thumb_small);
                                notifyItemChanged(pendingPosition, watchedAdUpdateKey);
                                notifyPatternSelected(pendingPosition);
                            }
                            rewardEarned = false;
                            pendingPosition = -1;
                        }
                    }
            );
            dialog.show();
        }
    }

    public PatternAdapter(Context context, List<CategoriesPattern> patterns) {
        this.context = context;
        this.patterns = patterns;
    }

    @NonNull
    @Override
    public PatternViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new PatternViewHolder(inflater.inflate(R.layout.store_background_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PatternViewHolder holder, int position) {
        try {
            // Any failure while binding is caught and printed, leaving the row as far as binding
            // had got.
            CategoriesPattern pattern = patterns.get(position);
            if (pattern == null) return;

            // The larger thumb_big image is displayed, with the default photo shown while it loads
            // and if loading fails.
            String img = "file:///android_asset/" + Uri.parse(pattern.thumb_big);
            com.bumptech.glide.Glide.with(context)
                    .load(img)
                    .placeholder(R.drawable.ic_photo_default)
                    .error(R.drawable.ic_photo_default)
                    .into(holder.thumbView);

            holder.titleView.setText(pattern.category_name);
            // Shows the count followed by the localized stickers string, e.g. a size of 24 gives
            // "24 " plus that string.
            holder.contentView.setText(pattern.size + " " + context.getString(R.string.stickers));
            boolean isAdShown = (pattern.watch_ad && WatchedAdManager.getInstance().isLocked(context, pattern.thumb_small));
            holder.watchAdView.setVisibility(isAdShown ? View.VISIBLE : View.GONE);
            // The use button is shown exactly when the ad layer is hidden.
            holder.useButton.setVisibility(isAdShown ? View.GONE : View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PatternViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                CategoriesPattern pattern = patterns.get(position);
                // The partial rebind updates only watchAdView and useButton.
                if (payloads.contains(watchedAdUpdateKey)) {
                    boolean isAdShown = (pattern.watch_ad && WatchedAdManager.getInstance().isLocked(context, pattern.thumb_small));
                    holder.watchAdView.setVisibility(isAdShown ? View.VISIBLE : View.GONE);
                    holder.useButton.setVisibility(isAdShown ? View.GONE : View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception in the partial update falls back to the full bind.
                onBindViewHolder(holder, position); // Fallback to full update
            }
        }
    }

    @Override
    public int getItemCount() {
        return patterns.size();
    }

    public PatternAdapter setListener(PatternClickListener listener) {
        this.listener = listener;
        return this;
    }
}
