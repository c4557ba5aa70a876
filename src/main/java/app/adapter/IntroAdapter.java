/*
 * Feeds intro pages to a RecyclerView. Each IntroItem supplies an image resource, a title and a
 * description, which are copied into the views of an intro_item row; binding is the adapter's only
 * work.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.IntroItem;
import com.hstech.photocollagemaker.R;

import java.util.List;

public class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.IntroViewHolder> {

    private Context context;
    private List<IntroItem> introItems;

    public IntroAdapter(Context context, List<IntroItem> stickers) {
        this.context = context;
        this.introItems = stickers;
    }

    @NonNull
    @Override
    public IntroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new IntroViewHolder(layoutInflater.inflate(R.layout.intro_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IntroViewHolder holder, int position) {
        IntroItem item = introItems.get(position);
        // getRes, getTitle and getContent are called directly, so every item in the list must be
        // non-null; this adapter has no null guard.
        holder.thumbView.setImageResource(item.getRes());
        holder.titleView.setText(item.getTitle());
        holder.descriptionView.setText(item.getContent());
    }

    @Override
    public int getItemCount() {
        // The count follows the list handed to the constructor, which is kept by reference.
        return introItems.size();
    }

    public class IntroViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView titleView;
        TextView descriptionView;

        public IntroViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            titleView = itemView.findViewById(R.id.tv_title);
            descriptionView = itemView.findViewById(R.id.tv_description);
        }

    }
}
