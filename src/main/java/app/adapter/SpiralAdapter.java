/*
 * Shows spiral overlays as asset thumbnails, with position 0 standing for "no spiral", and marks
 * one selected index. An item shows a watch-ad badge when its watch_ad flag is set and
 * WatchedAdManager still reports it locked. Tapping the thumbnail selects the item, while tapping
 * the badge opens a WatchAdDialog. When that rewarded ad closes after a reward, the item is marked
 * watched, only its badge is rebound through WATCHED_AD_PAYLOAD, and it is then selected as if
 * tapped. Selection by tap rebinds the old and new items and calls the listener, unlike
 * changeSelection with isForceAll false.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.spiral.ListSpiral;
import com.hstech.photocollagemaker.R;

import java.util.List;

import ads.WatchAdDialog;
import app.manager.WatchedAdManager;

public class SpiralAdapter extends RecyclerView.Adapter<SpiralAdapter.SpiralViewHolder> {
    // Payload that refreshes only the watch-ad badge of an item
    public static final String WATCHED_AD_PAYLOAD = "UPDATE_WATCHED_AD";
    public Context context;
    public List<ListSpiral> spirals;
    public int selectedIndex;
    public OnSpiralClickListener listener = null;

    public interface OnSpiralClickListener {
        void onSpiralClick(ListSpiral spiral);
    }

    public SpiralAdapter(Context context, List<ListSpiral> spirals, int selectedIndex) {
        this.context = context;
        this.spirals = spirals;
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public SpiralViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.spiral_item, parent, false);
        return new SpiralViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SpiralViewHolder holder, int position) {
        ListSpiral spiral = spirals.get(position);
        int nfSpiralView = View.GONE;
        int watchAdViewVisibility = View.GONE;
        // The first item stands for "no spiral"
        if (position != 0 && spiral != null) {
            // file_thumb is relative to the assets folder and is also the key for the watched-ad
            // lock.
            String imageUri = "file:///android_asset/" + Uri.parse(spiral.file_thumb);
            Glide
                    .with(context)
                    .asBitmap()
                    .load(TextUtils.isEmpty(imageUri) ? R.drawable.ic_no_image : imageUri)
                    .into(holder.thumbView);
            nfSpiralView = View.GONE;
            // The badge shows only when the item needs an ad and has not been unlocked; items
            // without watch_ad never show it.
            boolean isLocked = spiral.watch_ad && WatchedAdManager.getInstance().isLocked(context, spiral.file_thumb);
            watchAdViewVisibility = isLocked ? View.VISIBLE : View.GONE;
        } else {
            // Position 0, or a null entry, shows the placeholder image plus the none marker, and
            // never a badge.
            Glide
                    .with(context)
                    .load(R.drawable.ic_no_image)
                    .into(holder.thumbView);
            nfSpiralView = View.VISIBLE;
        }


        holder.noneView.setVisibility(nfSpiralView);
        holder.watchAdView.setVisibility(watchAdViewVisibility);
        holder.selectedView.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(@NonNull SpiralViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. With WATCHED_AD_PAYLOAD only the badge
        // visibility is recomputed, leaving the thumbnail and selection overlay untouched; any
        // exception on that path falls back to a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        try {
            ListSpiral spiral = spirals.get(position);
            if (payloads.contains(WATCHED_AD_PAYLOAD)) {
                boolean isLocked = spiral.watch_ad && WatchedAdManager.getInstance().isLocked(context, spiral.file_thumb);
                holder.watchAdView.setVisibility(isLocked ? View.VISIBLE : View.GONE);
            }
        } catch (Exception ex) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return spirals.size();
    }

    /**
     * Always stores the index. With isForceAll false no item is rebound, so the old and new items
     * keep their drawn highlight until something else rebinds them. The listener is never called
     * here.
     */
    public void changeSelection(int index, boolean isForceAll) {
        int firstSelectIndex = selectedIndex;
        selectedIndex = index;

        if (!isForceAll) {
            return;
        }

        if (firstSelectIndex >= 0 && firstSelectIndex < spirals.size()) {
            notifyItemChanged(firstSelectIndex);
        }

        if (index >= 0 && index < spirals.size()) {
            notifyItemChanged(index);
        }
    }

    public SpiralAdapter setListener(OnSpiralClickListener listener) {
        this.listener = listener;
        return this;
    }

    public class SpiralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView thumbView;
        public final View selectedView;
        public final View noneView;
        public final View watchAdView;
        /**
         * Reward state lives on this holder and is set when its ad is shown. pendingAdIndex keeps
         * the tapped position even if the holder is later rebound elsewhere.
         */
        public boolean rewardEarned = false;
        public int pendingAdIndex = -1;

        public SpiralViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            selectedView = itemView.findViewById(R.id.view_selected);
            noneView = itemView.findViewById(R.id.img_none);
            watchAdView = itemView.findViewById(R.id.layout_watch_ad);

            thumbView.setOnClickListener(this);
            watchAdView.setOnClickListener(this);
        }

        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View v) {
            int pos = getAdapterPosition();

            // A badge tap on the already selected item is dropped as well.
            if (pos < 0 || selectedIndex == pos) return;

            switch (v.getId()) {
                case R.id.img_thumb:
                    selectItem(pos);
                    break;
                case R.id.layout_watch_ad:
                    showRewardAd(pos);
                    break;
            }
        }

        /**
         * Example: with 0 selected, selectItem(3) rebinds items 0 and 3, then passes
         * spirals.get(3) to the listener.
         */
        public final void selectItem(int position) {
            if (position < 0 || position >= spirals.size()) return;
            ListSpiral spiral = spirals.get(position);
            int oldIndex = selectedIndex;
            selectedIndex = position;

            if (oldIndex >= 0 && oldIndex < spirals.size()) {
                notifyItemChanged(oldIndex);
            }

            notifyItemChanged(position);

            if (listener != null) {
                listener.onSpiralClick(spiral);
            }
        }

        public final void showRewardAd(int position) {
            if (position < 0 || position >= spirals.size()) return;
            ListSpiral spiral = spirals.get(position);
            if (spiral == null) return;
            rewardEarned = false;
            pendingAdIndex = position;
            // The context must be an Activity here, or the cast throws ClassCastException.
            new WatchAdDialog((Activity) context, spiral.file_thumb, new MyAd.ShowRewardCallback() {
                @Override
                public void onUserEarnedReward() {
                    // This only records the reward; the unlock waits for onAdClosed, so the item
                    // is selected after the ad is gone.
                    rewardEarned = true;
                }

                @Override
                public void onAdClosed() {
                    // Unlock and select the item only when the reward was earned
                    if (rewardEarned && pendingAdIndex >= 0 && pendingAdIndex < spirals.size()) {
                        // Marking the item watched makes later full binds hide its badge too,
                        // while the payload refresh updates the visible row now.
                        WatchedAdManager.getInstance().markWatched(context, spirals.get(pendingAdIndex).file_thumb);
                        notifyItemChanged(pendingAdIndex, WATCHED_AD_PAYLOAD);
                    }
                    if (rewardEarned) {
                        selectItem(pendingAdIndex);
                    }
                    // Both fields are cleared on every close, so a later close without a new
                    // reward changes nothing.
                    rewardEarned = false;
                    pendingAdIndex = -1;
                }

                @Override
                public void onRewardedAdFailedToShow() {
                    // A failed show clears the pending state and leaves the item locked and
                    // unselected.
                    rewardEarned = false;
                    pendingAdIndex = -1;
                    Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                }
            }).show();
        }
    }
}
