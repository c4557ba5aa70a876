/*
 * Lists cutout thumbnails loaded from the app's assets and marks one selected item. A watch-ad
 * badge appears on items whose watch_ad flag is set and that WatchedAdManager reports as locked.
 * Tapping a thumbnail selects it and passes its back and front file names to the listener. Tapping
 * the badge opens a WatchAdDialog; if a reward was earned before the ad closes, its callback
 * unlocks the item, refreshes only its badge with PAYLOAD_WATCHED_AD and then selects it.
 * clearSelection and selectPosition let outside code move the selection without calling the
 * listener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.cutout.ListCutout;
import com.zenbetix.photocollagemaker.util.AppUtil;
import com.hstech.photocollagemaker.R;

import ads.WatchAdDialog;
import app.manager.WatchedAdManager;

import java.util.List;

public class CutoutAdapter extends RecyclerView.Adapter<CutoutAdapter.CutoutViewHolder> {

    public interface CutoutListener {
        void onCutoutSelected(String fileBack, String fileFront, int position);
    }

    // Payload that refreshes only the watch-ad badge of an item
    public static final String PAYLOAD_WATCHED_AD = "UPDATE_WATCHED_AD";

    public final Context context;
    public final List<ListCutout> cutouts;
    /**
     * Index of the item showing the selected marker, or -1 after clearSelection.
     */
    public int selectedPosition;
    public CutoutListener listener = null;

    public CutoutAdapter(Context context, List<ListCutout> cutouts, int selectedPosition) {
        this.context = context;
        this.cutouts = cutouts;
        this.selectedPosition = selectedPosition;
    }

    public CutoutAdapter setListener(CutoutListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public CutoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new CutoutViewHolder(inflater.inflate(R.layout.pic_template_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CutoutViewHolder holder, int position) {
        ListCutout cutout = cutouts.get(position);
        if (cutout != null) {
            // file_thumb is appended to the android_asset URI prefix, and override asks Glide for
            // a 200x200 pixel bitmap.
            String fullPath = "file:///android_asset/" + Uri.parse(cutout.file_thumb);
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide
                    .with(context)
                    .asBitmap()
                    .load(fullPath)
                    .override(200, 200))
                    .into(holder.thumbView);

            holder.selectedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            // The badge needs both the item's watch_ad flag and a locked state for its file_thumb
            // key.
            boolean showWatchAd = cutout.watch_ad && WatchedAdManager.getInstance().isLocked(context, cutout.file_thumb);
            holder.watchAdLayout.setVisibility(showWatchAd ? View.VISIBLE : View.GONE);
        } else {
            // A null entry gets the placeholder image and neither overlay, so a recycled view
            // carries nothing over.
            com.bumptech.glide.Glide.with(context).load(R.drawable.ic_no_image).into(holder.thumbView);
            holder.selectedView.setVisibility(View.GONE);
            holder.watchAdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CutoutViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise only the watch-ad badge is
        // recomputed and the thumbnail is not reloaded. A payload other than PAYLOAD_WATCHED_AD
        // changes nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        try {
            ListCutout cutout = cutouts.get(position);
            if (payloads.contains(PAYLOAD_WATCHED_AD)) {
                boolean showWatchAd = cutout.watch_ad && WatchedAdManager.getInstance().isLocked(context, cutout.file_thumb);
                holder.watchAdLayout.setVisibility(showWatchAd ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            // Any failure here, such as a null entry, falls back to the full bind, which handles
            // null.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return cutouts.size();
    }

    public class CutoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView thumbView;
        public final View selectedView;
        public final View watchAdLayout;
        /**
         * Reward state for one ad flow on this holder. rewardPending becomes true only in
         * onUserEarnedReward, and pendingPosition holds the index the dialog was opened for, or -1
         * when idle.
         */
        public boolean rewardPending = false;
        public int pendingPosition = -1;

        public CutoutViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            selectedView = itemView.findViewById(R.id.view_selected);
            watchAdLayout = itemView.findViewById(R.id.layout_watch_ad);
            thumbView.setOnClickListener(this);
            watchAdLayout.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            if (AppUtil.isMultiClick(300L)) {
                return;
            }
            int position = getAdapterPosition();
            // A negative adapter position means the item has no current slot, so the click is
            // ignored.
            if (position < 0) {
                return;
            }
            switch (view.getId()) {
                case R.id.img_thumb:
                    selectItem(position);
                    break;
                case R.id.layout_watch_ad:
                    startRewardAd(position);
                    break;
            }
        }

        public final void startRewardAd(int position) {
            if (position < 0 || position >= cutouts.size()) {
                return;
            }
            ListCutout cutout = cutouts.get(position);
            if (cutout == null) {
                return;
            }
            rewardPending = false;
            pendingPosition = position;
            // context must be an Activity or the cast throws. The callback expects
            // onUserEarnedReward before onAdClosed; closing without a reward only resets the
            // state.
            new WatchAdDialog((Activity) context, cutout.file_thumb, new MyAd.ShowRewardCallback() {
                @Override
                public void onAdClosed() {
                    if (rewardPending) {
                        // The index is checked again at close time against the current list.
                        // selectItem below repeats its own range check, so an out-of-range index
                        // neither unlocks nor selects anything.
                        if (pendingPosition >= 0 && pendingPosition < CutoutAdapter.this.cutouts.size()) {
                            WatchedAdManager.getInstance().unlock(
                                    CutoutAdapter.this.context,
                                    CutoutAdapter.this.cutouts.get(pendingPosition).file_thumb);
                            // The payload refreshes just the badge. selectItem then rebinds the
                            // same item in full as the new selection.
                            CutoutAdapter.this.notifyItemChanged(pendingPosition, PAYLOAD_WATCHED_AD);
                        }
                        selectItem(pendingPosition);
                    }
                    rewardPending = false;
                    pendingPosition = -1;
                }

                @Override
                public void onUserEarnedReward() {
                    rewardPending = true;
                }

                @Override
                public void onRewardedAdFailedToShow() {
                    // A failed ad cancels the pending unlock and leaves the item locked.
                    rewardPending = false;
                    pendingPosition = -1;
                    Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                }
            }).show();
        }

        public final void selectItem(int position) {
            // Null entries cannot be selected. The new index is rebound before the old one, and
            // the listener gets file_back and file_front rather than the item itself.
            if (position < 0 || position >= cutouts.size() || cutouts.get(position) == null) {
                return;
            }
            ListCutout cutout = cutouts.get(position);
            int previousPosition = selectedPosition;
            selectedPosition = position;
            CutoutAdapter.this.notifyItemChanged(selectedPosition);
            if (previousPosition >= 0) {
                CutoutAdapter.this.notifyItemChanged(previousPosition);
            }
            if (listener != null) {
                listener.onCutoutSelected(cutout.file_back, cutout.file_front, position);
            }
        }
    }

    /**
     * Storing -1 makes onBindViewHolder match no position, so only the item that had the marker
     * needs rebinding.
     */
    public void clearSelection() {
        int previousPosition = selectedPosition;
        selectedPosition = -1;
        if (previousPosition >= 0) {
            notifyItemChanged(previousPosition);
        }
    }

    /**
     * Moves the marker without calling the listener. An index outside the list is stored but not
     * rebound, so no item shows the marker.
     */
    public void selectPosition(int position) {
        int previousPosition = selectedPosition;
        selectedPosition = position;
        if (previousPosition >= 0) {
            notifyItemChanged(previousPosition);
        }
        if (selectedPosition >= 0 && selectedPosition < cutouts.size()) {
            notifyItemChanged(selectedPosition);
        }
    }
}
