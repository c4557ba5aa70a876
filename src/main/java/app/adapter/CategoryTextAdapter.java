/*
 * Shows a list of category names as text rows and tracks one selected index, drawn in the accent
 * color while every other row uses the half-white color. A tap in a row's holder moves
 * selectedIndex, asks RecyclerView to rebind only the old and new rows, then tells the listener.
 * changeSelection does the same from code but calls no listener. setSelectedIndex stores an index
 * without any refresh, so the caller must notify the adapter before the rows redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;

import java.util.List;

import androidx.core.content.ContextCompat;

public class CategoryTextAdapter extends RecyclerView.Adapter<CategoryTextAdapter.CategoryViewHolder> {
    public final Context context;

    public final List<String> categories;
    /**
     * Position of the highlighted row; a value outside 0..size-1 leaves every row unhighlighted.
     */
    public int selectedIndex;

    public OnCategoryClickListener listener = null;

    public interface OnCategoryClickListener {
        void onCategorySelected(int index);
    }

    public CategoryTextAdapter(Context context, List<String> categories, int selectedIndex) {
        this.context = context;
        this.categories = categories;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Returns the highlighted name, or an empty string when selectedIndex is out of range, such as
     * -1 or size.
     */
    public String getSelectedCategory() {
        if (selectedIndex >= 0 && selectedIndex < categories.size()) {
            return categories.get(selectedIndex);
        }
        return "";
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        String category = categories.get(position);
        holder.textView.setText(category);

        // The color is chosen on every bind, so a row repaints only when it is rebound after a
        // selection change.
        int color = ContextCompat.getColor(context,
                selectedIndex == position ? R.color.colorAccent : R.color.white_50);

        holder.textView.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public CategoryTextAdapter setListener(OnCategoryClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Out-of-range indexes are ignored, so the old highlight stays. Example: with 2 selected,
     * changeSelection(5) rebinds rows 2 and 5, so row 2 turns white_50 and row 5 turns accent.
     * Unlike a tap, no listener is called.
     */
    public void changeSelection(int index) {
        if (index < 0 || index >= categories.size()) {
            return;
        }

        int firstSelectedIndex = selectedIndex;
        selectedIndex = index;

        // The previous index may be -1, or past the end after the list shrank, so it is refreshed
        // only when it is still a valid row.
        if (firstSelectedIndex >= 0  && firstSelectedIndex < categories.size()) {
            notifyItemChanged(firstSelectedIndex);
        }

        notifyItemChanged(index);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_category);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int index = getAdapterPosition();

            // getAdapterPosition returns -1 while the holder has no current position. That case
            // and a tap on the already selected row do nothing, so the listener fires only on a
            // real change.
            if (index < 0 || selectedIndex == index) {
                return;
            }

            int oldIndex = selectedIndex;
            selectedIndex = index;

            if (oldIndex >= 0 && oldIndex < categories.size()) {
                notifyItemChanged(oldIndex);
            }

            notifyItemChanged(index);

            if (listener != null) {
                listener.onCategorySelected(index);
            }
        }
    }
}
