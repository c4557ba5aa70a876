/*
 * Lists collage templates and draws each template's SVG shape. Templates flagged watch_ad stay
 * behind a lock overlay until WatchedAdManager reports their svg_path as unlocked. Tapping the
 * shape opens the gallery fragment with the template in a bundle. Tapping the overlay opens a
 * WatchAdDialog whose callbacks record whether the reward was earned. On close it unlocks the
 * template, refreshes only that row's overlay through the payload bind, and opens the editor. The
 * context is cast to Activity and FunctionActivity, so the adapter only works when hosted by a
 * FunctionActivity.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.view.SvgImageView;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import app.gallery.GalleryFragment;
import app.manager.WatchedAdManager;

import java.util.List;

public class CollageStoreAdapter extends RecyclerView.Adapter<CollageStoreAdapter.CollageViewHolder> {
    /**
     * Passed to notifyItemChanged so the payload bind updates only the lock overlay and skips
     * redrawing the SVG.
     */
    public static final String WATCHED_AD_PAYLOAD = "UPDATE_WATCHED_AD";

    public Context context;
    public List<ListCollage> collages;

    public CollageStoreAdapter(Context context, List<ListCollage> collages) {
        this.context = context;
        this.collages = collages;
    }

    /**
     * is_bg_color picks a white or transparent backdrop. Fill, stroke colour and stroke width come
     * from resources, setItem hands over the shape, and invalidate forces a redraw with the new
     * settings.
     */
    private void bindCollage(ListCollage item, CollageViewHolder holder) {
        if (item.is_bg_color) {
            holder.svgView.setBgColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
        } else {
            holder.svgView.setBgColor(Color.TRANSPARENT);
        }

        holder.svgView.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorTemplateLight));
        holder.svgView.setStrokeColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
        holder.svgView.setStrokeWidthPaint(context.getResources().getDimension(R.dimen._2sdp));
        holder.svgView.setItem(item.svg_item);
        holder.svgView.invalidate();
    }

    @Override
    public void onBindViewHolder(@NonNull CollageViewHolder holder, int position) {
        ListCollage item = collages.get(position);
        if (item == null) return;

        // Deferred with post, so the styling runs on a later pass of the UI thread after this bind
        // returns, not inside it.
        holder.svgView.post(() -> bindCollage(item, holder));

        // The overlay shows only when the template needs an ad and the manager still reports its
        // svg_path as locked. Templates without the flag, and unlocked ones, hide it.
        boolean showWatchAd = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.svg_path);
        holder.watchAdLayout.setVisibility(showWatchAd ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CollageViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. If the list holds the watched-ad key, only
        // the overlay is recomputed and any other payload changes nothing. An exception falls back
        // to the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                ListCollage item = collages.get(position);
                if (payloads.contains(WATCHED_AD_PAYLOAD)) {
                    boolean showWatchAd = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.svg_path);
                    holder.watchAdLayout.setVisibility(showWatchAd ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                onBindViewHolder(holder, position);
            }
        }
    }

    @NonNull
    @Override
    public CollageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new CollageViewHolder(inflater.inflate(R.layout.layout_collage_store_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return collages.size();
    }

    public class CollageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SvgImageView svgView;
        public View watchAdLayout;

        /**
         * Per-holder state for the ad being shown: onUserEarnedReward sets pendingReward, and
         * onAdClosed reads it together with pendingPosition to decide whether to unlock.
         */
        public boolean pendingReward = false;
        public int pendingPosition = -1;

        public CollageViewHolder(@NonNull View itemView) {
            super(itemView);
            svgView = itemView.findViewById(R.id.svg_img_view);
            watchAdLayout = itemView.findViewById(R.id.layout_watch_ad);

            svgView.setOnClickListener(this);
            watchAdLayout.setOnClickListener(this);
        }

        public final void showRewardAd(int position) {
            if (position < 0 || position >= collages.size()) {
                return;
            }

            ListCollage item = collages.get(position);
            if (item == null) return;

            // Both fields are reset before the dialog opens, so a reward flag left from an earlier
            // dialog cannot unlock this template.
            pendingReward = false;
            pendingPosition = position;

            ads.WatchAdDialog dialog = new ads.WatchAdDialog((Activity) context, item, new MyAd.ShowRewardCallback() {
                @Override
                public void onAdClosed() {
                    // Unlocks only if the reward was earned before the ad closed. Trace: the user
                    // finishes the ad, onUserEarnedReward sets true, then onAdClosed unlocks
                    // svg_path, sends the payload refresh and opens the editor. Closing without a
                    // reward only clears the state.
                    if (pendingReward) {
                        if (pendingPosition >= 0 && pendingPosition < collages.size()) {
                            // Unlock item
                            WatchedAdManager.getInstance().unlock(context, collages.get(pendingPosition).svg_path);
                            // Update UI for this item only
                            notifyItemChanged(pendingPosition, WATCHED_AD_PAYLOAD);
                        }

                        // Proceed to open editor
                        openCollageEditor(pendingPosition);
                    }
                    // Cleared on every close so the next dialog starts from a clean state.
                    pendingReward = false;
                    pendingPosition = -1;
                }

                @Override
                public void onRewardedAdFailedToShow() {
                    // A failed ad clears the pending state and shows a toast, leaving the template
                    // locked.
                    pendingReward = false;
                    pendingPosition = -1;
                    Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUserEarnedReward() {
                    pendingReward = true;
                }
            });
            dialog.show();
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Ignores taps on rows whose adapter position is no longer valid.
            if (position < 0) return;
            int id = v.getId();
            // The view id tells an overlay tap, which starts the ad flow, apart from a shape tap,
            // which opens the editor directly.
            switch (id) {
                case R.id.layout_watch_ad:
                    showRewardAd(position);
                    break;
                case R.id.svg_img_view:
                    openCollageEditor(position);
                    break;
            }
        }

        /**
         * Puts the template, as a Parcelable, under "EXTRA_STORE_LAYOUT" and replaces the current
         * fragment with a GalleryFragment built from 23 and that bundle.
         */
        public final void openCollageEditor(int position) {
            ListCollage collage = collages.get(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("EXTRA_STORE_LAYOUT", collage);
            ((FunctionActivity) context).replaceFragment(GalleryFragment.newInstance(23, bundle), false);
        }
    }
}
