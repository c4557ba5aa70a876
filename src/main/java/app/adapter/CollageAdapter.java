/*
 * Binds a list of ListCollage entries to RecyclerView rows. Each row draws the collage's SVG item
 * in an SvgImageView and shows a watch-ad layer when the entry's watch_ad flag is set and
 * WatchedAdManager still reports its svg_path as locked. A tap on the drawing goes to the
 * CollageSelectionListener, and a tap on the ad layer opens a WatchAdDialog. The view holder keeps
 * rewardEarned and pendingPosition across the ad callbacks. A reward only takes effect when the ad
 * closes: the collage is then marked watched, its row is refreshed with the UPDATE_WATCHED_AD
 * payload, and the collage is reported as if its drawing had been tapped.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;
import com.zenbetix.photocollagemaker.ui.view.SvgImageView;
import com.hstech.photocollagemaker.R;

import java.util.List;

import ads.WatchAdDialog;
import androidx.annotation.NonNull;
import compat.AppColors;
import app.manager.WatchedAdManager;

public class CollageAdapter extends RecyclerView.Adapter<CollageAdapter.CollageViewHolder> {
    public Context context;
    public List<ListCollage> collages;
    /**
     * Payload given to notifyItemChanged after an unlock; the three-argument onBindViewHolder
     * looks for it to recompute only the ad layer's visibility instead of restyling the SVG.
     */
    public static final String watchedAdUpdateKey = "UPDATE_WATCHED_AD";
    /**
     * When null, taps on the drawing and completed unlocks report nothing.
     */
    public CollageSelectionListener listener = null; // Interface to handle selection events

    public interface CollageSelectionListener {
        void onCollageClicked(ListCollage collage);
    }

    public class CollageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SvgImageView svgView;
        public View watchAdView;
        /**
         * rewardEarned and pendingPosition carry state from showRewardAd through the ad callbacks;
         * -1 means no unlock is pending, and both are reset after a close or a failure so the next
         * dialog starts clean.
         */
        public boolean rewardEarned = false;
        public int pendingPosition = -1;

        public CollageViewHolder(@NonNull View itemView) {
            super(itemView);
            svgView = itemView.findViewById(R.id.svg_img_view);
            watchAdView = itemView.findViewById(R.id.layout_watch_ad);
            svgView.setOnClickListener(this);
            watchAdView.setOnClickListener(this);
        }

        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View v) {
            // getAdapterPosition is negative (NO_POSITION) while the row is being removed or not
            // yet laid out, so such taps are dropped.
            int position = getAdapterPosition();
            if (position < 0) return;

            switch (v.getId()) {
                case R.id.svg_img_view:
                    notifyCollageSelected(position);
                    break;
                case R.id.layout_watch_ad:
                    showRewardAd(position);
                    break;
            }
        }

        /**
         * Shared by direct taps and finished unlocks; it hands the collage at position to the
         * listener when one is set.
         */
        public final void notifyCollageSelected(int position) {
            if (listener != null) {
                listener.onCollageClicked(collages.get(position));
            }
        }

        public final void showRewardAd(int position) {
            // Out-of-range positions and null entries return before any pending state is touched.
            if (position < 0 || position >= collages.size()) return;

            ListCollage collage = collages.get(position);
            if (collage == null){
                return;
            }
            rewardEarned = false;
            pendingPosition = position;

            // context is cast to Activity, so the adapter must be built with an Activity context
            // for this path to work.
            WatchAdDialog dialog = new WatchAdDialog(
                    (Activity) context, collage,
                    new MyAd.ShowRewardCallback() {
                        @Override
                        public void onUserEarnedReward() {
                            // Only records the reward; the unlock waits for onAdClosed so it
                            // happens after the ad is dismissed.
                            rewardEarned = true;
                        }

                        @Override
                        public void onRewardedAdFailedToShow() {
                            // Clearing pendingPosition here makes a later onAdClosed do nothing.
                            rewardEarned = false;
                            pendingPosition = -1;

                            Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdClosed() {
                            // Example: the ad layer on row 4 is tapped, a reward is earned, then
                            // the ad closes. Collage 4's svg_path is marked watched, row 4 is
                            // rebound with the payload so its ad layer is re-evaluated, and the
                            // listener receives collage 4. If the ad closes without a reward, only
                            // the reset runs.
                            if (rewardEarned) {
                                if (pendingPosition >= 0 &&
                                        pendingPosition < collages.size()) {

                                    WatchedAdManager.getInstance().markWatched(context, collages.get(pendingPosition).svg_path);
                                    notifyItemChanged(pendingPosition, watchedAdUpdateKey);
                                }
                                notifyCollageSelected(pendingPosition);
                            }
                            rewardEarned = false;
                            pendingPosition = -1;
                        }
                    }
            );
            dialog.show();
        }
    }

    public CollageAdapter(Context context, List<ListCollage> collageList) {
        this.context = context;
        this.collages = collageList;
    }

    @NonNull
    @Override
    public CollageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params are resolved.
        return new CollageViewHolder(inflater.inflate(R.layout.home_layout_collage_item, parent, false));
    }

    /**
     * The background is white when is_bg_color is set and colour int 0, which is fully
     * transparent, otherwise. Fill colour, stroke colour and a stroke width from the _2sdp
     * dimension are then applied before the item is set and the view is invalidated to redraw.
     */
    private void applyCollageStyle(ListCollage collage, CollageViewHolder holder) {
        // Background color logic
        if (collage.is_bg_color) {
            holder.svgView.setBgColor(AppColors.getColor(context, R.color.white));
        } else {
            holder.svgView.setBgColor(0);
        }

        // Colors & stroke
        holder.svgView.setColor(AppColors.getColor(context, R.color.colorTemplateLight));
        holder.svgView.setStrokeColor(AppColors.ColorResolver.resolve(context, R.color.white));
        holder.svgView.setStrokeWidthPaint(context.getResources().getDimension(R.dimen._2sdp));

        holder.svgView.setItem(collage.svg_item);
        holder.svgView.invalidate();
    }

    @Override
    public void onBindViewHolder(@NonNull CollageViewHolder holder, int position) {
        ListCollage collage = collages.get(position);

        if (collage == null) return;

        // Styling is posted to the view's queue, so it runs after the current bind returns rather
        // than inline.
        holder.svgView.post(() -> applyCollageStyle(collage, holder));
        // The ad layer shows only when watch_ad is set and the manager still reports the svg_path
        // as locked.
        boolean isAdShown = (collage.watch_ad && WatchedAdManager.getInstance().isLocked(context, collage.svg_path));
        holder.watchAdView.setVisibility(isAdShown ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CollageViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                ListCollage collage = collages.get(position);
                if (payloads.contains(watchedAdUpdateKey)) {
                    boolean isAdShown = (collage.watch_ad && WatchedAdManager.getInstance().isLocked(context, collage.svg_path));
                    holder.watchAdView.setVisibility(isAdShown ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                // Any exception during the partial update falls back to the full bind.
                onBindViewHolder(holder, position); // Fallback to full update
            }
        }
    }

    @Override
    public int getItemCount() {
        // collages holds the constructor's list itself, so the count follows any change made to
        // that list.
        return collages.size();
    }

    public CollageAdapter setListener(CollageSelectionListener listener) {
        this.listener = listener;
        // Returns this so the call can be chained after the constructor.
        return this;
    }
}
