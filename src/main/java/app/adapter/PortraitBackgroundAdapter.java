/*
 * Lists portrait backgrounds stored as app assets, drawing a small thumbnail for each, a marker on
 * the selected row and a watch-ad overlay on items that are still locked. Tapping a thumbnail
 * selects it, decodes the full asset on the calling thread and hands the bitmap to the listener,
 * while tapping the overlay opens a rewarded-ad dialog. When the ad closes after the reward was
 * earned, the asset path is unlocked in WatchedAdManager, the row is redrawn with
 * WATCHED_AD_PAYLOAD so only the overlay changes, and the item is selected. selectedPosition is
 * shared by the adapter's binds and the holders' selectItem.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.portrait.ListPortrait;
import com.zenbetix.photocollagemaker.util.AppUtil;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.hstech.photocollagemaker.R;

import java.util.List;

import ads.WatchAdDialog;
import app.manager.WatchedAdManager;

public class PortraitBackgroundAdapter extends RecyclerView.Adapter<PortraitBackgroundAdapter.PortraitViewHolder> {
    /**
     * Payload for a lock-state change; the partial bind then updates only the overlay's
     * visibility.
     */
    public final static String WATCHED_AD_PAYLOAD = "UPDATE_WATCHED_AD";
    public final Context context;
    public final List<ListPortrait> portraits;
    /**
     * -1 means nothing is selected.
     */
    public int selectedPosition = -1;
    public PortraitListener listener = null;

    public PortraitBackgroundAdapter(Context context, List<ListPortrait> portraits) {
        this.context = context;
        this.portraits = portraits;
    }

    @NonNull
    @Override
    public PortraitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new PortraitViewHolder(inflater.inflate(R.layout.portrait_background_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PortraitViewHolder holder, int position) {
        ListPortrait item = portraits.get(position);
        if (item != null) {
            String uri = "file:///android_asset/" + Uri.parse(item.file_path);
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .override(200, 200)
                    .into(holder.thumbView);

            holder.selectedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

            // Locked only when the item is flagged watch_ad and its file path is still locked in
            // WatchedAdManager.
            boolean isLocked = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.file_path);
            holder.watchAdView.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        }
        else {
            // A null item shows the placeholder and hides both the marker and overlay, so a
            // recycled view keeps no state from its previous row.
            Glide.with(context)
                    .load(R.drawable.ic_no_image)
                    .into(holder.thumbView);
            holder.selectedView.setVisibility(View.GONE);
            holder.watchAdView.setVisibility(View.GONE);
        }

    }
    @Override
    public void onBindViewHolder(@NonNull PortraitViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind; with WATCHED_AD_PAYLOAD only the overlay is updated,
        // other payloads change nothing, and an exception such as one from a null item falls back
        // to the full bind, which handles null.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                ListPortrait item = portraits.get(position);
                if (payloads.contains(WATCHED_AD_PAYLOAD)) {
                    boolean isLocked = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.file_path);
                    holder.watchAdView.setVisibility(isLocked ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return portraits.size();
    }

    public PortraitBackgroundAdapter setListener(PortraitListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PortraitListener {
        void onBitmapReady(Bitmap bitmap);
    }
    public class PortraitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView thumbView;
        public final View selectedView;
        public final View watchAdView;

        public boolean rewardEarned = false;
        public int pendingPositionToUnlockPortrait = RecyclerView.NO_POSITION;

        public PortraitViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            selectedView = itemView.findViewById(R.id.view_selected);
            watchAdView = itemView.findViewById(R.id.layout_watch_ad);

            thumbView.setOnClickListener(this);
            watchAdView.setOnClickListener(this);
        }

        /**
         * Out-of-range positions are ignored; otherwise the new and previous rows are redrawn in
         * full and, only when a listener is set, the asset is decoded with BitmapHelper on the
         * calling thread and passed on.
         */
        public final void selectItem(int position) {
            if (position >= 0 && position < portraits.size()) {
                ListPortrait portrait = portraits.get(position);
                int prePos = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(position);
                if (prePos >= 0) {
                    notifyItemChanged(prePos);
                }
                if (listener != null) {
                    Bitmap bitmap = BitmapHelper.loadBitmapFromAssets(context, portrait.file_path);
                    listener.onBitmapReady(bitmap);
                }
            }
        }

        public final void unlockPortrait(int position) {
            if (position < 0 || position >= portraits.size()) {
                return;
            }

            ListPortrait portrait = portraits.get(position);
            if (portrait == null) {
                return;
            }

            // Reset before showing the dialog so leftover state from an earlier flow cannot unlock
            // a different item.
            rewardEarned = false;
            pendingPositionToUnlockPortrait = position;

            // The context must be an Activity for the cast to succeed.
            new WatchAdDialog((Activity) context, portrait.file_path, new MyAd.ShowRewardCallback() {
                @Override
                public void onAdClosed() {
                    // Without a prior onUserEarnedReward, closing the ad only resets the state
                    // below.
                    if (rewardEarned) {
                        // mark the item as unlocked
                        if (pendingPositionToUnlockPortrait >= 0 && pendingPositionToUnlockPortrait < portraits.size()) {
                            WatchedAdManager.getInstance().unlock(context, portraits.get(pendingPositionToUnlockPortrait).file_path);

                            // update unlocked UI:
                            notifyItemChanged(pendingPositionToUnlockPortrait, WATCHED_AD_PAYLOAD);
                        }

                        // Also select this item:
                        selectItem(pendingPositionToUnlockPortrait);
                    }

                    rewardEarned = false;
                    pendingPositionToUnlockPortrait = RecyclerView.NO_POSITION;
                }

                @Override
                public void onUserEarnedReward() {
                    rewardEarned = true;
                }

                @Override
                public void onRewardedAdFailedToShow() {
                    rewardEarned = false;
                    pendingPositionToUnlockPortrait = RecyclerView.NO_POSITION;

                    // A failed ad leaves the item locked and only shows a toast.
                    Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                }
            }).show();
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // Taps for which AppUtil.isMultiClick(300L) returns true are dropped before anything
            // else runs.
            if (AppUtil.isMultiClick(300L)) {
                return;
            }

            // Holders without an adapter position report a negative value and are ignored.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }

            // The thumbnail selects the item and the overlay starts the unlock flow; taps on other
            // views fall through with no effect.
            switch (v.getId()) {
                case R.id.img_thumb:
                    selectItem(position);
                    break;

                case R.id.layout_watch_ad:
                    unlockPortrait(position);
                    break;
            }

        }
    }
}
