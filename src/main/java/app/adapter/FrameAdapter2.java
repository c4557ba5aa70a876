/*
 * Lists frames as thumbnail rows, one of which is the selected row. That row is tracked in
 * selectedPosition and marked by an overlay. Null entries render as a "none" cell. Selecting
 * position 0 or a null entry reports onNoFrameSelected; any other selection reports
 * onFrameSelected with the frame and its position. Frames with watch_ad set that WatchedAdManager
 * reports locked show an ad layer. Tapping it opens a WatchAdDialog. When the ad closes after an
 * earned reward, the frame's thumb_path is marked watched, a string event is posted on the default
 * EventBus, and the frame is selected through selectFrame. Callers can also move the selection
 * with updateSelection or setSelectedPosition.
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

import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.frame.ListFrame;
import com.hstech.photocollagemaker.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ads.WatchAdDialog;
import androidx.annotation.NonNull;
import app.manager.WatchedAdManager;

public class FrameAdapter2 extends RecyclerView.Adapter<FrameAdapter2.FrameViewHolder> {
    public Context context;
    public List<ListFrame> frames;
    /**
     * Index of the highlighted row; a value outside the list, such as -1, leaves every row without
     * the overlay.
     */
    public int selectedPosition;
    public FrameSelectionListener listener = null; // Interface to handle selection events

    public interface FrameSelectionListener {
        void onFrameSelected(ListFrame frame, int position);
        void onNoFrameSelected();
    }

    /**
     * selectedPosition is taken as given, so callers may pass any int, including -1 or an index
     * past the end.
     */
    public FrameAdapter2(Context context, List<ListFrame> frameList, int selectedPosition) {
        this.context = context;
        this.frames = frameList;
        this.selectedPosition = selectedPosition;
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageFilterView thumbView;
        public View selectedOverlay;
        public View noImageView;
        public View watchAdView;
        /**
         * Same pending-unlock state as the collage rows: -1 means nothing pending, and both fields
         * are reset after a close or a failure.
         */
        public boolean rewardEarned = false;
        public int pendingPosition = -1;

        public FrameViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            selectedOverlay = itemView.findViewById(R.id.view_selected);
            noImageView = itemView.findViewById(R.id.img_none);
            watchAdView  = itemView.findViewById(R.id.layout_watch_ad);

            thumbView.setOnClickListener(this);
            watchAdView.setOnClickListener(this);
        }

        /**
         * Out-of-range positions are ignored. selectedPosition is updated before either row is
         * refreshed, so a rebind during notifyItemChanged() already sees the new selection. For example, moving
         * from 5 to 3 refreshes row 3 and then row 5.
         */
        public final void selectFrame(int position) {
            if (position < 0 || position >= frames.size()) return;
            // frameItem may be null; such an entry is routed to onNoFrameSelected below.
            ListFrame frameItem = frames.get(position);
            int previousPosition = selectedPosition;
            selectedPosition = position;

            notifyItemChanged(position);
            // The old index is range-checked because selectedPosition can hold any int set from
            // outside, for example -1.
            if (previousPosition >= 0 && previousPosition < frames.size()) {
                notifyItemChanged(previousPosition);
            }

            // Position 0 or a missing frame means no frame
            if (frameItem != null && position != 0) {
                if (listener != null) {
                    listener.onFrameSelected(frameItem, position);
                }
            } else {
                if (listener != null) {
                    listener.onNoFrameSelected();
                }
            }

        }

        public final void showRewardAd(int position) {
            // Out-of-range positions and null entries are ignored before pending state is set.
            if (position < 0 || position >= frames.size())
                return;
            ListFrame frame = frames.get(position);
            if (frame == null) {
                return;
            }
            rewardEarned = false;
            pendingPosition = position;

            // The dialog gets the frame's thumb_path, and context must be an Activity for the cast
            // to work.
            WatchAdDialog dialog = new WatchAdDialog(
                    (Activity) context, frame.thumb_path,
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
                            // Example: row 2 is selected and a reward is earned on row 6. Row 6's
                            // thumb_path is marked watched, the event is posted, and
                            // selectFrame(6) moves the overlay and rebinds rows 6 and 2, so row
                            // 6's ad layer is re-evaluated. The listener then gets onFrameSelected
                            // with frame 6.
                            if (rewardEarned &&
                                    pendingPosition >= 0 &&
                                    pendingPosition < frames.size()) {

                                WatchedAdManager.getInstance().markWatched(context, frames.get(pendingPosition).thumb_path);
                                // EventBus delivers this plain String to subscribers registered
                                // for String events on the default bus.
                                EventBus.getDefault().post("EVENT_BUS_UPDATE_WATCHED_AD_FRAME");
                                selectFrame(pendingPosition);
                            }
                            rewardEarned = false;
                            pendingPosition = -1;
                        }
                    }
            );
            dialog.show();
        }

        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Taps on the row that is already selected are ignored, for the thumbnail and the ad
            // layer alike.
            if (position < 0 || selectedPosition == position) return;

            switch (v.getId()) {
                case R.id.img_thumb:
                    selectFrame(position);
                    break;
                case R.id.layout_watch_ad:
                    showRewardAd(position);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new FrameViewHolder(inflater.inflate(R.layout.square_frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        ListFrame frame = frames.get(position);
        try {
            if (frame != null) {
                // Builds a URL into the app's assets folder from thumb_path, which Glide then
                // loads as a bitmap.
                String img = "file:///android_asset/" + Uri.parse(frames.get(position).thumb_path);
                com.bumptech.glide.Glide.with(context)
                        .asBitmap()
                        .load(img)
                        .into(holder.thumbView);

                // Only the row equal to selectedPosition shows the overlay; rebinding is what
                // clears it on other rows.
                holder.selectedOverlay.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
                holder.noImageView.setVisibility(View.GONE);

                boolean isAdShown = (frame.watch_ad && WatchedAdManager.getInstance().isLocked(context, frame.thumb_path));
                holder.watchAdView.setVisibility(isAdShown ? View.VISIBLE : View.GONE);
            } else {
                // Set the 'none' selection UI
                holder.noImageView.setVisibility(View.VISIBLE);
                holder.selectedOverlay.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(context)
                        .load(R.drawable.ic_no_image)
                        .into(holder.thumbView);
                holder.watchAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure is printed and the row is left as far as binding had got.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Unlike selectFrame, this calls no listener and refreshes the old row before the new one;
     * out-of-range indices on either side are skipped. Example: moving from 3 to -1 refreshes only
     * row 3, clearing its overlay.
     */
    public void updateSelection(int selectedPosition) {
        int previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;

        if (previousPosition >= 0 && previousPosition < frames.size()) {
            notifyItemChanged(previousPosition);
        }

        if (selectedPosition >= 0 && selectedPosition < frames.size()) {
            notifyItemChanged(selectedPosition);
        }
    }

    public FrameAdapter2 setListener(FrameSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Changes the index without notifying, so visible rows keep their current overlay until they
     * are next rebound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
