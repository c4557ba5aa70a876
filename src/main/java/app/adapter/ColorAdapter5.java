/*
 * Shows a strip of gradient swatches in which row 0 is a photo slot instead of a gradient. Tapping
 * row 0 shows a full-screen ad and then opens a GalleryFragment. The picked Uri is decoded on an
 * RxJava io thread, a mutable copy is kept in selectedBitmap, row 0 is redrawn and the listener
 * gets onImageLoaded. Tapping any other row drops the photo and reports the gradient through
 * onGradientSelected. The adapter and every holder share selectedPosition and selectedBitmap, so
 * each change is followed by notifyItemChanged on the rows whose look depends on them.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.zenbetix.photocollagemaker.util.PlatformUtil;
import com.zenbetix.photocollagemaker.util.ResizeImage;
import com.hstech.photocollagemaker.R;

import app.gallery.GalleryFragment;
import ads.AdViewHelper;

import java.util.List;
import java.util.concurrent.Callable;

public class ColorAdapter5 extends RecyclerView.Adapter<ColorAdapter5.ColorViewHolder> {

    /**
     * -1 means no row is selected; onClick only redraws the previous row when this is 0 or more.
     */
    public int selectedPosition = -1;
    /**
     * Holds the copy made in applyBitmap, not the decoded original; clearBitmap releases it and
     * sets it back to null.
     */
    public Bitmap selectedBitmap = null;
    public final List<ColorItem> colors;
    public final Context context;
    public ColorListener listener = null;

    public ColorAdapter5(Context context, List<ColorItem> colors) {
        this.context = context;
        this.colors = colors;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.portrait_color_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // Row 0 shows the photo view and icon and hides the swatch, and every other row does the
        // reverse, so for position 3 only colorView is visible.
        holder.picPhotoView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.colorView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The selection marker follows selectedPosition for any row, row 0 included.
        holder.selectedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.iconView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        ColorItem item = colors.get(position);
        Glide.with(context).load(selectedBitmap).into(holder.picPhotoView);

        if (item != null) {
            Glide.with(context).load(selectedBitmap).into(holder.picPhotoView);
            // The swatch is a GradientDrawable whose type comes from mapping the item's type
            // through GradientUtil and whose colors are the item's color array.
            GradientDrawable gd = new GradientDrawable(GradientUtil.getGradientType(item.getType()), item.getColors());
            holder.colorView.setBackground(gd);
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * Only frees and forgets the bitmap, so callers must redraw row 0 themselves afterwards, as
     * onClick does.
     */
    public void clearBitmap() {
        BitmapHelper.releaseBitmap(selectedBitmap);
        selectedBitmap = null;
    }

    public ColorAdapter5 setListener(ColorListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ColorListener {
        void onPickerClosed();
        void onImageLoading();
        void onImageLoaded(Bitmap selectedBitmap);
        void onGradientSelected(int gradientType, int[] colors, int position);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, GalleryFragment.GalleryCallback {
        public final View selectedView;
        public final ImageFilterView picPhotoView;
        public final ImageFilterView colorView;
        public final View iconView;
        public io.reactivex.disposables.Disposable loadDisposable;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            selectedView = itemView.findViewById(R.id.view_selected);
            picPhotoView = itemView.findViewById(R.id.img_pic_photo);
            colorView = itemView.findViewById(R.id.img_color);
            iconView = itemView.findViewById(R.id.img_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * The context must be a FunctionActivity or the cast throws ClassCastException; picker
         * results come back to this holder through the GalleryCallback methods below.
         */
        public final void openColorPicker() {
            GalleryFragment fragment = GalleryFragment.newInstance(
                    14,
                    null
            ).setGalleryCallback(this);
            ((FunctionActivity) context).replaceFragment(fragment, false);
        }

        /**
         * Runs on the scheduler set by observeOn after the background decode. Any earlier pending load is
         * cancelled and the old bitmap released before storing a mutable ARGB_8888 copy.
         */
        private void applyBitmap(Bitmap bitmap) throws Exception {
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }

            // clear pre-bitmap
            BitmapHelper.releaseBitmap(selectedBitmap);
            selectedBitmap = null;

            // On success the listener later receives the decoded original, while the adapter keeps
            // its own mutable ARGB_8888 copy for row 0.
            if (bitmap != null) {
                selectedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            // Redraw row 0 so onBindViewHolder loads the new photo; the size check avoids
            // notifying a row that does not exist.
            if (colors.size() > 0) {
                notifyItemChanged(0);
            }

            if (listener != null) {
                listener.onImageLoaded(bitmap);
            }
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition returns NO_POSITION, which is negative, while the holder is being
            // removed or the layout is pending, so such taps are ignored.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }

            // The previous row is remembered so its marker can be redrawn off before the clicked
            // row is redrawn at the end.
            int prePosition = selectedPosition;
            selectedPosition = position;

            if (prePosition >= 0) {
                notifyItemChanged(prePosition);
            }

            // the first item opens the image picker, the others are gradients
            if (position == 0) {
                // The context must be an Activity; the picker opens from the ad helper's callback
                // rather than right away.
                AdViewHelper.showFullScreenAd((Activity) context, () -> {
                    openColorPicker();
                });
            }
            else {
                // Choosing a gradient discards any picked photo and redraws row 0 so it no longer
                // shows it.
                if (selectedBitmap != null) {
                    // clear bitmap
                    clearBitmap();
                    notifyItemChanged(0);
                }

                ColorItem item = colors.get(position);
                if (item != null) {
                    if (listener != null) {
                        listener.onGradientSelected(item.getType(), item.getColors(), position);
                    }
                }
            }

            notifyItemChanged(position);
        }

        @Override
        public void onResult(Uri uri) {

            if (uri == null) {
                return;
            }

            if (listener != null) {
                listener.onImageLoading();
            }

            // ResizeImage decodes the Uri on Schedulers.io() with both target sides set to the
            // width PlatformUtil reports, for example 1080 by 1080, and the result arrives on the
            // main thread; an error reaches applyBitmap as null, so selectedBitmap stays null and
            // the listener still gets onImageLoaded(null).
            loadDisposable = io.reactivex.Observable.fromCallable(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() {
                            int imageSize = PlatformUtil.getWidthResolution(context);
                            return new ResizeImage(context).getBitmapFromUri(context, uri, imageSize, imageSize);
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ColorViewHolder.this::applyBitmap, throwable -> applyBitmap(null));
        }

        @Override
        public void onGalleryClosed() {

        }

        /**
         * Only going back from the gallery is reported to the listener; the other gallery
         * callbacks do nothing here.
         */
        @Override
        public void onGalleryBack() {
            if (listener != null) {
                listener.onPickerClosed();
            }
        }

        @Override
        public void onResultLitener(List<Uri> uris, boolean add) {

        }

        @Override
        public void onResultReplace(Uri uri, int position) {

        }
    }
}
