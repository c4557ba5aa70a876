/*
 * Lists sticker categories with a thumbnail, a name and a sticker count. Categories flagged
 * watch_ad show a lock overlay until WatchedAdManager reports their thumb_small key as unlocked.
 * Three paths end in listener.onStickerChosen: the use button, the selection that follows a
 * rewarded-ad unlock, and a pick forwarded from StickerDetailFragment. A thumbnail tap opens that
 * fragment with the tapped row's holder as its selection listener. The context is cast to Activity
 * and FunctionActivity, so a FunctionActivity must host the adapter.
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

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.hstech.photocollagemaker.R;

import ads.WatchAdDialog;
import androidx.annotation.NonNull;
import app.manager.WatchedAdManager;
import app.store.ui.StickerDetailFragment;

import java.util.List;

public class StickerStoreAdapter extends RecyclerView.Adapter<StickerStoreAdapter.StickerViewHolder> {
    /**
     * Lets the payload bind refresh only the lock overlay, without reloading the thumbnail.
     */
    public static final String WATCHED_AD_PAYLOAD = "UPDATE_WATCHED_AD";
    
    public Context context;
    public List<CategoriesSticker> stickers;
    
    public interface StickerListener {
        /**
         * The adapter passes true for newSticker only after an ad unlock and false from the use
         * button; the detail fragment supplies its own value.
         */
        void onStickerChosen(CategoriesSticker sticker, boolean newSticker);
    }
    
    public StickerStoreAdapter(Context context, List<CategoriesSticker> stickers) {
        this.context = context;
        this.stickers = stickers;
    }
    
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        try {
            CategoriesSticker item = stickers.get(position);
            if (item == null) return;

            // thumb_big is the image displayed, while thumb_small serves as the lock key in
            // WatchedAdManager.
            String thumbPath = "file:///android_asset/" + Uri.parse(item.thumb_big);
            
            com.bumptech.glide.Glide.with(context)
                    .load(thumbPath)
                    .placeholder(R.drawable.ic_photo_default)
                    .error(R.drawable.ic_photo_default)
                    .into(holder.thumbView);
            holder.titleView.setText(item.category_name);
            // Shows the count followed by the localized word, for example size 24 gives "24 " plus
            // the stickers string.
            holder.contentView.setText(item.size + " " + context.getString(R.string.stickers));
            
            // The overlay shows only for watch_ad categories whose thumb_small key is still
            // locked.
            boolean showWatchAd = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.thumb_small);
            holder.watchAdLayout.setVisibility(showWatchAd ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // Errors are printed and swallowed, so a row can stay partly bound.
            e.printStackTrace();
        }
    }
    
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. The watched-ad key recomputes only the
        // overlay, other payloads change nothing, and an exception falls back to the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                CategoriesSticker item = stickers.get(position);
                if (payloads.contains(WATCHED_AD_PAYLOAD)) {
                    boolean showWatchAd = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.thumb_small);
                    holder.watchAdLayout.setVisibility(showWatchAd ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                onBindViewHolder(holder, position);
            }
        }
    }
    
    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new StickerViewHolder(inflater.inflate(R.layout.store_sticker_item, parent, false));
    }
    
    /**
     * Null by default; without a listener, every selection path does nothing.
     */
    public StickerListener listener = null;
    
    public StickerStoreAdapter setListener(StickerListener listener) {
        this.listener = listener;
        return this;
    }
    
    @Override
    public int getItemCount() {
        return stickers.size();
    }
    
    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, StickerDetailFragment.StickerSelectListener {
        public ImageFilterView thumbView;
        public TextView useButton;
        public TextView titleView;
        public TextView contentView;
        public View watchAdLayout;
        
        /**
         * Per-holder state for the ad in progress: the earned-reward flag and the row it applies
         * to.
         */
        public boolean pendingReward = false;
        public int pendingPosition = -1;
        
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
        
        public final void showRewardAd(int position) {
            if (position < 0 || position >= stickers.size()) {
                return;
            }
            
            CategoriesSticker item = stickers.get(position);
            if (item == null) return;

            // Reset before each dialog so a stale reward flag cannot unlock this category.
            pendingReward = false;
            pendingPosition = position;

            // The dialog receives the category's thumb_small key, not the whole item.
            WatchAdDialog dialog = new WatchAdDialog((Activity) context, item.thumb_small, new MyAd.ShowRewardCallback() {
                @Override
                public void onAdClosed() {
                    // All three conditions must hold: reward earned, and the position still inside
                    // the list. Then the key is unlocked, the overlay refreshed, and the category
                    // selected with newSticker true.
                    if (pendingReward && pendingPosition >= 0 && pendingPosition < stickers.size()) {
                        // Unlock item
                        WatchedAdManager.getInstance().unlock(context, stickers.get(pendingPosition).thumb_small);
                        // Update UI for this item only
                        notifyItemChanged(pendingPosition, WATCHED_AD_PAYLOAD);
                        
                        // Proceed to select item
                        selectItem(pendingPosition, true);
                    }
                    // Cleared after every close, rewarded or not.
                    pendingReward = false;
                    pendingPosition = -1;
                }
                
                @Override
                public void onRewardedAdFailedToShow() {
                    // A failed ad clears the pending state and shows a toast, leaving the category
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
            // Taps on rows with no valid adapter position are ignored.
            if (position < 0) return;
            
            int id = v.getId();
            
            // Three tap targets: the overlay starts the ad flow, the use button selects at once,
            // and the thumbnail opens the detail screen.
            switch (id) {
                case R.id.layout_watch_ad:
                    showRewardAd(position);
                    break;
                case R.id.tv_use:
                    selectItem(position, false);
                    break;
                case R.id.img_thumb:
                    ((FunctionActivity) context).replaceFragment(StickerDetailFragment.newInstance(stickers.get(position)).setSelectionListener(this), false);
                    break;
            }
        }
        
        /**
         * Out-of-range positions and a missing listener both make this a no-op.
         */
        public final void selectItem(int position, boolean newSticker) {
            if (position >= 0 && position < stickers.size()) {
                CategoriesSticker sticker = stickers.get(position);
                if (listener != null) {
                    listener.onStickerChosen(sticker, newSticker);
                }
            }
        }

        @Override
        public void onStickerSelected(CategoriesSticker stickerItem, boolean newSticker) {
            if (listener != null) {
                listener.onStickerChosen(stickerItem, newSticker);
            }
        }
    }
}
