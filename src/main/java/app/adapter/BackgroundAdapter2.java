/*
 * Shows background thumbnails whose list entries are paths inside the app's assets folder. Each
 * row inflates background_detail_item, and Glide loads the asset as a bitmap into its img_thumb
 * view; the adapter has no click handling or selection state.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.hstech.photocollagemaker.R;

import java.util.List;

public class BackgroundAdapter2 extends RecyclerView.Adapter<BackgroundAdapter2.BackgroundViewHolder> {

    private Context context;
    private List<String> backgrounds;

    /**
     * Keeps the caller's list by reference, so changes to it appear only after the caller notifies
     * the adapter.
     */
    public BackgroundAdapter2(Context context, List<String> stickers) {
        this.context = context;
        this.backgrounds = stickers;
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new BackgroundViewHolder(layoutInflater.inflate(R.layout.background_detail_item, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final BackgroundViewHolder holder, int position) {
        try {
            String item = backgrounds.get(position);
            // A null entry returns early, so a reused row keeps whatever image it showed before.
            if (item == null) return;

            String thumb_url = "file:///android_asset/" + Uri.parse(item);

            RequestBuilder requestBuilder = Glide.with(context).asBitmap().load(thumb_url);
            requestBuilder.into(holder.thumbView);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;

        public BackgroundViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
        }

    }
}
