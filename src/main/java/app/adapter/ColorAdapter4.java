/*
 * Shows a row of color swatches, each a GradientDrawable built from a ColorItem, and tracks one
 * selected index whose marker view is shown on that item alone. When showNoneOption is set,
 * position 0 shows a "none" layout instead of a swatch, and selecting it hides every marker. A tap
 * in ColorViewHolder moves selectedPosition, rebinds the old and new items and reports the
 * ColorItem to the listener. updateSelection does the same move from code and can skip the
 * rebinds.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.hstech.photocollagemaker.R;

import java.util.List;

public class ColorAdapter4 extends RecyclerView.Adapter<ColorAdapter4.ColorViewHolder> {

    public interface ColorListener {
        void onColorSelected(ColorItem colorItem, int position);
    }

    public Context context;
    /**
     * Read by index on every bind and click; a null entry only skips setting the swatch
     * background.
     */
    public List<ColorItem> colors;
    public ColorListener listener = null;
    /**
     * Index of the selected item; a value outside the list matches no position, so no marker
     * shows.
     */
    public int selectedPosition;
    public boolean showNoneOption = false;

    public ColorAdapter4(Context context, List<ColorItem> colors, int selectedPosition, boolean showNoneOption) {
        this.context = context;
        this.colors = colors;
        this.selectedPosition = selectedPosition;
        this.showNoneOption = showNoneOption;
    }

    public ColorAdapter4 setListener(ColorListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ColorViewHolder(inflater.inflate(R.layout.text_color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // With the none option, index 0 stands for "no color". For example, selectedPosition 0
        // hides the marker on all items, while selectedPosition 3 shows it on item 3 only.
        if (showNoneOption) {
            holder.noneLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.colorView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            if (selectedPosition == 0) {
                holder.selectedView.setVisibility(View.GONE);
            } else {
                holder.selectedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            }
        } else {
            holder.noneLayout.setVisibility(View.GONE);
            holder.colorView.setVisibility(View.VISIBLE);
            holder.selectedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        }

        // The swatch is still built for index 0 when showNoneOption is set, though its view is
        // hidden there.
        ColorItem colorItem = colors.get(position);
        if (colorItem != null) {
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientUtil.getGradientType(colorItem.getType()),
                    colorItem.getColors());
            holder.colorView.setBackground(gradientDrawable);
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View colorView;
        public View selectedView;
        public View noneLayout;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            noneLayout = itemView.findViewById(R.id.layout_none);
            colorView = itemView.findViewById(R.id.item_color);
            selectedView = itemView.findViewById(R.id.view_selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A negative adapter position (NO_POSITION) means the item has no current slot, such
            // as during removal, so the click is dropped.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            // The new index is rebound first; the old one is rebound only if it still lies inside
            // the list.
            int previousPosition = selectedPosition;
            selectedPosition = position;
            ColorAdapter4.this.notifyItemChanged(position);
            if (previousPosition >= 0 && previousPosition < colors.size()) {
                ColorAdapter4.this.notifyItemChanged(previousPosition);
            }
            if (listener != null) {
                ColorItem colorItem = colors.get(position);
                listener.onColorSelected(colorItem, position);
            }
        }
    }

    /**
     * With notify false only the field changes, so visible items keep their old marker until they
     * are next bound. An index outside the list, such as -1, is stored but not rebound.
     */
    public void updateSelection(int position, boolean notify) {
        int previousPosition = selectedPosition;
        selectedPosition = position;
        if (notify) {
            if (previousPosition >= 0 && previousPosition < colors.size()) {
                notifyItemChanged(previousPosition);
            }
            if (selectedPosition >= 0 && selectedPosition < colors.size()) {
                notifyItemChanged(selectedPosition);
            }
        }
    }
}
