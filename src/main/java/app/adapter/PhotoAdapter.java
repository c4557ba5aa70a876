/*
 * Lists PhotoItem thumbnails through Glide, recording on each item whether its image loaded and
 * showing a selection overlay and counter when its img_count is positive. Taps pass the item, its
 * position and the clicked view to OnPhotoClickListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zenbetix.photocollagemaker.bean.PhotoItem;
import com.hstech.photocollagemaker.R;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public Context context;
    /**
     * Kept by reference, so changes the caller makes to this list show up after a notify call.
     */
    public List<PhotoItem> photos;
    public OnPhotoClickListener listener = null;

    public PhotoAdapter(Context context, List<PhotoItem> photos) {
        this.context = context;
        this.photos = photos;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.photo_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder viewHolder, int position) {
        // Any exception during binding is printed and swallowed, which can leave the cell partly
        // bound.
        try {
            PhotoItem photoItem = this.photos.get(position);
            // Images are decoded at 200×200 and center-cropped. DiskCacheStrategy.ALL caches both
            // the source data and the resized result.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_photo_default)
                    .override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false);
            Glide.with(this.context)
                    .load(photoItem.getUri())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            photoItem.setIs_error(true);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            photoItem.setIs_error(false);
                            return false;
                        }
                    })
                    .into(viewHolder.photoView);
            // img_count drives both the overlay and the label. For example, 3 gives "03" with the
            // overlay shown, 12 gives "12", and 0 gives an empty label with the overlay hidden.
            int img_count = photoItem.getImg_count();
            viewHolder.selectedView.setVisibility(img_count > 0 ? View.VISIBLE : View.GONE);
            viewHolder.countText.setText("" + formatCount(img_count));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero or negative counts give an empty string, and single digits get one leading zero.
     */
    public final String formatCount(int count) {
        if (count <= 0) return "";
        if (count < 10) return "0" + count;
        return "" + count;
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView photoView;
        public View selectedView;
        public TextView countText;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.img_photo);
            selectedView = itemView.findViewById(R.id.view_selected);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive while the item has no adapter position, or on a null item, are
            // dropped.
            int position = getAdapterPosition();
            if (position < 0) return;
            PhotoItem photoItem = photos.get(position);
            if (photoItem == null) return;
            if (listener != null) {
                listener.onPhotoClick(photoItem, position, v);
            }
        }
    }

    public PhotoAdapter setListener(OnPhotoClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(PhotoItem item, int position, View view);
    }
}
