/*
 * Lists text fonts, draws each name in its own typeface, and locks some fonts behind a rewarded
 * ad. A full bind sets the name, typeface and lock state, while the payload bind refreshes only
 * the lock state after an unlock. In each row, the use button reports the font to the
 * FontListener. The watch-ad area opens a WatchAdDialog, whose callbacks unlock the font, refresh
 * the row and report the font with share set to true, but only if onUserEarnedReward fired before
 * onAdClosed.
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

import java.util.ArrayList;
import java.util.List;

import ads.WatchAdDialog;
import graphics.helper.TypefaceLoader;
import app.manager.WatchedAdManager;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CUSTOM = 1;
    /**
     * Payload sent with notifyItemChanged after an unlock, so the partial bind updates only lock
     * visibility and does not reload the typeface.
     */
    public static final String PAYLOAD_WATCHED_AD = "UPDATE_WATCHED_AD";

    private Context context;
    private List<ListTextFont> fonts;
    private FontListener listener = null;

    public FontAdapter(Context context, List<ListTextFont> stickers) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and the bounds checks in the holder
        // work without null tests.
        if (stickers == null) {
            this.fonts = new ArrayList<>();
        } else {
            this.fonts = stickers;
        }
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new FontViewHolder(layoutInflater.inflate(R.layout.store_font_item, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final FontViewHolder holder, int position) {
        ListTextFont item = fonts.get(position);
        if (item == null) return;

        holder.fontNameView.setText(item.font_name);

        Typeface typeface = null;
        // Row 0 always uses the system default typeface and loads no file. Every other row builds
        // its typeface from font_path, and a null result leaves the TextView with its current
        // typeface, which may come from a recycled row.
        if (position == 0) typeface = Typeface.DEFAULT;
        else
            typeface = TypefaceLoader.createTypeface(context, true, item.font_path, 0);

        if (typeface != null) holder.fontNameView.setTypeface(typeface);

        // A row is locked only when the font is marked watch_ad and the manager still reports its
        // font_path as locked. A locked row shows the watch-ad area in place of the use button, so
        // only one of the two is visible.
        boolean watch_ad = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.font_path);
        holder.watchAdLayout.setVisibility(watch_ad ? View.VISIBLE : View.GONE);
        holder.useButton.setVisibility(watch_ad ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onBindViewHolder(@NonNull final FontViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads this falls back to the full bind. Otherwise only PAYLOAD_WATCHED_AD is
        // handled, other payloads leave the row unchanged, and any exception retries with a full
        // bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                ListTextFont item = fonts.get(position);

                if (payloads.contains(PAYLOAD_WATCHED_AD)) {
                    boolean watch_ad = item.watch_ad && WatchedAdManager.getInstance().isLocked(context, item.font_path);
                    holder.watchAdLayout.setVisibility(watch_ad ? View.VISIBLE : View.GONE);
                    holder.useButton.setVisibility(watch_ad ? View.GONE : View.VISIBLE);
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

    public FontAdapter setListener(FontListener listener) {
        this.listener = listener;
        return this;
    }

    public interface FontListener {
        void onFontUse(ListTextFont stickers, boolean share);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView useButton;
        TextView fontNameView;
        View watchAdLayout;

        /**
         * Only onUserEarnedReward sets rewardPending, and pendingPosition records the row whose ad
         * is showing. Both reset to false and -1 once the ad closes or fails to show.
         */
        boolean rewardPending = false;
        int pendingPosition = -1;


        public FontViewHolder(@NonNull View itemView) {
            super(itemView);

            useButton = itemView.findViewById(R.id.tv_use);
            fontNameView = itemView.findViewById(R.id.tv_font);
            watchAdLayout = itemView.findViewById(R.id.layout_watch_ad);

            useButton.setOnClickListener(this);
            watchAdLayout.setOnClickListener(this);
        }

        /**
         * Out-of-range positions are ignored, so an index that has gone stale by the time an ad
         * callback arrives cannot throw.
         */
        private void applyFont(int position, boolean share) {
            if (position < 0 || position >= fonts.size()) {
                return;
            }

            ListTextFont item = fonts.get(position);
            if (listener != null) {
                listener.onFontUse(item, share);
            }
        }

        private void showRewardAd(int position) {
            if (position < 0 || position >= fonts.size()) {
                return;
            }

            ListTextFont item = fonts.get(position);
            if (item == null) return;

            rewardPending = false;
            pendingPosition = position;

            // The callback reads pendingPosition rather than position, and it unlocks only if the
            // reward came before the close, so closing the ad early leaves the font locked. The
            // unlock runs before notifyItemChanged so that the payload bind sees the new state;
            // the font is then applied with share set to true.
            WatchAdDialog dialog = new WatchAdDialog((Activity) context, item.font_path, true, new MyAd.ShowRewardCallback() {
                @Override
                public void onAdClosed() {
                    if (rewardPending && pendingPosition >= 0 && pendingPosition < fonts.size()) {
                        WatchedAdManager.getInstance().unlock(context, fonts.get(pendingPosition).font_path);
                        notifyItemChanged(pendingPosition, PAYLOAD_WATCHED_AD);
                        applyFont(pendingPosition, true);
                    }
                    rewardPending = false;
                    pendingPosition = -1;
                }

                @Override
                public void onRewardedAdFailedToShow() {
                    rewardPending = false;
                    pendingPosition = -1;
                    Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUserEarnedReward() {
                    rewardPending = true;
                }
            });

            dialog.show();
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // getAdapterPosition returns a negative value while the holder has no current adapter
            // position, and clicks in that state are dropped.
            int position = getAdapterPosition();
            if (position < 0) return;

            switch (v.getId()) {

                case R.id.tv_use:
                    applyFont(position, false);
                    break;

                case R.id.layout_watch_ad:
                    showRewardAd(position);
                    break;

                default:
                    break;
            }
        }
    }
}
