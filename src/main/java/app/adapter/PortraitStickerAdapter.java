/*
 * Shows sticker thumbnails in a RecyclerView from a list of asset-relative path strings, each
 * loaded by Glide at 200x200. A tap anywhere on a row passes that row's path string, not its
 * position, to the optional OnStickerClickListener. The path list and context are final and come
 * from the constructor.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;

import java.util.List;

public class PortraitStickerAdapter extends RecyclerView.Adapter<PortraitStickerAdapter.StickerViewHolder> {
    public final Context context;
    public final List<String> stickerPaths;
    /**
     * Stays null until setStickerClickListener is called, and taps are dropped while it is null.
     */
    public OnStickerClickListener stickerClickListener = null;

    public PortraitStickerAdapter(Context context, List<String> stickerPaths) {
        this.context = context;
        this.stickerPaths = stickerPaths;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull StickerViewHolder holder, int position) {
        String path = "file:///android_asset/" + Uri.parse(stickerPaths.get(position));
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(path)
                .override(200, 200)
                .into(holder.thumbnailView);
    }

    @androidx.annotation.NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new StickerViewHolder(layoutInflater.inflate(R.layout.portrait_sticker_item, parent, false));
    }

    public interface OnStickerClickListener {
        void onStickerClick(String stickerPath);
    }

    /**
     * Returns this adapter so the call can be chained after construction.
     */
    public PortraitStickerAdapter setStickerClickListener(OnStickerClickListener stickerClickListener) {
        this.stickerClickListener = stickerClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnailView;
        public View itemFrameView, itemBadgeView;

        public StickerViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.img_thumb);
            // The whole row is the click target, not only the thumbnail view.
            itemView.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 for a holder that is no longer bound, so such a tap
            // does not reach get().
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (stickerClickListener != null) {
                stickerClickListener.onStickerClick(stickerPaths.get(position));
            }
        }
    }
}
