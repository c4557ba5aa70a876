/*
 * Shows asset-path strings as sticker thumbnails that Glide loads from the app's assets folder,
 * and passes the tapped path to the StickerClickListener.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;

import java.util.List;

import androidx.annotation.NonNull;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    public Context context;
    public List<String> stickers;
    /**
     * When null, taps are ignored.
     */
    public StickerClickListener listener = null; // Interface to handle selection events

    public interface StickerClickListener {
        void onStickerClicked(String assetPath);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbView;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            // The whole row is clickable, not just the image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition is negative (NO_POSITION) for rows being removed or not yet laid
            // out.
            if (position < 0) return;

            String assetPath = stickers.get(position);
            // TextUtils.isEmpty is true for null and empty strings, so neither is reported.
            if (listener != null && !TextUtils.isEmpty(assetPath)) {
                listener.onStickerClicked(assetPath);
            }
        }
    }

    public StickerAdapter(Context context, List<String> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @NonNull
    @Override
    public StickerAdapter.StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new StickerViewHolder(inflater.inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerAdapter.StickerViewHolder holder, int position) {
        try {
            String img = "file:///android_asset/" + Uri.parse(stickers.get(position));
            // override makes Glide decode each sticker at 150 by 150 pixels, whatever size the
            // view has.
            com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(img)
                    .override(150, 150)
                    .into(holder.thumbView);

        } catch (Exception e) {
            // A failed load is printed and the row keeps whatever image it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is held itself rather than copied.
        return stickers.size();
    }

    public StickerAdapter setListener(StickerClickListener listener) {
        this.listener = listener;
        return this;
    }
}
