/*
 * Displays a fixed list of feature entries, each a name and an icon tinted with the entry's colour
 * resource. It has no click handling or selection state of its own, so any reaction to taps must
 * be attached outside this adapter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.FeatureItem;
import com.hstech.photocollagemaker.R;

import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {

    public Context context;
    public List<FeatureItem> items;

    public FeatureAdapter(Context context, List<FeatureItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    @androidx.annotation.NonNull
    public FeatureViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(context);
        return new FeatureViewHolder(inflate.inflate(R.layout.feature_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull FeatureViewHolder holder, int position) {
        try {

            FeatureItem item = items.get(position);
            // Icon and colour come as resource ids; MULTIPLY multiplies each icon pixel by the
            // colour, so white areas take the colour and dark areas stay dark.
            holder.iconView.setImageResource(item.getIcon());
            holder.nameView.setText(item.getName());
            holder.iconView.setColorFilter(androidx.core.content.ContextCompat.getColor(context, item.getColor()), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            // A failure such as a bad resource id is only logged, and the views set before it keep
            // their last values, which for a recycled holder come from the previous item.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FeatureViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;
        public View backgroundView;

        public FeatureViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.img_icon);
            backgroundView = itemView.findViewById(R.id.img_bg);
        }
    }
}
