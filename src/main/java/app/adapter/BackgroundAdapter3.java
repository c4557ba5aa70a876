/*
 * Shows a list of background images from the app's assets as thumbnails with numbered labels, and
 * highlights the row at selectedIndex. A tap moves selectedIndex to the tapped row and rebinds the
 * old and new rows, so only the new one shows the marker and accent label. It then passes the path
 * and position to the optional listener. The binding code and the click handler share the
 * selectedIndex field, and the highlight follows whatever value it holds at bind time.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;

import java.util.List;

public class BackgroundAdapter3 extends RecyclerView.Adapter<BackgroundAdapter3.BackgroundViewHolder> {
    
    public interface BackgroundListener {
        void onBackgroundSelected(String path, int position);
    }
    
    public Context context;
    public List<String> paths;
    public String label;
    /**
     * Position of the highlighted row. A value outside the list, such as -1, matches no position,
     * so no row is highlighted.
     */
    public int selectedIndex;
    
    public BackgroundAdapter3(Context context, List<String> paths, String label, int selectedIndex) {
        this.context = context;
        this.paths = paths;
        this.label = label;
        this.selectedIndex = selectedIndex;
    }
    
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BackgroundViewHolder holder, int position) {
        try {
            String item = paths.get(position);
            if (item == null) return;
            String thumbPath = "file:///android_asset/" + Uri.parse(paths.get(position));
    
            com.bumptech.glide.Glide.with(context).asBitmap()
                    .load(thumbPath)
                    .override(200,200)
                    .into(holder.thumbView);
            holder.selectedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
            // Labels count from 1: with label "Background", position 0 shows "Background 1".
            holder.labelView.setText(label + " " + (position + 1));
            int color = androidx.core.content.ContextCompat.getColor(context,
                    selectedIndex == position ? R.color.colorAccent : R.color.white_50);
            holder.labelView.setTextColor(color);
        } catch (Exception e) {
            // Any failure while binding is printed and swallowed, so the row can stay partly bound
            // with views left from its last use.
            e.printStackTrace();
        }
    }
    
    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new BackgroundViewHolder(inflater.inflate(R.layout.background_item, parent, false));
    }
    
    /**
     * Null by default, so taps still move the highlight but report nothing; setListener returns
     * the adapter so it can be chained after the constructor.
     */
    public BackgroundListener listener = null;
    
    public BackgroundAdapter3 setListener(BackgroundListener listener) {
        this.listener = listener;
        return this;
    }
    
    @Override
    public int getItemCount() {
        return paths.size();
    }
    
    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageFilterView thumbView;
        public View selectedView;
        public TextView labelView;

        public BackgroundViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            selectedView = itemView.findViewById(R.id.view_selected);
            labelView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }
        
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 while the row is being removed or the data is awaiting
            // layout, and such taps are ignored.
            if (position < 0) return;
            
            // The old index is saved before it is overwritten so both rows can be rebound: the new
            // one gains the marker and the old one loses it.
            int lastPosition = selectedIndex;
            
            selectedIndex = position;
            notifyItemChanged(position);
            // Guards against the starting -1 or a list that has shrunk since the old row was
            // selected.
            if (lastPosition >= 0 && lastPosition < paths.size()) {
                notifyItemChanged(lastPosition);
            }
            
            // Called after the rows are refreshed, with the path at the tapped position.
            if (listener != null) {
                listener.onBackgroundSelected(paths.get(position), position);
            }
        }
    }
}
