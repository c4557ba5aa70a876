/*
 * Shows the user's saved items as thumbnails, each with a selection marker driven by
 * ItemData.isSelected. The adapter never changes that flag itself. It reports clicks and long
 * clicks to the listener and redraws the markers when notified with SELECTED_PAYLOAD. Thumbnails
 * skip both Glide caches, so each bind decodes the current content of item.getData().
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.zenbetix.photocollagemaker.bean.ItemData;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;

import java.util.List;

public class StudioAdapter extends RecyclerView.Adapter<StudioAdapter.StudioViewHolder> {
    /**
     * Passed to notifyItemChanged so only the selection marker is redrawn and the image is not
     * reloaded.
     */
    public static final String SELECTED_PAYLOAD = "UPDATE_SELECTED";
    
    public Context context;
    public List<ItemData> items;
    
    public interface StudioListener {
        void onItemClick(ItemData item, int position);
        void onItemLongClick(ItemData item, int position);
    }
    
    public StudioAdapter(Context context, List<ItemData> items) {
        this.context = context;
        this.items = items;
    }
    
    @Override
    public void onBindViewHolder(@NonNull StudioViewHolder holder, int position) {
        // With an empty list both the thumbnail and the marker are hidden, not bound.
        if (items.size() > 0) {
            ItemData item = items.get(position);

            // Center-cropped, with a fallback drawable on error. Memory and disk caching are both
            // disabled, so content that changed under the same source is shown as it is now.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop()
                    .error(R.drawable.ic_photo_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            
            com.bumptech.glide.Glide.with(context)
                    .load(item.getData())
                    .apply(options)
                    .override(400,400)
                    .into(holder.thumbView);
            holder.thumbView.setVisibility(View.VISIBLE);
            // The marker mirrors the item's own flag, set elsewhere before the row is notified.
            holder.selectedView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        } else {
            holder.thumbView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull StudioViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                // Only the marker is refreshed for the selection payload. An exception, such as a
                // position past the end of the list, falls back to the full bind.
                if (payloads.contains(SELECTED_PAYLOAD)) {
                    ItemData item = items.get(position);
                    holder.selectedView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                onBindViewHolder(holder, position);
            }
        }
    }
    
    @NonNull
    @Override
    public StudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new StudioViewHolder(inflater.inflate(R.layout.studio_item, parent, false));
    }
    
    public StudioListener listener = null;
    
    /**
     * Returns the adapter for chaining; with no listener set, taps do nothing.
     */
    public StudioAdapter setListener(StudioListener listener) {
        this.listener = listener;
        return this;
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public class StudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView thumbView;
        public View selectedView;
        
        public StudioViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            selectedView = itemView.findViewById(R.id.view_selected);
            
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on an empty list or on a row with no valid adapter position.
            if (items.size() == 0 || getAdapterPosition() == RecyclerView.NO_POSITION) return;
            
            int position = getAdapterPosition();
            ItemData image = items.get(position);
            
            // Null items and a missing listener are both skipped silently.
            if (listener != null && image != null) {
                listener.onItemClick(image, position);
            }
        }
        
        @Override
        public boolean onLongClick(View v) {
            if (items.size() == 0) return true;
            
            int position = getAdapterPosition();
            ItemData image = items.get(position);
            
            if (listener != null) {
                listener.onItemLongClick(image, position);
            }

            // Returning true marks the long press handled, so the view does not also deliver a
            // click when the finger lifts, even when the list is empty.
            return true;
        }
    }
}
