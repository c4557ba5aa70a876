/*
 * Lists text fonts, previewing each row in its own typeface, highlighting the selected row and
 * showing a watch-ad badge on fonts that are still locked. Tapping a row's background selects it
 * and reports it to the listener. Tapping the badge opens a WatchAdDialog, and once the rewarded
 * ad closes after the reward was earned the font is unlocked through WatchedAdManager, an EventBus
 * event is posted and the font is selected. The adapter's setSelection and the holders' selectItem
 * share selectedPosition, and both redraw changed rows with SELECTION_PAYLOAD.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.htextsticker.stickerview.model.ListTextFont;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.hstech.photocollagemaker.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ads.WatchAdDialog;
import compat.AppColors;
import graphics.helper.TypefaceLoader;
import app.manager.WatchedAdManager;

public class FontAdapter2 extends RecyclerView.Adapter<FontAdapter2.FontViewHolder> {

    /**
     * Marks a change that only affects selection styling; the payload bind looks for it with
     * contains.
     */
    public static final String SELECTION_PAYLOAD = "UPDATE_SELECTED";
    public Context context;
    public List<ListTextFont> fonts;
    /**
     * May lie outside the list; binds only compare it for equality, and setSelection skips
     * out-of-range rows when notifying.
     */
    public int selectedPosition;
    public OnFontSelectedListener listener = null;

    public FontAdapter2(Context context, List<ListTextFont> fonts, int selectedPosition) {
        this.context = context;
        this.fonts = fonts;
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.font_item, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        ListTextFont font = fonts.get(position);
        holder.nameText.setText(font.font_name);

        // Set color
        holder.fontText.setTextColor(AppColors.getColor(context, selectedPosition == position ? R.color.colorAccent : R.color.white));

        Typeface typeface = null;
        // Row 0 always previews in Typeface.DEFAULT; other rows load from font_path, and if that
        // returns null the view keeps whatever typeface it already had.
        if (position == 0) {
            typeface = Typeface.DEFAULT;
        } else {
            typeface = TypefaceLoader.createTypeface(context, true, font.font_path, 0);
        }

        if (typeface != null) {
            holder.fontText.setTypeface(typeface);
        }

        holder.background.setBackgroundResource(selectedPosition == position ? R.drawable.bg_font_press : R.drawable.bg_font_normal);

        // A font counts as locked only when it is flagged watch_ad and WatchedAdManager still
        // reports its path as locked; unflagged fonts never show the badge.
        boolean isLocked = font.watch_ad && WatchedAdManager.getInstance().isLocked(context, font.font_path);
        holder.watchAdBadge.setVisibility(isLocked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A full bind runs on every call; when the payloads carry SELECTION_PAYLOAD the colors and
        // background are then set again, and any exception falls back to another full bind.
        onBindViewHolder(holder, position);

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                if (payloads.contains(SELECTION_PAYLOAD)) {
                    holder.fontText.setTextColor(AppColors.getColor(context, selectedPosition == position ? R.color.colorAccent : R.color.white));
                    holder.background.setBackgroundResource(selectedPosition == position ? R.drawable.bg_font_press : R.drawable.bg_font_normal);
                }

            } catch (Exception e) {
                onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /**
     * Always updates selectedPosition, but redraws only when isNotfiy is true and only rows inside
     * the list, and unlike selectItem it never calls the listener. Example: with 4 fonts and
     * selectedPosition 2, setSelection(5, true) redraws row 2 only.
     */
    public void setSelection(int position, boolean isNotfiy) {
        int prePos = selectedPosition;
        selectedPosition = position;
        if (isNotfiy) {
            if (prePos >= 0 && prePos < fonts.size()) {
                notifyItemChanged(prePos, SELECTION_PAYLOAD);
            }

            if (position >= 0 && position < fonts.size()) {
                notifyItemChanged(position, SELECTION_PAYLOAD);
            }
        }
    }

    public FontAdapter2 setListener(OnFontSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnFontSelectedListener {
        void onFontSelected(ListTextFont font, int position);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView fontText;
        public TextView nameText;
        public View background;
        public View watchAdBadge;

        /**
         * Per-holder state for one unlock flow: set when the dialog opens, flipped by
         * onUserEarnedReward and cleared when the ad closes or fails to show.
         */
        public boolean rewardEarned = false;
        public int pendingPositionToUnlockFont = RecyclerView.NO_POSITION;

        public FontViewHolder(@NonNull View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.tv_font);
            nameText = itemView.findViewById(R.id.tv_name);
            background = itemView.findViewById(R.id.layout_bg);
            watchAdBadge = itemView.findViewById(R.id.layout_watch_ad);

            background.setOnClickListener(this);
            watchAdBadge.setOnClickListener(this);
        }

        /**
         * Out-of-range positions are ignored entirely; otherwise both the new and previous rows
         * are redrawn with SELECTION_PAYLOAD before the listener hears of the new font.
         */
        public final void selectItem(int position) {
            if (position >= 0 && position < fonts.size()) {
                int prePos = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(position, SELECTION_PAYLOAD);
                if (prePos >= 0 && prePos < fonts.size()) {
                    notifyItemChanged(prePos, SELECTION_PAYLOAD);
                }

                if (listener != null) {
                    listener.onFontSelected(fonts.get(position), position);
                }
            }
        }

        public final void unlockFont(int position) {
            if (position < 0 || position >= fonts.size()) {
                return;
            }

            ListTextFont font = fonts.get(position);
            if (font == null) {
                return;
            }

            // Reset before showing the dialog so state left from an earlier flow cannot unlock the
            // wrong font.
            rewardEarned = false;
            pendingPositionToUnlockFont = position;

            // The context must be an Activity for the cast to succeed.
            new WatchAdDialog((Activity) context, font.font_path, true, new MyAd.ShowRewardCallback() {
                @Override
                public void onAdClosed() {
                    // Closing the ad without a prior onUserEarnedReward unlocks nothing and only
                    // resets the state below.
                    if (rewardEarned) {
                        // mark the font as unlocked
                        if (pendingPositionToUnlockFont >= 0 && pendingPositionToUnlockFont < fonts.size()) {
                            WatchedAdManager.getInstance().unlock(context, fonts.get(pendingPositionToUnlockFont).font_path);

                            // Subscribers on the default EventBus receive this plain string as the
                            // event.
                            EventBus.getDefault().post("EVENT_BUS_UPDATE_WATCHED_AD_FONT");
                        }

                        // Also select this font:
                        selectItem(pendingPositionToUnlockFont);
                    }

                    rewardEarned = false;
                    pendingPositionToUnlockFont = RecyclerView.NO_POSITION;
                }

                @Override
                public void onUserEarnedReward() {
                    rewardEarned = true;
                }

                @Override
                public void onRewardedAdFailedToShow() {
                    rewardEarned = false;
                    pendingPositionToUnlockFont = RecyclerView.NO_POSITION;

                    // A failed ad leaves the font locked and only shows a toast.
                    Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                }
            }).show();
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // Taps on a holder with no adapter position, which is negative, are dropped.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }

            // The background selects the font and the badge starts the unlock flow; other ids are
            // ignored.
            switch (v.getId()) {
                case R.id.layout_bg:
                    selectItem(position);
                    break;

                case R.id.layout_watch_ad:
                    unlockFont(position);
                    break;

                default:
                    break;
            }
        }
    }
}
