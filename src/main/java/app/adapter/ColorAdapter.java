/*
 * Shows a row of color swatches from an int array and marks one selected index with an overlay
 * view. When showNoneOption is set, position 0 is drawn as a "none" item instead of its swatch,
 * and a tap on it reports onNoneSelected rather than a color. Taps in the holder move the
 * selection and rebind the old and new items before calling the listener. changeSelection and
 * setColors change the selection from code without any callback.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public Context context;

    /**
     * Packed ARGB values passed straight to setBackgroundColor; the array length sets the item
     * count, including the slot used by the none item.
     */
    public int[] colors;
    public int selectedIndex;
    /**
     * When true, colors[0] is never drawn; it only holds index 0 in the array so that positions
     * line up with colors.
     */
    public boolean showNoneOption;

    public OnColorClickListener listener = null;

    public ColorAdapter(Context context, int[] colors, int selectedIndex, boolean showNoneOption) {
        this.context = context;
        this.colors = colors;
        this.selectedIndex = selectedIndex;
        this.showNoneOption = showNoneOption;
    }

    public interface OnColorClickListener {
        void onColorSelected(int color, int position);

        void onNoneSelected();
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.color_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        int color = colors[position];

        // With the none option on, the first item means "no color"
        if (showNoneOption && position == 0) {
            holder.noneView.setVisibility(View.VISIBLE);
            holder.colorView.setVisibility(View.GONE);
            // The overlay stays hidden on the none item even when index 0 is selected.
            holder.selectedView.setVisibility(View.GONE);
        } else {
            holder.noneView.setVisibility(View.GONE);
            holder.colorView.setVisibility(View.VISIBLE);
            holder.colorView.setBackgroundColor(color);
            holder.selectedView.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /**
     * Replaces the whole palette and selection and rebinds every item, since old positions may not
     * match the new array.
     */
    public void setColors(int[] colors, int newSelectIndex) {
        this.colors = colors;
        this.selectedIndex = newSelectIndex;
        notifyDataSetChanged();
    }

    /**
     * Both indexes are bounds-checked, so passing -1 clears the highlight by rebinding only the
     * old item.
     */
    public void changeSelection(int newSelectIndex) {
        int oldIndex = selectedIndex;
        selectedIndex = newSelectIndex;

        if (oldIndex >= 0 && oldIndex < colors.length) {
            notifyItemChanged(oldIndex);
        }

        if (newSelectIndex >= 0 && newSelectIndex < colors.length) {
            notifyItemChanged(newSelectIndex);
        }
    }

    public ColorAdapter setListener(OnColorClickListener listener) {
        this.listener = listener;
        return this;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View noneView;
        public ImageView colorView;
        public View selectedView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.img_color);
            selectedView = itemView.findViewById(R.id.view_selected);
            noneView = itemView.findViewById(R.id.tv_none);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A position of -1 means the holder has no current position; a tap on the already
            // selected item is ignored so the listener fires only on a change.
            int pos = getAdapterPosition();
            if (pos < 0 || pos == selectedIndex) {
                return;
            }

            int oldIndex = selectedIndex;
            selectedIndex = pos;
            if (oldIndex >= 0) {
                notifyItemChanged(oldIndex);
            }
            notifyItemChanged(pos);

            // Example with the none option on: a tap at 0 calls onNoneSelected, and a tap at 3
            // calls onColorSelected(colors[3], 3).
            if (ColorAdapter.this.showNoneOption && pos == 0) {
                ColorAdapter.this.listener.onNoneSelected();
            } else if (ColorAdapter.this.listener != null) {
                ColorAdapter.this.listener.onColorSelected(ColorAdapter.this.colors[pos], pos);
            }
        }
    }
}
