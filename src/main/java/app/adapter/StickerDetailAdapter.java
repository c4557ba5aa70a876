/*
 * Shows the images of one sticker set as a plain list of thumbnails loaded from the app's assets.
 * It holds no selection state and registers no click handling, so it only displays the paths it
 * was given.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;

import java.util.List;

public class StickerDetailAdapter extends RecyclerView.Adapter<StickerDetailAdapter.DetailViewHolder> {
    
    public Context context;
    public List<String> paths;
    
    public StickerDetailAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }
    
    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        try {
            String thumbPath = "file:///android_asset/" + Uri.parse(paths.get(position));
            
            com.bumptech.glide.Glide.with(context).asBitmap()
                    .load(thumbPath)
                    .into(holder.thumbView);
        } catch (Exception e) {
            // A failed bind is printed and swallowed, leaving the image view with whatever it
            // showed before.
            e.printStackTrace();
        }
    }
    
    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new DetailViewHolder(inflater.inflate(R.layout.sticker_detail_item, parent, false));
    }
    
    @Override
    public int getItemCount() {
        return paths.size();
    }
    
    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        
        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
        }
    }
}
