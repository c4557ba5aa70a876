/*
 * Shows a row of background choices: a "none" cell at index 0, a cell for a user-picked photo at
 * index 1, and gradient cells built from each ColorItem's type and colors. A tap updates
 * selectedPosition, refreshes the old and new cells and reports the choice to
 * OnColorSelectListener. Tapping the photo cell with no photo cached shows a full-screen ad, then
 * opens GalleryFragment with the view holder as its callback. The picked Uri is decoded on an io
 * thread, and a copy is kept in the static customBitmap, which every adapter instance shares. The
 * context must be a FunctionActivity, because the click path casts it to both Activity and
 * FunctionActivity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdViewHelper;

import app.gallery.GalleryFragment;

import com.bumptech.glide.Glide;
import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.zenbetix.photocollagemaker.util.PlatformUtil;
import com.zenbetix.photocollagemaker.util.ResizeImage;
import com.hstech.photocollagemaker.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class ColorAdapter3 extends RecyclerView.Adapter<ColorAdapter3.ColorViewHolder> {

    /**
     * The photo path calls onLoadStarted before decoding and onBitmapReady afterwards, passing
     * null if decoding failed. onNoneSelected also fires with position 1 when the user removes the
     * custom photo.
     */
    public interface OnColorSelectListener {
        void onBitmapReady(Bitmap bitmap);

        void onColorSelected(int type, int[] colors, int position);

        void onLoadStarted();

        void onNoneSelected(int position);

        void onPhotoCancelled();
    }

    /**
     * Static, so the picked photo outlives any one adapter. It is replaced in applyBitmap and
     * released by releaseCustomBitmap or by tapping the selected photo cell again.
     */
    public static Bitmap customBitmap;
    public final List<ColorItem> colors;
    public OnColorSelectListener listener = null;
    /**
     * -1 means nothing is selected. A value of 0 is stored but never draws the selection marker.
     */
    public int selectedPosition;
    public final Context context;

    /**
     * The list is kept by reference, and indexes 0 and 1 are treated as the none and photo cells
     * whatever they hold.
     */
    public ColorAdapter3(Context context, List<ColorItem> colors, int selectedPosition) {
        this.context = context;
        this.colors = colors;
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pic_color_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // Position 0 is "none", position 1 the custom photo, the rest are gradient colors.
        boolean isPhoto = position == 0 || position == 1;
        holder.photoView.setVisibility(isPhoto ? View.VISIBLE : View.GONE);
        holder.colorView.setVisibility(isPhoto ? View.GONE : View.VISIBLE);
        holder.iconView.setVisibility(isPhoto ? View.VISIBLE : View.GONE);
        // For example, with selectedPosition 3 only cell 3 is marked, and with selectedPosition 0
        // no cell is marked.
        holder.selectedView.setVisibility((selectedPosition != 0 && position == selectedPosition) ? View.VISIBLE : View.GONE);
        // Items from index 2 on may be null; a null item leaves colorView as the recycled holder
        // last drew it.
        ColorItem color = this.colors.get(position);
        if (position == 0) {
            holder.iconView.setImageResource(R.drawable.ic_none);
            Glide.with(context).load(R.drawable.ic_no_image).into(holder.photoView);
        } else if (position == 1) {
            Glide.with(context).load(customBitmap).into(holder.photoView);
            // The delete icon tells the user that tapping the cell again removes the cached photo.
            holder.iconView.setImageResource(customBitmap != null ? R.drawable.ic_delete : R.drawable.ic_custom);
        } else if (color != null) {
            Glide.with(context).load(customBitmap).into(holder.photoView);
            // GradientDrawable takes an orientation and a color array, so the item's type is
            // converted through GradientUtil first.
            GradientDrawable drawble = new GradientDrawable(GradientUtil.getGradientType(color.getType()), color.getColors());
            holder.colorView.setBackground(drawble);
        }
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    /**
     * Nulling the field after release makes the photo cell show the add icon on its next bind.
     */
    public void releaseCustomBitmap() {
        BitmapHelper.releaseBitmap(customBitmap);
        customBitmap = null;
    }

    /**
     * Clears the selection while keeping the cached custom bitmap.
     */
    public void clearSelection() {
        // Only the old cell is refreshed, and the bounds check skips -1 or a stale index left
        // after the list shrank.
        int oldPos = selectedPosition;
        selectedPosition = -1;
        if (oldPos >= 0 && oldPos < colors.size()) {
            notifyItemChanged(oldPos);
        }
    }

    /**
     * Sets the selected position without refreshing any item.
     */
    public void selectPosition(int position) {
        // No notify call is made, so the caller must refresh the affected cells itself.
        selectedPosition = position;
    }

    public ColorAdapter3 setListener(OnColorSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each holder is also the gallery callback, so the holder that opened the gallery receives the
     * picked photo.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, GalleryFragment.GalleryCallback {

        public ImageFilterView photoView;
        public ImageFilterView colorView;
        public View selectedView;
        public ImageView iconView;
        public Disposable loadDisposable;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            selectedView = itemView.findViewById(R.id.view_selected);
            photoView = (ImageFilterView) itemView.findViewById(R.id.img_pic_photo);
            colorView = (ImageFilterView) itemView.findViewById(R.id.img_color);
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * Opens the gallery with this holder as callback, so the picked photo comes back through
         * onResult.
         */
        public final void openColorPicker() {
            ((FunctionActivity) context).replaceFragment(GalleryFragment.newInstance(14, null).setGalleryCallback(this), false);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION (-1) is returned while the item is being removed or rebound, so such
            // taps are ignored.
            int position = getAdapterPosition();
            if (position < 0) return;
            int oldPosition = selectedPosition;
            selectedPosition = position;
            // Refreshing the previous cell clears its marker before the new selection is reported.
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition);
            }
            if (listener != null) {
                if (position == 0) {
                    listener.onNoneSelected(position);
                } else if (position == 1) {
                    if (customBitmap == null) {
                        // With no photo cached yet, the ad runs first and the gallery opens from
                        // its completion callback.
                        AdViewHelper.showFullScreenAd((Activity) context, () -> openColorPicker());
                    } else if (oldPosition == 1) {
                        // Tapping the selected custom photo again removes it.
                        BitmapHelper.releaseBitmap(customBitmap);
                        // The selection falls back to 0, which draws no marker, and cell 0 is
                        // refreshed to match.
                        customBitmap = null;
                        listener.onNoneSelected(position);
                        selectedPosition = 0;
                        notifyItemChanged(0);
                    } else {
                        // The listener gets its own mutable copy, so the adapter keeps sole use of
                        // customBitmap.
                        Bitmap bitmap = customBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        if (colors.size() > 1) {
                            notifyItemChanged(1);
                        }
                        if (listener != null) {
                            listener.onBitmapReady(bitmap);
                        }
                    }
                } else {
                    ColorItem color = colors.get(position);
                    if (color != null) {
                        listener.onColorSelected(color.getType(), color.getColors(), position);
                    }
                }
            }
            // Every listener branch ends here. In the remove case this redraws cell 1 with the add
            // icon, since customBitmap is now null.
            notifyItemChanged(position);
        }

        /**
         * Declared to throw Exception so it can serve as an RxJava Consumer for both success and
         * error. It cancels any earlier load, replaces the cached photo and redraws cell 1.
         */
        private void applyBitmap(Bitmap bitmap) throws Exception {
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }
            BitmapHelper.releaseBitmap(customBitmap);
            customBitmap = null;
            if (bitmap != null) {
                // Copying lets the adapter own a mutable bitmap apart from the decoded one handed
                // to the listener.
                customBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (colors.size() > 1) {
                notifyItemChanged(1);
            }
            if (listener != null) {
                // On a failed decode this passes null, and the cache stays empty.
                listener.onBitmapReady(bitmap);
            }
        }

        @Override
        public void onGalleryClosed() {
        }

        @Override
        public void onResultLitener(List<Uri> uris, boolean fromCamera) {
        }

        @Override
        public void onResultReplace(Uri uri, int position) {
        }

        /**
         * Leaving the gallery without picking reports a cancel, so the caller can undo the loading
         * state.
         */
        @Override
        public void onGalleryBack() {
            if (listener != null) {
                listener.onPhotoCancelled();
            }
        }

        @Override
        public void onResult(Uri uri) {
            // A null Uri returns before onLoadStarted, so the listener sees no load at all.
            if (uri == null) return;
            if (listener != null) {
                listener.onLoadStarted();
            }
            // Decoding runs on Schedulers.io and its result is delivered on the main thread. An
            // error is routed to applyBitmap(null), so the listener always gets onBitmapReady.
            loadDisposable = Observable
                    .fromCallable(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() {
                            // The value from PlatformUtil.getWidthResolution bounds both width and
                            // height of the decoded image.
                            int size = PlatformUtil.getWidthResolution(context);
                            return new ResizeImage(context).getBitmapFromUri(context, uri, size, size);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ColorViewHolder.this::applyBitmap, throwable -> applyBitmap(null));
        }
    }
}
