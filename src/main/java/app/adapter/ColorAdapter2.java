/*
 * Lists gradient presets as tiles labelled G1, G2 and so on, and highlights the one at
 * selectedPosition with a mark and an accent-coloured label. A tap moves the highlight, rebinds
 * the old and new tiles, and passes the ColorItem with its position to ColorSelectListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.hstech.photocollagemaker.R;

import java.util.List;

public class ColorAdapter2 extends RecyclerView.Adapter<ColorAdapter2.ColorViewHolder> {

    public Context context;

    public List<ColorItem> colors;
    public int selectedPosition;

    public ColorAdapter2(Context context, List<ColorItem> colors , int selectedPosition) {
        this.context = context;
        this.colors = colors;
        this.selectedPosition = selectedPosition;
    }

    @Override
    @androidx.annotation.NonNull
    public ColorViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(context);
        return new ColorViewHolder(inflate.inflate(R.layout.background_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ColorViewHolder holder, int position) {

        ColorItem item = colors.get(position);
        if (item != null){
            // Each item carries a gradient type and its colour stops; GradientUtil maps the type
            // to the orientation that the GradientDrawable constructor takes, and the tile
            // background is replaced on every bind.
            GradientDrawable drawable = new GradientDrawable(GradientUtil.getGradientType(item.getType()), item.getColors());
            holder.thumbView.setBackground(drawable);
        }

        holder. selectedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        // Labels are one-based: position 0 shows G1 and position 9 shows G10.
        holder.nameView.setText("G"+(position+1));

        // The selected label uses the accent colour, all others a dimmed white.
        holder.nameView.setTextColor(androidx.core.content.ContextCompat.getColor(context, selectedPosition == position ? R.color.colorAccent : R.color.white_50));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView thumbView;
        public View selectedView;
        public TextView nameView;

        public ColorViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            selectedView = itemView.findViewById(R.id.view_selected);
            nameView = itemView.findViewById(R.id.tv_name);

            // The whole row is the click target, so a tap anywhere on the tile selects it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();

            if (position < 0) {
                return;
            }

            // The highlight moves before the null check below, so a null entry still becomes
            // selected but reports nothing to the listener.
            int lastPosition = selectedPosition;
            selectedPosition = position;

            ColorAdapter2.this.notifyItemChanged(selectedPosition);

            // A negative lastPosition means nothing was selected before, so no old tile is
            // refreshed.
            if (lastPosition >= 0) {
                ColorAdapter2.this.notifyItemChanged(lastPosition);
            }

            ColorItem item = colors.get(position);

            if (item == null) return;

            if (listener != null) listener.onColorSelected(item, position);
        }
    }

    public ColorAdapter2 setListener(ColorSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ColorSelectListener {
        void onColorSelected(ColorItem color, int position);
    }

    public ColorSelectListener listener = null;
}
