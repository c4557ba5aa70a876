/*
 * Shows a single-choice list of languages, each with a flag and a name, and highlights the row at
 * selectedIndex. A row click moves the selection and asks the RecyclerView to rebind only the old
 * and new rows so their colors swap. It then reports the chosen item and position to the
 * LanguageSelectionListener, if one is set.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.LanguageItem;
import com.hstech.photocollagemaker.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private Context context;
    private List<LanguageItem> languages;
    /**
     * Index of the highlighted row; it starts from the constructor argument and changes only
     * through row clicks.
     */
    private int selectedIndex;
    private LanguageSelectionListener listener;

    public LanguageAdapter(Context context, List<LanguageItem> languages, int initialSelectedIndex) {
        this.context = context;
        this.languages = languages;
        this.selectedIndex = initialSelectedIndex;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        LanguageItem language = languages.get(position);
        if (language == null) return;

        // A null or empty name sets an empty string, so a recycled row does not keep the previous
        // language's text.
        if (!TextUtils.isEmpty(language.getName())) {
            holder.nameView.setText(language.getName());
        } else {
            holder.nameView.setText("");
        }

        holder.flagView.setImageResource(language.getFlag());

        // Change background based on selected state
        if (selectedIndex == position) {
            // Both branches set the text color and the background, because holders are reused: the
            // selected row gets white text on bg_language_press, and every other row gets black
            // text on bg_language_normal.
            holder.nameView.setTextColor(context.getColor(R.color.white));
            holder.containerLayout.setBackgroundResource(R.drawable.bg_language_press);
        } else {
            holder.nameView.setTextColor(context.getColor(R.color.black));
            holder.containerLayout.setBackgroundResource(R.drawable.bg_language_normal);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return languages != null ? languages.size() : 0;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView flagView;
        LinearLayout containerLayout;
        TextView nameView;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.layoutContainer);
            nameView = itemView.findViewById(R.id.tvLanguage);
            flagView = itemView.findViewById(R.id.imgFlag);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int clickPosition = getAdapterPosition();
            if (clickPosition < 0) return;

            // Tapping the row that is already selected does nothing and does not call the
            // listener.
            if (selectedIndex == clickPosition) return;

            int previousIndex = selectedIndex;
            selectedIndex = clickPosition;

            // Both rows are notified so the old one loses its highlight; for example, moving from
            // 2 to 5 rebinds only rows 2 and 5.
            notifyItemChanged(previousIndex);
            notifyItemChanged(selectedIndex);

            LanguageItem item = languages.get(clickPosition);

            if (listener != null) {
                listener.onLanguageSelected(item, clickPosition);
            }
        }
    }

    public interface LanguageSelectionListener {
        void onLanguageSelected(LanguageItem item, int position);
    }

    public LanguageAdapter setListener(LanguageSelectionListener listener) {
        this.listener = listener;
        return this;
    }
}
