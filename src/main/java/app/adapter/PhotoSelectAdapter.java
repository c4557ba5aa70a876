/*
 * Shows the photos chosen so far as 200 by 200 center-cropped thumbnails, each with a delete
 * button. Glide loads each photo's Uri with full disk caching and an error drawable. The delete
 * button's click reports the photo and its current adapter position to the listener. The adapter
 * keeps no selection and never changes the list itself, so whoever handles the click must update
 * photos and notify the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbetix.photocollagemaker.bean.PhotoItem;
import com.hstech.photocollagemaker.R;

import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoViewHolder> {
    public Context context;
    public List<PhotoItem> photos;
    public OnPhotoClickListener listener = null;

    public interface OnPhotoClickListener {
        void onPhotoClick(PhotoItem photo, int position);
    }

    public PhotoSelectAdapter(Context context, List<PhotoItem> photos) {
        this.context = context;
        this.photos = photos;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.select_photo_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        try {
            PhotoItem photo = photos.get(position);
            RequestOptions options =  new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.ic_no_image)
                    .override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);

            // A null photo skips the image load, but the delete button is still wired and will
            // report null.
            if (photo != null) {
                Glide.with(context)
                        .load(photo.getUri())
                        .apply(options)
                        .into(holder.imageView);
            }
            // The handler is replaced on every bind. The photo is captured at bind time, but the
            // position is read from the holder at tap time, so removals above this item do not
            // make it report an old index.
            holder.deleteView.setOnClickListener(view -> dispatchPhotoClick(photo, holder, view));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void dispatchPhotoClick(PhotoItem photoItem, PhotoViewHolder holder, View v) {
        if (listener != null) {
            // Nothing happens when no listener is set.
            listener.onPhotoClick(photoItem, holder.getAdapterPosition());
        }
    }


    @Override
    public int getItemCount() {
        return photos.size();
    }

    public PhotoSelectAdapter setListener(OnPhotoClickListener listener) {
        this.listener = listener;
        return this;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View deleteView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_photo);
            deleteView = itemView.findViewById(R.id.img_delete);
        }
    }
}
