/*
 * Shows a horizontal strip of filter thumbnails for one source image and reports which filter the
 * user picks. When the view is created, initViews builds the list and starts loadFilterPreviews.
 * That method makes a small preview bitmap on an IO thread, then applyLoadedPreview fills the
 * filter list on the main thread, with an "Original" entry at position 0, and refreshes the
 * adapter. Binding a row renders its thumbnail from the shared preview through a FilterJob and
 * caches it by position so later binds reuse it. applyPreview swaps in a new preview, empties that
 * cache and moves the selection; taps reach selectItem, which updates selectedIndex and calls the
 * FilterListener.
 */
package app.collage.filter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.manager.WatchedAdManager;
import app.ui.base.BaseCallbackFragment;
import editor.cache.BitmapCache;
import app.collage.task.FilterJob;

import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.bean.filter.ListFilter;
import com.zenbetix.photocollagemaker.util.AppUtil;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.FiltersUtil;
import com.zenbetix.photocollagemaker.util.PlatformUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FilterFragment2 extends BaseCallbackFragment {
    /**
     * Cache keys are this prefix plus the adapter position, so a key stays valid only while the
     * filter list keeps the same order.
     */
    public static final String POSITION_KEY_PREFIX = "POS_";
    public RecyclerView recyclerView;
    public FilterAdapter adapter;
    public Bitmap sourceBitmap;
    /**
     * Counts adapter positions, where 0 is the "Original" entry, so filter n of the loaded list
     * sits at position n + 1.
     */
    public int selectedIndex = 0;
    /**
     * Downscaled image that every FilterJob renders from; applyPreview releases the old one when
     * it replaces it, and onDestroyView releases the current one.
     */
    public Bitmap previewBitmap = null;

    public List<ListFilter> filters = new ArrayList<>();
    /**
     * Created in initViews, before the adapter can bind, and cleared whenever previewBitmap
     * changes, because its thumbnails were rendered from the old preview.
     */
    public BitmapCache bitmapCache = null;
    /**
     * Filled on the background thread only when WatchedAdManager has no filters, then cleared once
     * its entries are copied into filters.
     */
    public List<ListFilter> defaultFilters = new ArrayList<>();
    public FilterListener filterListener = null;
    /**
     * Holds the subscription from loadFilterPreviews so applyLoadedPreview can dispose of it after
     * the single result arrives.
     */
    public io.reactivex.disposables.Disposable disposable;

    /**
     * Sets the fields directly rather than through arguments, so callers chain setListener on the
     * returned fragment before showing it.
     */
    public static FilterFragment2 newInstance(int selectedIndex, Bitmap sourceBitmap) {
        final FilterFragment2 fragment = new FilterFragment2();
        fragment.selectedIndex = selectedIndex;
        fragment.sourceBitmap = sourceBitmap;
        return fragment;
    }

    @SuppressLint("CheckResult")
    public final void loadFilterPreviews() {
        // The callable runs on Schedulers.io() and its result is delivered on the Android main
        // thread, so only applyLoadedPreview touches the list and the views.
        disposable = io.reactivex.Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                if (WatchedAdManager.getInstance().getFilters() == null || WatchedAdManager.getInstance().getFilters().size() == 0) {
                    defaultFilters = FiltersUtil.getListFilter(listener);
                }

                Bitmap preview = null;
                if (sourceBitmap != null) {
                    // The copy is mutable ARGB_8888, so later scaling and filtering never act on
                    // the caller's bitmap.
                    preview = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    int width = preview.getWidth();
                    int height = preview.getHeight();
                    // The limit is 150 px when the first value of the screen resolution is below
                    // 1080, otherwise 300 px.
                    int maxPreviewSize = PlatformUtil.getScreenResolution(listener)[0] < 1080 ? 150 : 300;
                    // Downscale so the longer side fits the thumbnail size
                    if (width > maxPreviewSize || height > maxPreviewSize) {
                        // Width is tested first: with a limit of 300, a 1200x800 image takes this
                        // branch, and height becomes 800 * 300 / 1200 = 200, giving 300x200. Only
                        // when width is within the limit does height drive the scale.
                        if (width > maxPreviewSize) {
                            height = (int) (height * ((float) maxPreviewSize / width));
                            width = maxPreviewSize;
                        } else {
                            width = (int) (width * ((float) maxPreviewSize / height));
                            height = maxPreviewSize;
                        }
                        preview = Bitmap.createScaledBitmap(preview, width, height, true);
                    }
                }

                if (preview == null) {
                    // With no source bitmap, a bundled asset image becomes the preview, so
                    // thumbnails can still be rendered.
                    preview = BitmapHelper.loadBitmapFromAssets(listener, "ic_filter_default.jpg");
                }

                return preview;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(preview -> applyLoadedPreview(preview));
    }

    private void applyLoadedPreview(Bitmap preview) throws Exception {
        // The list is rebuilt from scratch: WatchedAdManager's filters win when non-empty, else
        // the defaults loaded on the background thread.
        filters.clear();
        if (WatchedAdManager.getInstance().getFilters() != null && WatchedAdManager.getInstance().getFilters().size() > 0) {
            filters.addAll(WatchedAdManager.getInstance().getFilters());
        } else {
            filters.addAll(defaultFilters);
        }

        // Inserting "Original" at index 0 shifts every loaded filter up by one, which matches how
        // onBindViewHolder and selectItem treat position 0.
        filters.add(0, ListFilter.getFilterOriginal());

        previewBitmap = preview;

        // Scrolls only when the index given to newInstance names an existing entry; otherwise the
        // list stays at its start.
        if (selectedIndex >= 0 && selectedIndex < filters.size()) {
            recyclerView.scrollToPosition(selectedIndex);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Safe to clear because filters already holds its own references to these entries.
        defaultFilters.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_tab_filter, container, false);
    }

    @Override
    public void onDestroyView() {
        // Frees the preview when the view goes away, while the cache still holds thumbnails
        // rendered from it.
        BitmapHelper.releaseBitmap(previewBitmap);
        if (bitmapCache != null) {
            bitmapCache.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        initViews(view);
    }

    /**
     * Maps a prefix, ignoring case, to a color resource id, and unknown prefixes map to
     * colorFilter7. The empty case returns Color.BLACK, a color value rather than a resource id,
     * so onBindViewHolder checks for an empty prefix itself before passing the result to
     * ContextCompat.getColor.
     */
    public final int getFilterColor(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return Color.BLACK;
        }

        if (prefix.equalsIgnoreCase("B")) {
            return R.color.colorFilter1;
        } else if (prefix.equalsIgnoreCase("LO")) {
            return R.color.colorFilter2;
        } else if (prefix.equalsIgnoreCase("AE")) {
            return R.color.colorFilter3;
        } else if (prefix.equalsIgnoreCase("V")) {
            return R.color.colorFilter4;
        } else if (prefix.equalsIgnoreCase("F")) {
            return R.color.colorFilter5;
        } else if (prefix.equalsIgnoreCase("BW")) {
            return R.color.colorFilter6;
        }

        return R.color.colorFilter7;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public FilterFragment2 setListener(FilterListener listener) {
        this.filterListener = listener;
        return this;
    }

    public final void initViews(View view) {
        // `listener` serves as the Context here and for the layout manager, Glide and color
        // lookups.
        bitmapCache = new BitmapCache(listener);

        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new FilterAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(listener, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // Loading starts only after the adapter is attached, so applyLoadedPreview can scroll and
        // refresh the list.
        loadFilterPreviews();
    }

    /**
     * A null preview keeps the current one, but the cache is still cleared and the selection still
     * moves.
     */
    public void applyPreview(int index, Bitmap preview) {
        if (preview != null) {
            int width = preview.getWidth();
            int height = preview.getHeight();
            int maxSize = PlatformUtil.getScreenResolution(listener)[0] < 1080 ? 150 : 300;
            // Downscale so the longer side fits the thumbnail size
            if (width > maxSize || height > maxSize) {
                if (width > maxSize) {
                    height = (int) (height * ((float) maxSize / width));
                    width = maxSize;
                } else {
                    width = (int) (width * ((float) maxSize / height));
                    height = maxSize;
                }
                preview = Bitmap.createScaledBitmap(preview, width, height, true);
            }

            // The old preview is released only after the new one is scaled, since
            // createScaledBitmap may read from it.
            BitmapHelper.releaseBitmap(previewBitmap);
            previewBitmap = preview;
        }

        if (bitmapCache != null) {
            bitmapCache.clear();
        }

        selectedIndex = index;
        // An index from 0 up to filters.size() inclusive is kept and scrolled to; any other value
        // resets the selection to 0 without scrolling.
        if (selectedIndex >= 0 && selectedIndex <= filters.size()) {
            recyclerView.scrollToPosition(selectedIndex);
        } else {
            selectedIndex = 0;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onFilterSelected receives the chosen filter's config and its adapter position, with an empty
     * config for "Original"; onFilterReselected fires when the already selected filter is tapped
     * again.
     */
    public interface FilterListener {
        void onFilterSelected(String filterConfig, int index);

        void onFilterReselected();
    }

    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        /**
         * Stores a finished thumbnail under "POS_" plus the position and shows it if the holder is
         * still bound to that position. Null results
         * from the filter job are ignored.
         */
        private void cacheAndShowThumbnail(FilterViewHolder holder, Bitmap thumbnail, int index) {
            if (thumbnail == null) {
                return;
            }

            if (index >= 0 && index <= filters.size()) {
                bitmapCache.put(POSITION_KEY_PREFIX + index, thumbnail);
                // By the time the job finishes, the holder may have been recycled for another row;
                // the thumbnail is still cached but shown only if the position matches.
                if (holder.getAdapterPosition() == index) {
                    Glide.with(listener)
                            .load(thumbnail)
                            .into(holder.thumbnailView);
                }
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            // Position 0 never reads filters.get(0) for display: it always shows the no-image
            // thumbnail and the ic_none icon, and it hides the name, color strip, selection marker
            // and ad overlay.
            if (position == 0) {
                holder.nameView.setText("Original");

                Glide.with(listener)
                        .load(R.drawable.ic_no_image)
                        .into(holder.thumbnailView);

                holder.iconView.setVisibility(View.VISIBLE);
                holder.selectedMarker.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                holder.colorView.setBackgroundColor(Color.BLACK);
                holder.colorView.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.ic_none);
                holder.watchAdView.setVisibility(View.GONE);
                return;
            }

            final ListFilter filter = filters.get(position);
            // The ad overlay shows only for filters flagged watch_ad that WatchedAdManager still
            // reports as locked for this config.
            final boolean shouldWatchAd = filter.watch_ad && WatchedAdManager.getInstance().isLocked(listener, filter.filter_config);
            holder.watchAdView.setVisibility(shouldWatchAd ? View.VISIBLE : View.GONE);
            holder.colorView.setBackgroundColor(TextUtils.isEmpty(filter.prefix) ? Color.BLACK : androidx.core.content.ContextCompat.getColor(listener, getFilterColor(filter.prefix)));
            holder.nameView.setText(filter.prefix + "-" + filter.name);
            // The selected row swaps its name and color strip for the adjust icon and the
            // selection marker.
            holder.iconView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
            holder.iconView.setImageResource(R.drawable.ic_adjust_press);
            holder.selectedMarker.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
            holder.nameView.setVisibility(selectedIndex == position ? View.GONE : View.VISIBLE);
            holder.colorView.setVisibility(selectedIndex == position ? View.GONE : View.VISIBLE);

            Bitmap cachedThumbnail = bitmapCache != null ? bitmapCache.get(POSITION_KEY_PREFIX + position) : null;
            if (cachedThumbnail != null) {
                Glide.with(listener)
                        .load(cachedThumbnail)
                        .into(holder.thumbnailView);
            } else {
                // No preview yet means loading has not finished; applyLoadedPreview calls
                // notifyDataSetChanged, which rebinds the row and starts the job then.
                if (previewBitmap == null) {
                    return;
                }

                final String filterConfig = filter.filter_config;
                if (TextUtils.isEmpty(filterConfig)) {
                    return;
                }

                // The position is passed into the job and handed back to the callback as the
                // index, which is how the result is matched to its holder.
                final FilterJob job = new FilterJob(filterConfig, previewBitmap, position, true);
                job.callback = (thumbnail, index) -> cacheAndShowThumbnail(holder, thumbnail, index);
                job.execute();
            }
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            return new FilterViewHolder(inflater.inflate(R.layout.filter_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView thumbnailView;
            public TextView nameView;
            public View selectedMarker;
            public ImageView iconView;
            public View colorView;
            public View watchAdView;

            public FilterViewHolder(@NonNull View itemView) {
                super(itemView);

                thumbnailView = itemView.findViewById(R.id.img_filter);
                nameView = itemView.findViewById(R.id.tv_name);
                selectedMarker = itemView.findViewById(R.id.view_selected);
                iconView = itemView.findViewById(R.id.img_icon);
                colorView = itemView.findViewById(R.id.view_color);
                watchAdView = itemView.findViewById(R.id.layout_watch_ad);

                thumbnailView.setOnClickListener(this);
                watchAdView.setOnClickListener(this);
            }

            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                // Taps within 300 ms of a previous one, as judged by AppUtil, are dropped.
                if (AppUtil.isMultiClick(300L)) {
                    return;
                }

                final int index = getAdapterPosition();
                // A negative adapter position means the holder is no longer bound to a row, so
                // there is nothing to select.
                if (index < 0) {
                    return;
                }

                // Both the thumbnail and the ad overlay lead to the same selection; no ad is
                // played here.
                switch (v.getId()) {
                    case R.id.img_filter:
                    case R.id.layout_watch_ad:
                        selectItem(index);
                        break;
                }
            }

            public final void selectItem(int index) {
                if (index < 0 || index >= filters.size()) {
                    return;
                }

                // Choosing "Original" always reports an empty config, but it neither changes
                // selectedIndex nor refreshes any row.
                if (index == 0) {
                    if (null != filterListener) {
                        filterListener.onFilterSelected("", index);
                    }
                } else {
                    FilterFragment2 fragment = getFragment();
                    int previousIndex = fragment.selectedIndex;
                    if (previousIndex == index) {
                        if (null != fragment.filterListener) {
                            fragment.filterListener.onFilterReselected();
                        }
                    } else {
                        fragment.selectedIndex = index;
                        // Both the new row and the previous row are refreshed so the selection
                        // marker moves from one to the other.
                        FilterAdapter.this.notifyItemChanged(index);
                        FilterAdapter.this.notifyItemChanged(previousIndex);
                        final String filterConfig = filters.get(index).filter_config;

                        if (null != filterListener) {
                            filterListener.onFilterSelected(filterConfig, index);
                        }
                    }
                }
            }
        }

        /**
         * Gives the nested view holder access to the fragment that owns this adapter; its
         * filterListener is the same field read directly above.
         */
        final FilterFragment2 getFragment() {
            return FilterFragment2.this;
        }
    }
}
