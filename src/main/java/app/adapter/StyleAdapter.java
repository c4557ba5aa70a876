/*
 * Shows style thumbnails loaded from the app's assets; a null entry renders as a "none" cell. The
 * selected style shows a marker and an edit icon. Tapping it again asks for editing, and tapping
 * another style selects it. Styles flagged watch_ad that WatchedAdManager still reports as locked
 * show an overlay. Tapping the overlay opens WatchAdDialog; if a reward was earned, closing the ad
 * unlocks the style and replays the thumbnail tap.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import ads.WatchAdDialog;

import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.style.ListStyle;
import com.hstech.photocollagemaker.R;

import app.manager.WatchedAdManager;

import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {

    public interface OnStyleSelectListener {
        void onStyleNoneClicked();

        void onSelectedStyleClicked(ListStyle style, int position);

        void onStyleSelected(ListStyle style, int position);
    }

    /**
     * May hold -1 or an index past the list, so every notify call on it is bounds-checked.
     */
    public int selectedPosition;
    public Context context;
    public List<ListStyle> styles;
    public OnStyleSelectListener listener = null;

    public StyleAdapter(Context context, List<ListStyle> styles, int selectedPosition) {
        this.context = context;
        this.styles = styles;
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.style_item, parent, false);
        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, int position) {
        ListStyle item = styles.get(position);
        // A null item takes the none layout and returns early, so none of the style-specific views
        // below are set.
        if (item == null) {
            holder.noneView.setVisibility(View.VISIBLE);
            holder.selectedView.setVisibility(View.GONE);
            holder.editView.setVisibility(View.GONE);
            Glide.with(context)
                    .load(R.drawable.ic_no_image)
                    .into(holder.thumbView);
            holder.watchAdLayout.setVisibility(View.GONE);
            return;
        }
        String path = "file:///android_asset/" + Uri.parse(styles.get(position).thumb_path);
        Glide.with(context).asBitmap().load(path).into(holder.thumbView);
        holder.selectedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.editView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.noneView.setVisibility(View.GONE);
        // The overlay shows only when the style requires an ad and its thumb_path is still locked;
        // after unlock the next bind hides it.
        boolean watched = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.thumb_path);
        holder.watchAdLayout.setVisibility(watched ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.styles.size();
    }

    public class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageFilterView thumbView;
        public View selectedView;
        public View noneView;
        public View editView;
        public View watchAdLayout;
        /**
         * Set true by onUserEarnedReward and read in onAdClosed, so the unlock happens only if a
         * reward came before the ad closed.
         */
        public boolean pendingAd = false;
        /**
         * Remembers which style the open dialog is for, because the callbacks run after the click
         * has returned.
         */
        public int pendingPosition = -1;

        public StyleViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = (ImageFilterView) itemView.findViewById(R.id.img_thumb);
            selectedView = itemView.findViewById(R.id.view_selected);
            noneView = itemView.findViewById(R.id.img_none);
            editView = itemView.findViewById(R.id.img_edit);
            watchAdLayout = itemView.findViewById(R.id.layout_watch_ad);
            // Only the thumbnail and the overlay take clicks, and onClick tells them apart by view
            // id.
            thumbView.setOnClickListener(this);
            watchAdLayout.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position < 0) return;
            switch (v.getId()) {
                case R.id.img_thumb: {
                    onThumbClick(position);
                    break;
                }
                case R.id.layout_watch_ad: {
                    showRewardAd(position);
                    break;
                }
            }
        }

        public final void onThumbClick(int position) {
            if (position < 0 || position >= styles.size()) return;
            ListStyle style = styles.get(position);
            // Index 0 counts as "none" even when it holds a non-null style.
            if (style == null || position == 0) {
                if (listener != null) {
                    listener.onStyleNoneClicked();
                }
            } else {
                // A second tap on the selected style reports it for editing instead of reselecting
                // it.
                if (selectedPosition == position) {
                    if (listener != null) {
                        listener.onSelectedStyleClicked(style, position);
                    }
                } else {
                    selectStyle(position);
                }
            }
        }

        public final void showRewardAd(int position) {
            if (position < 0 || position >= styles.size()) return;
            ListStyle style = styles.get(position);
            if (style == null) return;
            // Cleared before the dialog opens, so a reward flag from an earlier dialog cannot
            // unlock this style.
            pendingAd = false;
            pendingPosition = position;
            new WatchAdDialog((Activity) context, style.thumb_path, new MyAd.ShowRewardCallback() {
                @Override
                public void onAdClosed() {
                    if (pendingAd) {
                        if (pendingPosition >= 0 && pendingPosition < styles.size()) {
                            WatchedAdManager.getInstance().unlock(context, styles.get(pendingPosition).thumb_path);
                        }
                        // Replaying the tap selects the newly unlocked style, or reports it for
                        // editing if it was already selected.
                        onThumbClick(pendingPosition);
                    }
                    pendingAd = false;
                    pendingPosition = -1;
                }

                @Override
                public void onRewardedAdFailedToShow() {
                    pendingAd = false;
                    pendingPosition = -1;
                    // On failure the state is reset and a toast is shown; nothing is unlocked.
                    Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUserEarnedReward() {
                    pendingAd = true;
                }
            }).show();
        }

        /**
         * Out-of-range indexes and null items are ignored. Both the new and the old cells are
         * redrawn before the listener hears of the change.
         */
        public final void selectStyle(int position) {
            if (position < 0 || position >= styles.size()) return;
            ListStyle style = styles.get(position);
            if (style == null) return;
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(position);
            if (oldPosition >= 0 && oldPosition < styles.size()) {
                notifyItemChanged(oldPosition);
            }
            if (listener != null) {
                listener.onStyleSelected(style, position);
            }
        }
    }

    public StyleAdapter setListener(OnStyleSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Used by callers to move the selection without notifying the listener. Passing -1 clears it,
     * and only in-range cells are refreshed.
     */
    public void updateSelection(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        if (oldPosition >= 0 && oldPosition < styles.size()) {
            notifyItemChanged(oldPosition);
        }
        if (position >= 0 && position < styles.size()) {
            notifyItemChanged(position);
        }
    }
}
