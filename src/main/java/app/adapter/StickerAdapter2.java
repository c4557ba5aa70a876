/*
 * Lists sticker categories with a thumbnail, a name and a sticker count, and locks some categories
 * behind a rewarded ad. A full bind loads the thumbnail from assets and sets the lock badge, while
 * the payload bind refreshes only the badge. In each row, a thumbnail tap asks the StickerListener
 * for a preview, the use button selects the category, and the watch-ad area opens a WatchAdDialog.
 * The lock key for a category is its thumb_small value, which is used both to check the lock and
 * to unlock.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.hstech.photocollagemaker.R;

import java.util.List;

import ads.WatchAdDialog;
import app.manager.WatchedAdManager;

public class StickerAdapter2 extends RecyclerView.Adapter<StickerAdapter2.StickerViewHolder> {

    /**
     * Same payload string as the font list. It is sent after an unlock so that only the lock badge
     * is rebound and the thumbnail is not reloaded.
     */
    public static final String PAYLOAD_WATCHED_AD = "UPDATE_WATCHED_AD";

    private Context context;
    private List<CategoriesSticker> stickers;
    private StickerListener listener = null;

    public StickerAdapter2(Context context, List<CategoriesSticker> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new StickerViewHolder(layoutInflater.inflate(R.layout.store_sticker_item, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, int position) {
        try {
            CategoriesSticker item = stickers.get(position);
            if (item == null) return;

            String thumb_url2 = "file:///android_asset/" + Uri.parse(item.thumb_big);
            RequestBuilder requestBuilder = Glide.with(context).load(thumb_url2).placeholder(R.drawable.ic_photo_default).error(R.drawable.ic_photo_default);
            requestBuilder.into(holder.thumbView);

            holder.titleView.setText(item.category_name);
            // The count text is the numeric size, a space, and the localized word from
            // R.string.stickers.
            holder.contentView.setText(item.size + " " + context.getString(R.string.stickers));

            // Unlike the font list, the use button stays visible here and only the watch-ad badge
            // toggles. The badge shows only while watch_ad is set and thumb_small is still locked.
            boolean watch_ad = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.thumb_small);
            holder.watchAdLayout.setVisibility(watch_ad ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind. A non-empty list acts only on PAYLOAD_WATCHED_AD, and
        // any exception falls back to a full bind, whose own catch logs the error instead of
        // rethrowing it.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                CategoriesSticker item = stickers.get(position);

                if (payloads.contains(PAYLOAD_WATCHED_AD)) {
                    boolean watch_ad = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.thumb_small);
                    holder.watchAdLayout.setVisibility(watch_ad ? View.VISIBLE : View.GONE);
                }

            } catch (Exception e) {
                onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public StickerAdapter2 setListener(StickerListener listener) {
        this.listener = listener;
        return this;
    }

    public interface StickerListener {
        void onStickerSelected(CategoriesSticker stickers, boolean share);

        void onStickerPreview(CategoriesSticker stickers);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageFilterView thumbView;
        TextView useButton;
        TextView titleView;
        TextView contentView;
        View watchAdLayout;

        /**
         * Per-holder reward state: pendingPosition fixes the row when the dialog opens, and
         * rewardPending becomes true only after onUserEarnedReward, which lets onAdClosed tell a
         * finished ad from one closed early.
         */
        boolean rewardPending = false;
        int pendingPosition = -1;


        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.img_thumb);
            useButton = itemView.findViewById(R.id.tv_use);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            watchAdLayout = itemView.findViewById(R.id.layout_watch_ad);

            useButton.setOnClickListener(this);
            watchAdLayout.setOnClickListener(this);
            thumbView.setOnClickListener(this);
        }

        /**
         * Positions outside the list are ignored, which protects callbacks that arrive after the
         * list has shrunk.
         */
        private void applySticker(int position, boolean share) {
            if (position < 0 || position >= stickers.size()) {
                return;
            }

            CategoriesSticker item = stickers.get(position);
            if (listener != null) {
                listener.onStickerSelected(item, share);
            }
        }

        private void showRewardAd(int position) {
            if (position < 0 || position >= stickers.size()) {
                return;
            }

            CategoriesSticker item = stickers.get(position);
            if (item == null) return;

            // Clearing rewardPending first stops a reward from an earlier dialog on this holder
            // from unlocking this one.
            rewardPending = false;
            pendingPosition = position;

            // An unlock needs onUserEarnedReward followed by onAdClosed. The key is unlocked
            // before notifyItemChanged so the payload bind reads the unlocked state, and the
            // category is then reported with share set to true. If the ad fails to show, the state
            // is reset and the failed_to_unlock toast appears.
            WatchAdDialog dialog = new WatchAdDialog((Activity) context, item.thumb_small, new MyAd.ShowRewardCallback() {
                @Override
                public void onAdClosed() {
                    if (rewardPending && pendingPosition >= 0 && pendingPosition < stickers.size()) {
                        WatchedAdManager.getInstance().unlock(context, stickers.get(pendingPosition).thumb_small);
                        notifyItemChanged(pendingPosition, PAYLOAD_WATCHED_AD);
                        applySticker(pendingPosition, true);
                    }
                    rewardPending = false;
                    pendingPosition = -1;
                }

                @Override
                public void onRewardedAdFailedToShow() {
                    rewardPending = false;
                    pendingPosition = -1;
                    Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUserEarnedReward() {
                    rewardPending = true;
                }
            });

            dialog.show();
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // A negative adapter position means the row is not currently bound to an item, so the
            // click is dropped.
            int position = getAdapterPosition();
            if (position < 0) return;

            switch (v.getId()) {
                // Thumbnail taps ask for a preview through the listener and need no unlock, so
                // locked categories can still be previewed.
                case R.id.img_thumb:
                    if (listener != null) {
                        listener.onStickerPreview(stickers.get(position));
                    }
                    break;

                case R.id.tv_use:
                    applySticker(position, false);
                    break;

                case R.id.layout_watch_ad:
                    showRewardAd(position);
                    break;

                default:
                    break;
            }
        }
    }
}
