/*
 * Shows a horizontal strip of collage templates, limited to the category whose image count matches
 * the one passed in at creation, and highlights the template whose SVG path matches the given
 * path. Templates come from WatchedAdManager's cached category list when it is non-empty;
 * otherwise CollageUtil loads them on an io thread and delivers them on the main thread. Both
 * paths end in applyCollages, which refills the shared collages list that the adapter reads. The
 * adapter and its view holders read and write the fragment's selectedIndex directly. Tapping a
 * locked template's watch-ad badge opens a rewarded-ad dialog, and the template is only unlocked
 * and selected after the ad closes with a reward earned.
 */
package app.collage.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseCallbackFragment;

import ads.WatchAdDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.collage.CategoryCollage;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;
import com.zenbetix.photocollagemaker.ui.view.SvgImageView;
import com.zenbetix.photocollagemaker.util.CollageUtil;
import com.hstech.photocollagemaker.R;

import io.reactivex.disposables.Disposable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.manager.WatchedAdManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

/**
 * Taps on a template are reported through OnCollageSelectListener; the inherited listener field is
 * used throughout as the Android context.
 */
public class CollageListFragment extends BaseCallbackFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String EXTRA_SVG_PATH_KEY = "EXTRA_SVG_PATH";
    public static final String EXTRA_IMG_CNT_KEY = "EXTRA_IMG_CNT";
    public RecyclerView recyclerView;
    public CollageAdapter adapter;
    /**
     * Stays empty until arguments supply a path; while empty, scrollToSelected does nothing.
     */
    public String svgPath = "";
    /**
     * Defaults to 0, so the first template is highlighted when no path matches.
     */
    public int selectedIndex = 0;
    public int imgCount = 0;
    public Disposable disposable;
    /**
     * Cleared and refilled in place rather than replaced, so the adapter always reads this same
     * list.
     */
    public List<ListCollage> collages = new ArrayList<>();

    public static CollageListFragment newInstance(String svgPath, int imgCount) {
        CollageListFragment fragment = new CollageListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_SVG_PATH_KEY, svgPath);
        arguments.putInt(EXTRA_IMG_CNT_KEY, imgCount);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString can yield null when the key is absent; scrollToSelected treats null like an
        // empty path.
        if (getArguments() != null) {
            svgPath = getArguments().getString(EXTRA_SVG_PATH_KEY);
            imgCount = getArguments().getInt(EXTRA_IMG_CNT_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public interface OnCollageSelectListener {
        void onCollageSelected(ListCollage collage, int position);
    }

    public OnCollageSelectListener onCollageSelectListener = null;

    public CollageListFragment setOnCollageSelectListener(OnCollageSelectListener listener) {
        this.onCollageSelectListener = listener;
        return this;
    }

    /**
     * The adapter is created before loadCollages runs, because cached data is applied
     * synchronously and applyCollages notifies the adapter straight away.
     */
    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new CollageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(listener, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        loadCollages();
    }

    /**
     * The cache is consulted twice per call; an empty or null cache falls through to a background
     * load whose errors are only printed.
     */
    public final void loadCollages() {
        if (WatchedAdManager.getInstance().getListCategoryCollage() != null
                && WatchedAdManager.getInstance().getListCategoryCollage().size() > 0) {
            applyCollages(WatchedAdManager.getInstance().getListCategoryCollage());
        } else {
            // Load the templates in the background and apply them on the main thread
            disposable = Observable.fromCallable(() -> CollageUtil.getListCollage(listener))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCollagesLoaded, Throwable::printStackTrace);
        }
    }

    /**
     * After the single emitted list is applied, the subscription is disposed.
     */
    private void onCollagesLoaded(List<CategoryCollage> listCategoryCollage) {
        applyCollages(listCategoryCollage);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Sets selectedIndex to the first entry whose svg_path equals svgPath. For paths [a, b, c] and
     * svgPath b, selectedIndex becomes 1 and the list scrolls there. The search stops early at a
     * null entry or one with an empty path. If nothing matches, selectedIndex keeps its earlier
     * value.
     */
    public final void scrollToSelected() {
        try {
            if (TextUtils.isEmpty(svgPath)) {
                return;
            }
            for (int i = 0; i < collages.size(); i++) {
                ListCollage collage =  collages.get(i);
                if (collage == null) {
                    return;
                }
                if (TextUtils.isEmpty(collage.svg_path)) {
                    return;
                }
                if (collage.svg_path.equals(svgPath)) {
                    selectedIndex = i;
                    break;
                }
            }
            // The bounds check guards against an index left over from an earlier, longer list.
            if (selectedIndex >= 0 && selectedIndex < collages.size()) {
                // Bring the selected template into view
                recyclerView.scrollToPosition(selectedIndex);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Takes only the first category whose img_cnt equals imgCount. For example, with imgCount 3
     * the category with img_cnt 3 fills the list. Null, empty or unmatched input leaves collages
     * and the selection untouched.
     */
    public final void applyCollages(List<CategoryCollage> listCategoryCollage) {
        if (listCategoryCollage == null || listCategoryCollage.size() == 0) {
            return;
        }
        for (int i = 0; i < listCategoryCollage.size(); i++) {
            CategoryCollage categoryCollage = listCategoryCollage.get(i);
            if (categoryCollage.img_cnt == imgCount) {
                collages.clear();
                collages.addAll(categoryCollage.list_collage);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                scrollToSelected();
                break;
            }
        }
    }

    /**
     * Inner class, so it works directly on the fragment's collages, selectedIndex and context.
     */
    public class CollageAdapter  extends RecyclerView.Adapter<CollageAdapter.CollageViewHolder>{
        /**
         * Partial-update payload that tells the three-argument onBindViewHolder to refresh only
         * the watch-ad badge.
         */
        public static final String WATCHED_AD_UPDATE_KEY = "UPDATE_WATCHED_AD";

        @NonNull
        @Override
        public CollageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            return new CollageViewHolder(inflater.inflate(R.layout.layout_item, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull CollageViewHolder holder, int position) {
            ListCollage item = collages.get(position);
            if (item == null) {
                return;
            }
            // The styling runs in a posted task, so the selected or unselected colours use the
            // holder's adapter position at the moment the task runs.
            holder.svgImageView.post(() -> {
                // Templates flagged is_bg_color get a white fill when selected and a dark fill
                // otherwise; the rest get colour 0.
                if (item.is_bg_color) {
                    holder.svgImageView.setBgColor(ContextCompat.getColor(listener,
                            holder.getAdapterPosition() == selectedIndex ? R.color.white : R.color.colorBgTemplateDark));
                } else {
                    holder.svgImageView.setBgColor(0);
                }
                holder.svgImageView.setColor(ContextCompat.getColor(listener, R.color.colorTemplateDark));
                holder.svgImageView.setStrokeColor(ContextCompat.getColor(listener,
                        holder.getAdapterPosition() == selectedIndex ? R.color.white : R.color.colorStrokeTemplateDark));
                holder.svgImageView.setStrokeWidthPaint(getResources().getDimension(R.dimen._2sdp));
                holder.svgImageView.setItem(item.svg_item);
                holder.svgImageView.invalidate();
            });
            holder.selectedView.setVisibility(holder.getAdapterPosition() == selectedIndex ? View.VISIBLE : View.GONE);
            // The badge shows only when the template is marked watch_ad and the manager still
            // reports an ad as needed for its path, so once saveWatchedAd has run for that path
            // the badge hides on the next bind.
            boolean needWatchAd = item.watch_ad && WatchedAdManager.getInstance().needWatchAd(listener, item.svg_path);
            holder.watchAdView.setVisibility(needWatchAd ? View.VISIBLE : View.GONE);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull CollageViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full rebind; the payload branch leaves the SVG drawing
            // and selection marker as they are.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                try {
                    ListCollage item = collages.get(position);
                    // Only refresh the watch-ad badge for this payload
                    if (payloads.contains(WATCHED_AD_UPDATE_KEY)) {
                        boolean needWatchAd = item.watch_ad && WatchedAdManager.getInstance().needWatchAd(listener, item.svg_path);
                        holder.watchAdView.setVisibility(needWatchAd ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception exception) {
                    onBindViewHolder(holder, position);
                }
            }
        }

        @Override
        public int getItemCount() {
            return collages.size();
        }

        public class CollageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public SvgImageView svgImageView;
            public View selectedView;
            public View watchAdView;
            /**
             * rewarded and pendingPosition carry state between the dialog's callbacks; both are
             * reset after a failure or after the ad closes.
             */
            public boolean rewarded = false;
            public int pendingPosition = -1;

            public CollageViewHolder(@NonNull View itemView) {
                super(itemView);
                svgImageView = itemView.findViewById(R.id.svg_img_view);
                selectedView = itemView.findViewById(R.id.view_selected);
                watchAdView = itemView.findViewById(R.id.layout_watch_ad);
                svgImageView.setOnClickListener(this);
                watchAdView.setOnClickListener(this);
            }

            /**
             * The new index is notified before the old one, and the old one only when it is still
             * inside the list, so both rows redraw their highlight. The selection listener then
             * receives the template at the new index.
             */
            public final void selectItem(int index) {
                int oldSelectedIndex = selectedIndex;
                selectedIndex = index;
                CollageAdapter.this.notifyItemChanged(index);
                if (oldSelectedIndex >= 0 && oldSelectedIndex < collages.size()) {
                    CollageAdapter.this.notifyItemChanged(oldSelectedIndex);
                }
                if (onCollageSelectListener != null) {
                    onCollageSelectListener.onCollageSelected(collages.get(index), index);
                }
            }

            /**
             * Out-of-range indexes and null items return without opening the dialog.
             */
            public final void showRewardedAd(int index) {
                if (index < 0 || index >= collages.size()) {
                    return;
                }
                ListCollage item = collages.get(index);
                if (item == null) {
                    return;
                }
                rewarded = false;
                pendingPosition = index;
                // The three callbacks run in this order: onUserEarnedReward may set rewarded, then
                // onAdClosed acts on it; onRewardedAdFailedToShow clears the pending state and
                // shows a toast instead.
                WatchAdDialog dialog = new WatchAdDialog(listener, item, new MyAd.ShowRewardCallback() {
                    @Override
                    public void onUserEarnedReward() {
                        rewarded = true;
                    }

                    @Override
                    public void onRewardedAdFailedToShow() {
                        rewarded = false;
                        pendingPosition = -1;
                        Toast.makeText(listener, listener.getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdClosed() {
                        // Unlock and select the template only when the reward was earned
                        if (rewarded) {
                            // The template is recorded as watched and its badge refreshed through
                            // the payload before selectItem, so the newly selected row already
                            // shows as unlocked.
                            if (pendingPosition >= 0 && pendingPosition < collages.size()) {
                                WatchedAdManager.getInstance().saveWatchedAd(listener, collages.get(pendingPosition).svg_path);
                                CollageAdapter.this.notifyItemChanged(pendingPosition, WATCHED_AD_UPDATE_KEY);
                            }
                            selectItem(pendingPosition);
                        }
                        // The state is reset whether or not a reward was earned, so a later close
                        // without a reward cannot reuse an old index.
                        rewarded = false;
                        pendingPosition = -1;
                    }
                });
                dialog.show();
            }

            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 when the holder has no current position, for
                // example while it is being removed, so such taps are ignored.
                int index = getAdapterPosition();
                if (index < 0) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.svg_img_view:
                        selectItem(index);
                        break;
                    case R.id.layout_watch_ad:
                        showRewardedAd(index);
                        break;
                }
            }
        }
    }
}
