/*
 * Lists aspect-ratio choices, each with a name, a light or dark avatar and a box sized to the
 * ratio's shape. selectedIndex from the constructor decides which row uses the selected drawable,
 * the accent text and the light avatar. Every bind resizes the crop box so its longer side equals
 * the _50sdp dimension and the other side keeps the ratio. A tap on a different row moves the
 * selection, rebinds both rows and passes the RatioItem and position to the optional listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.RatioItem;
import com.hstech.photocollagemaker.R;

import java.util.List;

import compat.AppColors;

public class RatioListAdapter extends RecyclerView.Adapter<RatioListAdapter.RatioViewHolder> {
    public Context context;
    /**
     * The highlighted ratio. onBindViewHolder compares each position with it, and onClick uses it
     * to ignore taps on the current choice.
     */
    public int selectedIndex;
    public List<RatioItem> ratios;
    public OnRatioSelectedListener ratioSelectionListener;

    public RatioListAdapter(Context context, List<RatioItem> ratios, int selectedIndex) {
        this.context = context;
        this.ratios = ratios;
        this.selectedIndex = selectedIndex;
    }

    @androidx.annotation.NonNull
    @Override
    public RatioViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new RatioViewHolder(layoutInflater.inflate(R.layout.ratio_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RatioViewHolder holder, int position) {
        RatioItem item = ratios.get(position);

        holder.nameTextView.setText(item.getName());
        // The selected row gets the item_ratio_select background, accent text and the light
        // avatar. Every other row gets the normal background, white_50 text and the dark avatar.
        if (selectedIndex == position) {
            holder.cropLayout.setBackgroundResource(R.drawable.item_ratio_select);
            holder.nameTextView.setTextColor(AppColors.getColor(context, R.color.colorAccent));
            holder.avatarImageView.setImageResource(item.getAvatarLight());
        } else {
            holder.cropLayout.setBackgroundResource(R.drawable.item_ratio_normal);
            holder.nameTextView.setTextColor(AppColors.getColor(context, R.color.white_50));
            holder.avatarImageView.setImageResource(item.getAvatarDark());
        }

        // The longer side is fixed at _50sdp and the shorter side is scaled. For example, if
        // _50sdp resolves to 100 px, a 16:9 ratio gives width 100 and height 100 * 9 / 16 = 56.25,
        // truncated to 56. A 1:1 ratio gives a 100 x 100 box.
        float width, height;
        if (item.getRatioW() == item.getRatioH()) {
            width = context.getResources().getDimension(R.dimen._50sdp);
            height = context.getResources().getDimension(R.dimen._50sdp);
        } else if (item.getRatioW() > item.getRatioH()) {
            width = context.getResources().getDimension(R.dimen._50sdp);
            height = width * item.getRatioH() / item.getRatioW();
        } else {
            height = context.getResources().getDimension(R.dimen._50sdp);
            width = height * item.getRatioW() / item.getRatioH();
        }

        // The recycled row's layout params are changed in place and set again with a layout
        // request, so the size from a previously bound ratio does not carry over.
        ViewGroup.LayoutParams layoutParams = holder.cropLayout.getLayoutParams();
        layoutParams.height = (int) height;
        layoutParams.width = (int) width;
        holder.cropLayout.setLayoutParams(layoutParams);
        holder.cropLayout.requestLayout();
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    public interface OnRatioSelectedListener {
        void onRatioSelected(RatioItem item, int position);
    }

    public RatioListAdapter setRatioSelectionListener(OnRatioSelectedListener ratioSelectionListener) {
        this.ratioSelectionListener = ratioSelectionListener;
        return this;
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameTextView;
        public ConstraintLayout cropLayout;
        public ImageView avatarImageView;

        public RatioViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.txt_name_ratio);
            cropLayout = itemView.findViewById(R.id.view_item_crop);
            avatarImageView = itemView.findViewById(R.id.ic_avatar);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Tapping the already selected row does nothing, so the listener fires only when the
            // selection actually changes.
            if (position < 0 || position == selectedIndex) {
                return;
            }

            // The position is checked to be non-negative above as it is in the other adapters,
            // so a stale holder does not pass -1 to get().
            RatioItem ratioItem = ratios.get(position);
            if (ratioItem == null) {
                return;
            }

            // The new row is rebound first. The old row is rebound only when its index is
            // non-negative, which skips it when there was no prior selection, such as an initial
            // -1.
            int oldSelectedIndex = selectedIndex;
            selectedIndex = position;
            notifyItemChanged(position);// notify selected item

            if (oldSelectedIndex >= 0) {
                notifyItemChanged(oldSelectedIndex);
            }

            // The listener is optional. When it is null, the selection still moves but nothing
            // else is notified.
            if (ratioSelectionListener != null) {
                ratioSelectionListener.onRatioSelected(ratioItem, position);
            }
        }
    }
}
