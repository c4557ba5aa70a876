/*
 * Shows template thumbnails from the app's assets, each resized to its template's aspect ratio. A
 * watch-ad badge appears on templates flagged watch_ad that WatchedAdManager reports as locked.
 * The adapter keeps no selection: a thumbnail tap, or a rewarded ad that completes, passes the
 * ListTemplate to the listener through dispatchSelection. WatchAdDialog's callback unlocks a
 * template by thumb_path only when a reward was earned before the ad closed, then refreshes its
 * badge through PAYLOAD_WATCHED_AD.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.template.ListTemplate;
import com.hstech.photocollagemaker.R;

import ads.WatchAdDialog;
import app.manager.WatchedAdManager;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    public interface TemplateListener {
        void onTemplateSelected(ListTemplate template);
    }

    // Payload that refreshes only the watch-ad badge of an item
    public static final String PAYLOAD_WATCHED_AD = "UPDATE_WATCHED_AD";

    public Context context;
    public List<ListTemplate> templates;
    public TemplateListener listener = null;

    public TemplateAdapter(Context context, List<ListTemplate> templates) {
        this.context = context;
        this.templates = templates;
    }

    public TemplateAdapter setListener(TemplateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sets the view height from the measured width and the template's ratio. For example, width
     * 300 with a 600x900 template gives 300*900/600 = 450, and integer division drops any
     * remainder. A zero template width or any other exception is caught and logged, and the rest
     * of this item's binding is skipped.
     */
    private void bindThumbnail(TemplateViewHolder holder, ListTemplate template) {
        try {
            ViewGroup.LayoutParams params = holder.thumbView.getLayoutParams();
            params.height = holder.thumbView.getWidth() * template.height / template.width;
            holder.thumbView.setLayoutParams(params);

            // thumb_path also serves as the key for WatchedAdManager below.
            String fullPath = "file:///android_asset/" + Uri.parse(template.thumb_path);
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide
                    .with(context)
                    .asBitmap()
                    .error(R.drawable.ic_no_image))
                    .load(TextUtils.isEmpty(fullPath) ? Integer.valueOf(R.drawable.ic_no_image) : fullPath)
                    .into(holder.thumbView);

            boolean showWatchAd = template.watch_ad && WatchedAdManager.getInstance().isLocked(context, template.thumb_path);
            holder.watchAdLayout.setVisibility(showWatchAd ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new TemplateViewHolder(inflater.inflate(R.layout.template_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        final ListTemplate template = templates.get(position);
        // A null entry returns without touching the views.
        if (template == null) {
            return;
        }
        // Posting defers the binding until the view has been laid out, so getWidth in
        // bindThumbnail returns the real width rather than 0 on a first bind.
        holder.thumbView.post(() -> bindThumbnail(holder, template));
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise only the badge is recomputed, and a
        // payload other than PAYLOAD_WATCHED_AD changes nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        try {
            ListTemplate template = templates.get(position);
            if (payloads.contains(PAYLOAD_WATCHED_AD)) {
                boolean showWatchAd = template.watch_ad && WatchedAdManager.getInstance().isLocked(context, template.thumb_path);
                holder.watchAdLayout.setVisibility(showWatchAd ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            // A failure falls back to the full bind, which ignores null entries.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbView;
        public View watchAdLayout;
        /**
         * rewardPending becomes true only in onUserEarnedReward. pendingPosition holds the index
         * the dialog was opened for, or -1 when idle.
         */
        public boolean rewardPending = false;
        public int pendingPosition = -1;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            watchAdLayout = itemView.findViewById(R.id.layout_watch_ad);
            thumbView.setOnClickListener(this);
            watchAdLayout.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A negative adapter position means the item has no current slot, so the click is
            // ignored.
            if (position < 0) {
                return;
            }
            switch (view.getId()) {
                case R.id.img_thumb:
                    dispatchSelection(position);
                    break;
                case R.id.layout_watch_ad:
                    startRewardAd(position);
                    break;
            }
        }

        public final void startRewardAd(int position) {
            if (position < 0 || position >= templates.size()) {
                return;
            }
            ListTemplate template = templates.get(position);
            if (template == null) {
                return;
            }
            rewardPending = false;
            pendingPosition = position;
            // context must be an Activity or the cast throws. Closing the ad without an earned
            // reward only resets the pending state.
            new WatchAdDialog((Activity) context, template.thumb_path, new MyAd.ShowRewardCallback() {
                @Override
                public void onAdClosed() {
                    if (rewardPending) {
                        // Unlock, badge refresh and selection all happen only when the stored
                        // index is still inside the current list.
                        if (pendingPosition >= 0 && pendingPosition < TemplateAdapter.this.templates.size()) {
                            WatchedAdManager.getInstance().unlock(
                                    TemplateAdapter.this.context,
                                    TemplateAdapter.this.templates.get(pendingPosition).thumb_path);
                            TemplateAdapter.this.notifyItemChanged(pendingPosition, PAYLOAD_WATCHED_AD);
                            dispatchSelection(pendingPosition);
                        }
                    }
                    rewardPending = false;
                    pendingPosition = -1;
                }

                @Override
                public void onUserEarnedReward() {
                    rewardPending = true;
                }

                @Override
                public void onRewardedAdFailedToShow() {
                    // A failed ad cancels the pending unlock and leaves the template locked.
                    rewardPending = false;
                    pendingPosition = -1;
                    Toast.makeText(context, context.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                }
            }).show();
        }

        /**
         * The position is used as given. onClick passes a non-negative adapter position, and
         * onAdClosed passes an index already checked against the list.
         */
        public final void dispatchSelection(int position) {
            ListTemplate template = templates.get(position);
            if (listener != null) {
                listener.onTemplateSelected(template);
            }
        }
    }
}
