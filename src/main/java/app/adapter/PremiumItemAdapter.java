/*
 * Shows purchasable plans from a list of z_2 items, each with a checked or unchecked icon, a name,
 * a price and a save-off label. selectedIndex comes from the constructor and decides which row
 * gets the checked icon and the pressed background. A tap moves the selection, rebinds the
 * affected rows and reports the new position to the optional OnPremiumSelectedListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.z_2;
import com.hstech.photocollagemaker.R;

import java.util.List;

import ads.ActivityUtils;

public class PremiumItemAdapter extends RecyclerView.Adapter<PremiumItemAdapter.PremiumViewHolder> {
    public Context context;
    /**
     * The highlighted plan. It is compared with each bound position to pick the check icon and the
     * background.
     */
    public int selectedIndex;
    public List<z_2> premiumItems;
    public OnPremiumSelectedListener selectionListener = null;

    public PremiumItemAdapter(Context context, List<z_2> premiumItems, int selectedIndex) {
        this.context = context;
        this.premiumItems = premiumItems;
        this.selectedIndex = selectedIndex;
    }

    @androidx.annotation.NonNull
    @Override
    public PremiumViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new PremiumViewHolder(layoutInflater.inflate(R.layout.premium_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull PremiumViewHolder holder, int position) {
        // Exceptions during binding, for example from the field reads below, are printed and leave
        // the row partly bound.
        try {
            z_2 item = premiumItems.get(position);
            holder.checkImageView.setImageResource(selectedIndex == position ? R.drawable.ic_checked : R.drawable.ic_unchecked);
            // The name view shows item.f followed by " / ", and the price view next to it shows
            // the text from ActivityUtils.getPrice.
            holder.nameTextView.setText(item.f + " / ");
            holder.priceTextView.setText("" + ActivityUtils.getPrice(item));
            // Items whose d equals "subs" hide the save-off label with INVISIBLE, which keeps its
            // space in the layout. All other items show it.
            holder.saveOffTextView.setVisibility(item.d.equals("subs") ? View.INVISIBLE : View.VISIBLE);
            // The background follows the same selectedIndex test as the check icon, so both always
            // change together.
            holder.rootItemView.setBackgroundResource(selectedIndex == position ? R.drawable.bg_premium_press : R.drawable.bg_premium_normal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return premiumItems.size();
    }

    public interface OnPremiumSelectedListener {
        void onPremiumSelected(int position);
    }

    /**
     * Returns this adapter so the setter can be chained.
     */
    public PremiumItemAdapter setSelectionListener(OnPremiumSelectedListener premiumSelectedListener) {
        this.selectionListener = premiumSelectedListener;
        return this;
    }

    public class PremiumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView checkImageView;
        public final TextView nameTextView, priceTextView, saveOffTextView;
        public final View rootItemView;

        public PremiumViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            checkImageView = itemView.findViewById(R.id.img_check);
            nameTextView = itemView.findViewById(R.id.tv_name);
            priceTextView = itemView.findViewById(R.id.tv_price);
            saveOffTextView = itemView.findViewById(R.id.tv_save_off);
            rootItemView = itemView.findViewById(R.id.root_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps on a holder without a current position (-1) are ignored.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }

            // The old row is rebound first and then the new one. Tapping the selected row again
            // notifies the same row twice and still calls the listener.
            int oldSelectedIndex = PremiumItemAdapter.this.selectedIndex;
            PremiumItemAdapter.this.selectedIndex = position;
            PremiumItemAdapter.this.notifyItemChanged(oldSelectedIndex);
            PremiumItemAdapter.this.notifyItemChanged(selectedIndex);

            if (selectionListener != null) {
                selectionListener.onPremiumSelected(position);
            }
        }
    }
}
