/*
 * Lists text-art thumbnails from the app's assets, with one selected marker and a watch-ad badge
 * on items flagged watch_ad that WatchedAdManager reports as locked. Tapping a thumbnail moves
 * selectedPosition, rebinds the old and new items and reports the item and index through
 * onTextArtSelectedAt. Tapping the badge opens a WatchAdDialog; if a reward was earned before the
 * ad closes, the item is unlocked by its thumb_path and selected. The full rebind from that
 * selection reads the lock state again. setSelection moves the marker from code without calling
 * the listener.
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

import com.zenbetix.htextsticker.stickerview.model.ListTextArt;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.hstech.photocollagemaker.R;

import ads.WatchAdDialog;
import app.manager.WatchedAdManager;

import java.util.List;

public class TextArtAdapter extends RecyclerView.Adapter<TextArtAdapter.TextArtViewHolder> {

    public interface TextArtListener {
        void onTextArtChosen(ListTextArt textArt);
        void onTextArtSelectedAt(ListTextArt textArt, int position);
    }

    public Context context;
    public List<ListTextArt> items;
    public TextArtListener listener = null;
    /**
     * Index of the item showing the selected marker; a value outside the list matches no item.
     */
    public int selectedPosition;

    public TextArtAdapter(Context context, List<ListTextArt> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    public TextArtAdapter setListener(TextArtListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public TextArtViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new TextArtViewHolder(inflater.inflate(R.layout.text_art_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextArtViewHolder holder, int position) {
        final ListTextArt item = items.get(position);
        // A null entry returns without touching the views.
        if (item == null) {
            return;
        }
        String fullPath = "file:///android_asset/" + Uri.parse(item.thumb_path);
        com.bumptech.glide.Glide
                .with(context)
                .asBitmap()
                .load(TextUtils.isEmpty(fullPath) ? Integer.valueOf(R.drawable.ic_no_image) : fullPath)
                .into(holder.thumbView);

        // Only one item shows the selected marker; selectItem and setSelection rebind both the
        // old and the new position to keep that true.
        holder.selectedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // The badge needs both the watch_ad flag and a locked state for the item's thumb_path key.
        boolean showWatchAd = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.thumb_path);
        holder.watchAdLayout.setVisibility(showWatchAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TextArtViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView thumbView;
        public View selectedView;
        public View watchAdLayout;
        public boolean rewardPending = false;
        /**
         * rewardPending becomes true only in onUserEarnedReward. pendingPosition holds the index
         * the dialog was opened for, or -1 when idle.
         */
        public int pendingPosition = -1;

        public TextArtViewHolder(@NonNull View itemView) {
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
            if (position < 0 || position >= items.size()) {
                return;
            }
            ListTextArt item = items.get(position);
            if (item == null) {
                return;
            }
            rewardPending = false;
            pendingPosition = position;
            // context must be an Activity or the cast throws. Closing the ad without an earned
            // reward only resets the pending state.
            new WatchAdDialog((Activity) context, item.thumb_path, new MyAd.ShowRewardCallback() {
                @Override
                public void onAdClosed() {
                    if (rewardPending) {
                        // No badge payload is sent here. selectItem below rebinds the item in
                        // full, which re-reads its lock state. An out-of-range index skips the
                        // unlock, and selectItem's own check also skips the selection.
                        if (pendingPosition >= 0 && pendingPosition < TextArtAdapter.this.items.size()) {
                            WatchedAdManager.getInstance().unlock(
                                    TextArtAdapter.this.context,
                                    TextArtAdapter.this.items.get(pendingPosition).thumb_path);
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

        /**
         * Rebinds the old index first, only if it is still inside the list, then the new one.
         * Selecting the item that is already selected rebinds it twice and still reports it to the
         * listener.
         */
        public final void selectItem(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            int previousPosition = selectedPosition;
            selectedPosition = position;

            if (previousPosition >= 0 && previousPosition < items.size()) {
                TextArtAdapter.this.notifyItemChanged(previousPosition);
            }
            TextArtAdapter.this.notifyItemChanged(position);

            if (listener != null) {
                listener.onTextArtSelectedAt(items.get(position), position);
            }
        }
    }

    /**
     * With notify false only the field changes, and visible markers update on their next bind.
     * Indexes outside the list, such as -1, are stored but never rebound.
     */
    public void setSelection(int position, boolean notify) {
        int previousPosition = selectedPosition;
        selectedPosition = position;
        if (notify) {
            if (previousPosition >= 0 && previousPosition < items.size()) {
                notifyItemChanged(previousPosition);
            }
            if (selectedPosition >= 0 && selectedPosition < items.size()) {
                notifyItemChanged(selectedPosition);
            }
        }
    }
}
