/*
 * Shows frame category thumbnails loaded by Glide from the app's asset folder and marks one
 * selected index with an overlay. A tap only reports the frame and its position to the listener.
 * The highlight moves only when code calls setSelectedIndex, which rebinds every item, or
 * changeSelection, which rebinds just the old and new items. Null entries bind nothing and ignore
 * taps.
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
import com.zenbetix.photocollagemaker.bean.frame.CategoryFrame;
import com.hstech.photocollagemaker.R;

import java.util.List;

public class FrameCategoryAdapter extends RecyclerView.Adapter<FrameCategoryAdapter.FrameViewHolder> {
    public Context context;
    public List<CategoryFrame> frames;
    public int selectedIndex;
    public OnFrameClickListener listener = null;

    public interface OnFrameClickListener{
        void onFrameClick(CategoryFrame frame, int position);
    }

    public FrameCategoryAdapter(Context context, List<CategoryFrame> frames, int selectIndex){
        this.context = context;
        this.frames = frames;
        this.selectedIndex = selectIndex;
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.category_frame_item, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        try{
            CategoryFrame frame = frames.get(position);

            // A null entry returns early, so a recycled holder keeps the image and overlay of the
            // item it showed before.
            if(frame == null) return;

            String image_uri = "file:///android_asset/" + Uri.parse(frame.category_thumb);
            Glide
                    .with(context)
                    .asBitmap()
                    .load(image_uri)
                    .into(holder.imageView);

            holder.selectedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return  frames.size();
    }

    public void setSelectedIndex(int index){
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public FrameCategoryAdapter setListener(OnFrameClickListener listener){
        this.listener = listener;

        return this;
    }

    /**
     * Both indexes are bounds-checked. For example, an old index of 4 and a new index of -1 rebind
     * only item 4, which clears the highlight.
     */
    public void changeSelection(int index){
        int oldIndex = selectedIndex;
        selectedIndex = index;

        if(oldIndex >= 0 && oldIndex < frames.size()){
            notifyItemChanged(oldIndex);
        }

        if(index >= 0 && index < frames.size()){
            notifyItemChanged(index);
        }
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView imageView;
        public View selectedView;

        public FrameViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_thumb);
            selectedView = itemView.findViewById(R.id.view_selected);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();

            // Taps with no current position, or on the selected item, are dropped; selectedIndex
            // is not changed here.
            if(pos < 0 || pos == selectedIndex) return;

            CategoryFrame frame = frames.get(pos);

            if(listener != null && frame != null){
                listener.onFrameClick(frame, pos);
            }
        }
    }
}
