/*
 * Shows each photo album as a row in a RecyclerView, with the album name, its photo count in
 * parentheses and a cover thumbnail loaded by Glide from the album's first photo. The adapter
 * reads the album list passed to its constructor. Each view holder registers itself as the row's
 * click listener. A tap is resolved back to its AlbumItem and handed to the optional
 * OnAlbumClickListener with the adapter position.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.zenbetix.photocollagemaker.bean.AlbumItem;
import com.zenbetix.photocollagemaker.bean.PhotoItem;
import com.hstech.photocollagemaker.R;

import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> {
    public Context context;
    public List<AlbumItem> albums;
    /**
     * Stays null until setAlbumClickListener is called, and taps are ignored while it is null.
     */
    public OnAlbumClickListener albumClickListener = null;

    public AlbumListAdapter(Context context, List<AlbumItem> albums) {
        this.context = context;
        this.albums = albums;
    }

    @androidx.annotation.NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new AlbumViewHolder(layoutInflater.inflate(R.layout.album_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull AlbumViewHolder holder, int position) {
        AlbumItem albumItem = albums.get(position);
        // Row 0 always shows the localized "all" string instead of its bucket name, so the list is
        // expected to hold the combined album first.
        holder.albumNameView.setText(position == 0 ? context.getString(R.string.all) : albumItem.getBucket_name());
        List<PhotoItem> photoItems = albumItem.getList_photo();
        // The count comes straight from the photo list size, so an album of 12 photos shows
        // "(12)". An empty album shows "(0)" and skips the thumbnail load below.
        holder.albumCountView.setText("(" + photoItems.size() + ")");

        if (photoItems.size() > 0) {
            // The first photo is used as the cover. If it is null, binding stops here and the
            // image view keeps whatever it already showed.
            PhotoItem photoItem = photoItems.get(0);
            if (photoItem == null) {
                return;
            }

            // Covers are decoded at 200x200 and center-cropped. ALL disk caching keeps both the
            // source and the resized result, and ic_no_image is shown if the load fails.
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().centerCrop().error(R.drawable.ic_no_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(200, 200)
                    .skipMemoryCache(false);

            com.bumptech.glide.Glide.with(context)
                    .load(photoItem.getUri())
                    .apply(requestOptions)
                    .into(holder.albumImageView);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Returns this adapter so the call can be chained onto the constructor.
     */
    public AlbumListAdapter setAlbumClickListener(OnAlbumClickListener albumClickListener) {
        this.albumClickListener = albumClickListener;
        return this;
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(AlbumItem albumItem, int position);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView albumImageView;
        public TextView albumNameView, albumCountView;

        public AlbumViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            albumImageView = itemView.findViewById(R.id.img_album);
            albumNameView = itemView.findViewById(R.id.tv_name);
            albumCountView = itemView.findViewById(R.id.tv_num_photo);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives -1 while the holder is unbound or an adapter update is
            // pending, so such taps are dropped.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }

            AlbumItem clickedItem = albums.get(position);
            if (clickedItem == null) {
                return;
            }

            if (albumClickListener != null) {
                albumClickListener.onAlbumClick(clickedItem, position);
            }

        }
    }
}
