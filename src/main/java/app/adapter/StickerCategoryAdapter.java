/*
 * Shows sticker category thumbnails loaded by Glide from the app's asset folder and marks one
 * selected index with an overlay. A tap only hands the category and its position to the listener
 * and does not move the highlight. changeSelection moves it by rebinding just the old and new
 * items. Null entries bind nothing and ignore taps.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.hstech.photocollagemaker.R;

import java.util.List;

public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.StickerViewHolder> {
    public Context context;
    public List<CategoriesSticker> stickers;
    /**
     * Index of the highlighted category; any value outside the list highlights nothing.
     */
    public int selectedIndex;
    public OnStickerClickListener listener = null;

    public interface OnStickerClickListener {
        void onStickerClick(CategoriesSticker sticker, int position);
    }

    public StickerCategoryAdapter(Context context, List<CategoriesSticker> stickers, int selectedIndex) {
        this.context = context;
        this.stickers = stickers;
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.category_sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        try {
            CategoriesSticker sticker = stickers.get(position);

            // On a null entry, the recycled holder keeps whatever image and overlay it last
            // showed.
            if(sticker == null) return;

            String image_uri = "file:///android_asset/" + Uri.parse(sticker.thumb_small);
            Glide.with(context)
                    .asBitmap()
                    .load(image_uri)
                    .into(holder.imageView);

            holder.selectedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);

        } catch (Exception ex) {
            // Binding failures are only printed.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public StickerCategoryAdapter setListener(OnStickerClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * An out-of-range index is stored but not refreshed. For example, changeSelection(-1) with 2
     * selected rebinds item 2 and leaves nothing highlighted.
     */
    public void changeSelection(int index) {
        int oldIndex = selectedIndex;
        selectedIndex = index;

        if (oldIndex >= 0 && oldIndex < stickers.size()) {
            notifyItemChanged(oldIndex);
        }

        if (index >= 0 && index < stickers.size()) {
            notifyItemChanged(index);
        }
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public View selectedView;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_thumb);
            selectedView = itemView.findViewById(R.id.view_selected);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();

            // A position of -1 means the holder has no current position, and the selected item is
            // not reported again.
            if(pos < 0 || pos == selectedIndex) return;

            CategoriesSticker sticker = stickers.get(pos);

            if(listener != null && sticker != null){
                listener.onStickerClick(sticker, pos);
            }
        }
    }
}
