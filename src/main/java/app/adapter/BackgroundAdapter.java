/*
 * Shows the background choices in a RecyclerView and turns a tap into a bitmap sent through
 * BackgroundListener. Slot 0 means no background, slot 1 holds a user-picked image kept in
 * customBitmap, and each later slot loads an image from the app assets. Tapping an empty slot 1
 * shows a full-screen ad and then the gallery, and onResult decodes the picked Uri off the main
 * thread before posting it back. Ad-gated items keep a badge until a rewarded ad is earned;
 * WatchedAdManager then records the path, and a partial rebind with WATCHED_AD_PAYLOAD hides the
 * badge. All holders share selectedPosition and lastPosition, so a selection change notifies both
 * the old and the new slot.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdViewHelper;
import ads.WatchAdDialog;
import app.gallery.GalleryFragment;
import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.background.ListBackground;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.ResizeImage;
import com.hstech.photocollagemaker.R;
import app.manager.WatchedAdManager;

import java.util.List;
import java.util.concurrent.Callable;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    /**
     * Payload given to notifyItemChanged so that the three-argument onBindViewHolder only
     * recomputes the lock badge and does not reload the thumbnail.
     */
    public static final String WATCHED_AD_PAYLOAD = "UPDATE_WATCHED_AD";

    public Context context;

    public List<ListBackground> items;

    /**
     * Index of the highlighted slot, compared with each bound position to show or hide
     * selectedView.
     */
    public int selectedPosition;
    /**
     * Selection held before the latest selectItem call, or -1 until the first one; onGalleryBack
     * uses it to restore the earlier choice.
     */
    public int lastPosition = -1;

    /**
     * Image picked from the gallery for slot 1, or null while none is set; the adapter releases it
     * through BitmapHelper when it is replaced or removed.
     */
    public Bitmap customBitmap = null;

    public BackgroundAdapter(Context context, List<ListBackground> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    @androidx.annotation.NonNull
    public BackgroundViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(context);
        return new BackgroundViewHolder(inflate.inflate(R.layout.background_item, parent, false));
    }

    /**
     * Binds by fixed slot: 0 is the none tile, 1 is the custom tile, and every other position is
     * an asset thumbnail.
     */
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull BackgroundViewHolder holder, int position) {

        ListBackground item = items.get(position);
        int iconView;

        if (position == 0) {
            Glide.with(context).load(R.drawable.ic_no_image).into(holder.thumbView);
            iconView = R.drawable.ic_none;

            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(iconView);

            holder.watchAdView.setVisibility(View.GONE);
        } else if (position == 1) {
            iconView = R.drawable.ic_custom;

            holder.iconView.setVisibility(View.VISIBLE);

            // With an image set, slot 1 shows it and switches its icon to delete, because tapping
            // the selected slot 1 again clears the image in selectItem.
            if (customBitmap != null) {
                Glide.with(context).load(customBitmap).override(200, 200).into(holder.thumbView);
                holder.iconView.setImageResource(R.drawable.ic_delete);
            } else {
                Glide.with(context).load(R.drawable.ic_no_image).into(holder.thumbView);
                holder.iconView.setImageResource(iconView);
            }

            holder.watchAdView.setVisibility(View.GONE);
        } else {
            if (item != null) {
                String path = "file:///android_asset/" + Uri.parse(item.path);
                Glide.with(context).asBitmap().load(TextUtils.isEmpty(path) ? R.drawable.ic_no_image : path).override(200, 200).into(holder.thumbView);
                holder.iconView.setVisibility(View.GONE);

                // The badge is shown only for ad-gated items that are not yet recorded as watched.
                boolean isLocked = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.path);
                holder.watchAdView.setVisibility(isLocked ? View.VISIBLE : View.GONE);
            }
        }

        // Set for every slot so that a recycled holder does not keep the selection mark of the row
        // it showed before.
        holder.selectedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty payload list means a full bind. When WATCHED_AD_PAYLOAD is present, only the badge
     * visibility is recomputed from WatchedAdManager, leaving the thumbnail and selection views as
     * they are.
     */
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull BackgroundViewHolder holder, int position,
            @androidx.annotation.NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                ListBackground item = items.get(position);
                if (payloads.contains(WATCHED_AD_PAYLOAD)) {
                    boolean isLocked = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.path);
                    holder.watchAdView.setVisibility(isLocked ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                // Any failure during the partial update falls back to a full bind of the row.
                onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one tile's views and also acts as the gallery callback, so the image picked for slot 1
     * comes back to this holder.
     */
    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, GalleryFragment.GalleryCallback {

        public ImageView thumbView;
        public View selectedView;
        public ImageView iconView;
        public View watchAdView;

        // Reward ad state for ad bg
        public boolean rewardEarned = false;
        /**
         * Position that the open reward dialog would unlock, or -1 when none is pending; the ad
         * callbacks read it after the dialog closes.
         */
        public int pendingPosition = -1;
        /**
         * Subscription for the gallery image decode; the success handler disposes it once the
         * bitmap arrives.
         */
        public io.reactivex.disposables.Disposable loadDisposable;


        public BackgroundViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            selectedView = itemView.findViewById(R.id.view_selected);
            iconView = itemView.findViewById(R.id.img_icon);
            watchAdView = itemView.findViewById(R.id.layout_watch_ad);

            // Thumbnail and badge have separate click targets: the thumbnail selects the item, the
            // badge starts the reward flow.
            thumbView.setOnClickListener(this);
            watchAdView.setOnClickListener(this);
        }

        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View v) {
            // getAdapterPosition() returns -1 while the holder is not bound to a position, such as during removal
            // animations, and such taps are ignored.
            int position = getAdapterPosition();

            if (position < 0) {
                return;
            }

            int selectedItemId = v.getId();

            if (selectedItemId == R.id.img_thumb) {
                selectItem(position);
            } else if (selectedItemId == R.id.layout_watch_ad) {
                showRewardAd(position);
            }
        }

        /**
         * Moves the highlight, then delivers the background for the slot: null for slot 0 and the
         * decoded asset for slots 2 and up. Slot 1 works as a toggle. With an image set and slot 1
         * already selected, the image is released. Otherwise a copy is sent. With no image, the ad
         * and gallery flow starts.
         */
        public final void selectItem(int position) {
            // The previous selection is kept in lastPosition so that onGalleryBack can return
            // to it if the gallery is cancelled.
            lastPosition = selectedPosition;
            selectedPosition = position;

            if (lastPosition >= 0 && lastPosition < items.size()) {
                BackgroundAdapter.this.notifyItemChanged(lastPosition);
            }
            BackgroundAdapter.this.notifyItemChanged(position);

            ListBackground item = items.get(position);

            if (position == 0) {
                if (listener != null) listener.onBackgroundReady(null, position);
            } else if (position == 1) {
                if (customBitmap != null) {
                    // Second tap on a selected slot 1: selectedPosition 1 and a tap at 1 give
                    // lastPosition 1, so the image is freed and slot 0 is highlighted, while the
                    // listener still gets position 1 with a null bitmap.
                    if (lastPosition == 1) {
                        BitmapHelper.releaseBitmap(customBitmap);
                        customBitmap = null;
                        selectedPosition = 0;
                        BackgroundAdapter.this.notifyItemChanged(selectedPosition);
                        BackgroundAdapter.this.notifyItemChanged(position);
                        if (listener != null) listener.onBackgroundReady(null, position);
                    } else {
                        // A mutable ARGB_8888 copy goes to the listener, so the receiver has its
                        // own bitmap apart from customBitmap, which the tile keeps displaying.
                        Bitmap newBitmap = customBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        BackgroundAdapter.this.notifyItemChanged(position);
                        listener.onBackgroundReady(newBitmap, position);
                    }
                } else {
                    // requestUnlock, which opens the gallery, is handed to showFullScreenAd to be
                    // called from there.
                    AdViewHelper.showFullScreenAd((Activity) context, this::requestUnlock);
                }
            } else {
                if (item != null) {

                    // Decoded from the asset path on the calling thread before the listener is
                    // called.
                    Bitmap bitmap = BitmapHelper.loadBitmapFromAssets(context, item.path);

                    listener.onBackgroundReady(bitmap, position);
                }
            }
        }

        public final void requestUnlock() {
            // Opens the gallery with this holder as the callback, so the picked image comes back
            // to onResult.
            GalleryFragment fragment = GalleryFragment.newInstance(14, null)
                    .setGalleryCallback(this);
            ((FunctionActivity) context).replaceFragment(fragment, false);
        }

        /**
         * Decodes the picked Uri on the io scheduler, passing 2880 by 2880 to ResizeImage, and
         * handles the result on the main thread. onLoadStarted and onLoadFinished bracket the
         * work. A null Uri or a missing listener means nothing is loaded and no callback fires.
         */
        @Override
        public void onResult(Uri uri) {
            if (uri != null && listener != null) {
                listener.onLoadStarted();
                loadDisposable = io.reactivex.Observable.fromCallable((Callable<Bitmap>) () -> new ResizeImage(context).getBitmapFromUri(context, uri, 2880, 2880)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> {
                            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                                loadDisposable.dispose();
                            }
                            // The earlier custom image is released before the new one is stored,
                            // so the adapter holds at most one custom image.
                            BitmapHelper.releaseBitmap(customBitmap);
                            customBitmap = null;

                            if (bitmap != null) {
                                // The adapter keeps its own copy while the decoded bitmap itself
                                // goes to the listener, so each side has a separate bitmap.
                                customBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                // Guarded so that a list with fewer than two items is never
                                // notified at slot 1.
                                if (items.size() > 1) {
                                    BackgroundAdapter.this.notifyItemChanged(1);
                                }
                            }
                            if (listener != null) {
                                listener.onLoadFinished();
                                // Position 1 is reported even when the decode returned null, in
                                // which case customBitmap stays cleared.
                                listener.onBackgroundReady(bitmap, 1);
                            }
                        }, throwable -> {
                            // A failed decode ends the wait as a finished load does.
                            if (listener != null) listener.onLoadFinished();
                        });
            }
        }

        @Override
        public void onResultLitener(List<Uri> uris, boolean from_camera) {
        }

        @Override
        public void onResultReplace(Uri uri, int position) {
        }

        @Override
        public void onGalleryClosed() {
        }

        /**
         * The gallery was left without a pick, so the load state ends. Unless the earlier choice
         * was slot 1, that choice is highlighted again and its background is sent again. Example:
         * with slot 4 selected, a tap on an empty slot 1 sets lastPosition to 4. Backing out then
         * highlights 4, refreshes slot 1 to drop its mark and reloads asset 4.
         */
        @Override
        public void onGalleryBack() {
            if (listener != null) listener.onLoadFinished();
            if (lastPosition >= 0 && lastPosition < items.size()) {
                if (lastPosition != 1) {
                    selectedPosition = lastPosition;
                    BackgroundAdapter.this.notifyItemChanged(selectedPosition);

                    if (items.size() > 1) {
                        BackgroundAdapter.this.notifyItemChanged(1);
                    }

                    if (listener != null) {
                        ListBackground item = items.get(selectedPosition);
                        if (item != null) {
                            Bitmap bitmap = BitmapHelper.loadBitmapFromAssets(context, item.path);
                            listener.onBackgroundReady(bitmap, selectedPosition);
                        } else {
                            // A null entry is reported as slot 0 with no bitmap.
                            listener.onBackgroundReady(null, 0);
                        }
                    }
                }
            }
        }

        /**
         * Opens the reward dialog for an ad-gated item. onUserEarnedReward only sets rewardEarned;
         * the unlock happens in onAdClosed, so an ad closed before the reward unlocks nothing.
         */
        public final void showRewardAd(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }

            ListBackground item = items.get(position);
            if (item == null) return;

            rewardEarned = false;
            pendingPosition = position;

            WatchAdDialog watchAdDialog = new WatchAdDialog(
                    (Activity) context,
                    item.path,
                    new MyAd.ShowRewardCallback() {
                        @Override
                        public void onAdClosed() {
                            // With a reward earned, the path is recorded as watched, the badge is
                            // refreshed through the payload bind, and the item is selected as if
                            // its thumbnail had been tapped.
                            if (rewardEarned) {
                                if (pendingPosition >= 0 && pendingPosition < items.size()) {
                                    WatchedAdManager.getInstance().markWatched(context, items.get(pendingPosition).path);
                                    notifyItemChanged(pendingPosition, WATCHED_AD_PAYLOAD);
                                }
                                selectItem(pendingPosition);
                            }
                            // Reset on every close so that the next dialog starts with no reward
                            // and no pending slot.
                            rewardEarned = false;
                            pendingPosition = -1;
                        }

                        @Override
                        public void onRewardedAdFailedToShow() {
                            rewardEarned = false;
                            pendingPosition = -1;
                            // A failed show clears the pending state and tells the user that the
                            // item stayed locked.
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

    public BackgroundAdapter setListener(BackgroundListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Moves the highlight without any notify call, so visible tiles change only on their next
     * bind.
     */
    public void setSelectedIndex(int position) {
        this.selectedPosition = position;
    }

    /**
     * onLoadStarted and onLoadFinished wrap the gallery decode; onBackgroundReady gives the chosen
     * bitmap, null for none, together with its slot.
     */
    public interface BackgroundListener {
        void onLoadFinished();

        void onBackgroundReady(Bitmap bitmap, int position);

        void onLoadStarted();
    }

    public BackgroundListener listener = null;
}
