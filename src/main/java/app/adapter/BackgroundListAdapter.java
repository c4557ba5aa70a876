/*
 * Lists background choices with a thumbnail from the app's assets, a name, a type icon for custom
 * and blur entries, a selection frame, and a watch-ad overlay on pattern items that are still
 * locked. Selection is held in selectedPosition. Binding reads it for every row, so any change is
 * shown by rebinding the old and new rows. Tapping a thumbnail selects the row and tells the
 * listener. Tapping the overlay opens a WatchAdDialog, and the reward callbacks share watchingAd
 * and pendingAdPosition to decide, once the ad closes, whether to record the item as watched, post
 * an EventBus update and select it.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import ads.WatchAdDialog;

import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.pattern.BackgroundItem;
import com.hstech.photocollagemaker.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.manager.WatchedAdManager;

import compat.AppColors;

public class BackgroundListAdapter extends RecyclerView.Adapter<BackgroundListAdapter.BackgroundViewHolder> {
    public Context context;
    /**
     * -1 means no row is selected. onBindViewHolder compares each position with this value to
     * choose the accent text color, the frame visibility and the blur icon.
     */
    public int selectedPosition = -1;
    public List<BackgroundItem> backgroundItems;
    public OnBackgroundSelectedListener selectionListener = null;

    /**
     * Only onUserEarnedReward sets this to true, and onAdClosed reads it. An ad that closes
     * without granting a reward therefore unlocks nothing.
     */
    public boolean watchingAd = false;
    /**
     * The row whose ad is in progress. It is captured when the dialog opens and set back to -1
     * once the ad fails or closes.
     */
    public int pendingAdPosition = -1;

    public BackgroundListAdapter(Context context, List<BackgroundItem> backgroundItems) {
        this.context = context;
        this.backgroundItems = backgroundItems;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull BackgroundViewHolder holder, int position) {
        // Any exception during binding is caught and printed, so one bad item leaves its row
        // partly bound instead of stopping the list.
        try {
            BackgroundItem item = backgroundItems.get(position);
            if (item != null) {
                String path = "file:///android_asset/" + Uri.parse(item.thumb_path);
                com.bumptech.glide.Glide.with(context)
                        .asBitmap()
                        .load(TextUtils.isEmpty(path) ? R.drawable.ic_no_image : path)// if path text is empty, load resource R.drawable.ic_no_image
                        .override(200, 200)
                        .into(holder.thumbnailView);

                // An empty name leaves the text view as it was.
                if (!TextUtils.isEmpty(item.name)) {
                    holder.nameTextView.setText(item.name);
                }

                if (item.type == BackgroundItem.TYPE.CUSTOM) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(R.drawable.ic_custom);
                } else if (item.type == BackgroundItem.TYPE.BLUR) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    // Blur rows switch to the ic_adjust_press icon while they are the selected
                    // row.
                    holder.iconView.setImageResource(selectedPosition == position ? R.drawable.ic_adjust_press : R.drawable.ic_blur);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }

                holder.nameTextView.setTextColor(AppColors.getColor(context, position == selectedPosition ? R.color.colorAccent : R.color.white_50));
                holder.selectedFrameView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

                //if Pattern, check Watch ad
                if (item.type == BackgroundItem.TYPE.PATTERN && item.category_pattern != null) {

                    // The watch-ad overlay shows only when the category needs an ad and isLocked
                    // returns true for this thumb path.
                    boolean status = item.category_pattern.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.thumb_path);

                    holder.watchAdView.setVisibility(status ? View.VISIBLE : View.GONE);
                } else {
                    holder.watchAdView.setVisibility(View.GONE);
                }

            } else {
                // A null item only hides the overlay, and the row's other views are left
                // untouched.
                holder.watchAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @androidx.annotation.NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new BackgroundViewHolder(layoutInflater.inflate(R.layout.background_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return backgroundItems.size();
    }

    public interface OnBackgroundSelectedListener {
        void onBackgroundSelected(BackgroundItem backgroundItem, int position);
    }

    public BackgroundListAdapter setSelectionListener(OnBackgroundSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageFilterView thumbnailView;
        public View selectedFrameView, watchAdView;
        public TextView nameTextView;
        public ImageView iconView;

        public BackgroundViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.img_thumb);
            selectedFrameView = itemView.findViewById(R.id.view_selected);
            nameTextView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.img_icon);
            watchAdView = itemView.findViewById(R.id.layout_watch_ad);

            // Only the thumbnail and the overlay react to taps, not the whole row. onClick tells
            // them apart by view id.
            thumbnailView.setOnClickListener(this);
            watchAdView.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }

            int id = v.getId();
            if (id == R.id.img_thumb) {
                selectItemInternal(position);
            } else if (id == R.id.layout_watch_ad) {
                showRewardAd(position);
            }
        }
    }

    //region UI update selected

    public void updateSelection(int newSelectedPosition) {
        // Sets the selection from outside without calling the listener, and returns early when the
        // value is unchanged. Each of the old and new positions is rebound only if it lies within
        // the list, so passing -1 clears the highlight.
        if (selectedPosition == newSelectedPosition) return;

        int oldSelectedPosition = selectedPosition;
        selectedPosition = newSelectedPosition;

        if (oldSelectedPosition >= 0 && oldSelectedPosition < backgroundItems.size()) {
            notifyItemChanged(oldSelectedPosition);
        }
        if (selectedPosition >= 0 && selectedPosition < backgroundItems.size()) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Selection from a user action. It rebinds the new row and then the old one, and it always
     * calls the listener, even when the already selected row is tapped again. Out-of-range
     * positions and null items are ignored.
     */
    public final void selectItemInternal(int position) {
        if (position < 0 || position >= backgroundItems.size()) return;

        BackgroundItem item = backgroundItems.get(position);
        if (item == null) return;

        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        if (oldSelectedPosition >= 0 && oldSelectedPosition < backgroundItems.size()) {
            notifyItemChanged(oldSelectedPosition);
        }
        if (selectionListener != null) {
            selectionListener.onBackgroundSelected(item, position);
        }
    }
    //endregion

    public final void showRewardAd(int position) {
        // The context must be an Activity for the dialog cast below. Positions outside the list
        // and null items open no dialog.
        if (position < 0 || position >= backgroundItems.size()) return;

        BackgroundItem item = backgroundItems.get(position);
        if (item == null) return;

        // Both fields are reset before showing, so a flag left over from an earlier dialog cannot
        // unlock this item.
        watchingAd = false;
        pendingAdPosition = position;

        new WatchAdDialog((Activity) context, item.thumb_path, new MyAd.ShowRewardCallback() {
            @Override
            public void onUserEarnedReward() {
                watchingAd = true;
            }

            @Override
            public void onRewardedAdFailedToShow() {
                watchingAd = false;
                pendingAdPosition = -1;
                // On failure the pending row is cleared and a toast is shown, and the item stays
                // locked.
                Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                // The item is unlocked only after a reward. markWatched records its thumb path, an
                // EventBus string event lets other screens refresh, and then selectItemInternal
                // highlights the row and notifies the listener.
                if (watchingAd) {
                    if (pendingAdPosition >= 0 && pendingAdPosition < backgroundItems.size()) {
                        WatchedAdManager.getInstance().markWatched(context, backgroundItems.get(pendingAdPosition).thumb_path);
                        EventBus.getDefault().post("EVENT_BUS_UPDATE_WATCHED_AD_BACKGROUND");
                    }

                    // select unlocked item
                    selectItemInternal(pendingAdPosition);
                }

                // These are cleared on every close, whether or not a reward was earned, so the
                // next dialog starts fresh.
                watchingAd = false;
                pendingAdPosition = -1;
            }
        }).show();
    }

}
