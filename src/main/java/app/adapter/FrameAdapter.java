/*
 * Shows frame thumbnails from the assets folder, with a highlight on the current frame and a badge
 * on ad-gated frames not yet watched. A thumbnail tap selects the frame and calls
 * FrameSelectListener. A badge tap opens a reward dialog; after an earned reward it records the
 * frame as watched, posts a string event on EventBus and selects the frame. The host moves the
 * highlight with updateSelection, which refreshes rows, or setSelectedPositionSilently, which does
 * not.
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

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import ads.WatchAdDialog;
import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.frame.ListFrame;
import com.hstech.photocollagemaker.R;
import app.manager.WatchedAdManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    public Context context;

    public List<ListFrame> frames;
    public int selectedPosition;

    public FrameAdapter(Context context, List<ListFrame> frames, int selectedPosition) {
        this.context = context;
        this.frames = frames;
        this.selectedPosition = selectedPosition;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(context);
        return new FrameViewHolder(inflate.inflate(R.layout.frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull FrameViewHolder holder, int position) {
        try {


            ListFrame item = frames.get(position);
            if (item != null) {
                // thumb_path is both the image shown here and the key for the watched-ad record
                // checked below and written in showRewardAd.
                String path = "file:///android_asset/" + Uri.parse(frames.get(position).thumb_path);
                Glide.with(context).asBitmap().load(path).into(holder.thumbView);

                holder.selectedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

                boolean isLocked = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.thumb_path);
                holder.watchAdView.setVisibility(isLocked ? View.VISIBLE : View.GONE);
            } else {
                // A null entry shows the placeholder with no highlight and no badge, so a recycled
                // holder drops whatever it showed before.
                holder.selectedView.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.ic_no_image).into(holder.thumbView);
                holder.watchAdView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Errors while binding are logged and skipped, which can leave the holder partly
            // bound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Both indexes are range-checked, so passing -1 clears the highlight without refreshing a
     * nonexistent row; moving from 2 to 5 rebinds rows 2 and 5.
     */
    public void updateSelection(int position) {
        int lastPosition = selectedPosition;
        selectedPosition = position;

        if (lastPosition >= 0 && lastPosition < frames.size()) {
            notifyItemChanged(lastPosition);
        }
        if (position >= 0 && position < frames.size()) {
            notifyItemChanged(position);
        }
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageFilterView thumbView;
        public View selectedView;
        public View watchAdView;

        // Reward ad state for ad frame
        public boolean rewardEarned = false;
        public int pendingPosition = -1;

        public FrameViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            selectedView = itemView.findViewById(R.id.view_selected);
            watchAdView = itemView.findViewById(R.id.layout_watch_ad);

            thumbView.setOnClickListener(this);
            watchAdView.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();

            // Taps on the frame that is already selected do nothing, its badge included.
            if (position >= 0 && selectedPosition != position) {
                int selectedItemId = v.getId();

                if (selectedItemId == R.id.img_thumb) {
                    selectItem(position);
                } else if (selectedItemId == R.id.layout_watch_ad) {
                    showRewardAd(position);
                }
            }
        }

        /**
         * The listener is told even for a null entry, receiving null as the frame.
         */
        public final void selectItem(int position) {
            if (position < 0 || position >= frames.size()) return;

            ListFrame item = frames.get(position);

            int lastPosition = selectedPosition;
            selectedPosition = position;

            FrameAdapter.this.notifyItemChanged(selectedPosition);

            if (lastPosition >= 0 && lastPosition < frames.size()) {
                FrameAdapter.this.notifyItemChanged(lastPosition);
            }

            if (listener != null) listener.onFrameSelected(item, position);
        }

        /**
         * Same reward flow as the background list, except that the unlock is announced on EventBus
         * with a fixed string instead of a payload rebind, so refreshing the badges is left to a
         * subscriber of that event.
         */
        public final void showRewardAd(int position) {
            if (position < 0 || position >= frames.size()) {
                return;
            }

            ListFrame item = frames.get(position);
            if (item == null) return;

            rewardEarned = false;
            pendingPosition = position;

            WatchAdDialog watchAdDialog = new WatchAdDialog(
                    (Activity) context,
                    item.thumb_path,
                    new MyAd.ShowRewardCallback() {
                        @Override
                        public void onAdClosed() {
                            if (rewardEarned) {
                                if (pendingPosition >= 0 && pendingPosition < frames.size()) {
                                    WatchedAdManager.getInstance().markWatched(context, frames.get(pendingPosition).thumb_path);
                                    EventBus.getDefault().post("EVENT_BUS_UPDATE_WATCHED_AD_FRAME");
                                }
                                // Called after the range check as well as inside it; selectItem
                                // repeats the bounds check and returns early for an out-of-range
                                // position.
                                selectItem(pendingPosition);
                            }
                            // Reset on every close so that the next dialog starts with no reward
                            // and no pending frame.
                            rewardEarned = false;
                            pendingPosition = -1;
                        }

                        @Override
                        public void onRewardedAdFailedToShow() {
                            rewardEarned = false;
                            pendingPosition = -1;
                            Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserEarnedReward() {
                            rewardEarned = true;
                        }

                    }
            );

            watchAdDialog.show();
        }

    }

    public FrameAdapter setListener(FrameSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Moves the highlight without any notify call, so visible rows show the change only on their
     * next bind.
     */
    public void setSelectedPositionSilently(int position) {
        this.selectedPosition = position;
    }

    /**
     * Receives the chosen frame, possibly null for a null entry, together with its position.
     */
    public interface FrameSelectListener {
        void onFrameSelected(ListFrame frame, int position);
    }

    public FrameSelectListener listener = null;
}
