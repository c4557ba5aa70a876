/*
 * Lists portrait mask styles in a horizontal strip, lets the user pick one, and unlocks ad-gated
 * styles through a rewarded ad. setupRecycler attaches an empty StyleAdapter, then loadStyles
 * reads the style list from PortraitUtil off the main thread. showStyles puts a null "no style"
 * entry in front and highlights the first real style. Taps go to the view holder, which either
 * selects a row or starts the reward flow in showRewardAd; a selection reports the style's path,
 * or null for the empty entry, to the StyleSelectListener. Rows read the shared styles list and
 * selectedIndex, so both change together with an adapter notification.
 */
package portrait2;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.portrait.ListPortraitStyle;
import com.zenbetix.photocollagemaker.util.PortraitUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ads.WatchAdDialog;

import app.ui.base.BaseCallbackFragment;

import app.manager.WatchedAdManager;

import io.reactivex.Observable;

public class PortraitStyleFragment extends BaseCallbackFragment {

    /**
     * Final, so the adapter always reads the same instance. showStyles swaps its contents in
     * place, and index 0 holds null once loaded.
     */
    public final List<ListPortraitStyle> styles = new ArrayList<>();
    public io.reactivex.disposables.Disposable disposable;
    public StyleAdapter adapter;
    /**
     * Index into styles of the highlighted row; 0 is the empty entry.
     */
    public int selectedIndex = 0;
    public StyleSelectListener listener8 = null;

    public interface StyleSelectListener {
        void onStyleSelected(String maskName);
    }

    public final void loadStyles() {
        // getListStyle runs on an io thread and its result arrives on the main thread, where
        // adapter changes are allowed.
        disposable = Observable.fromCallable(new Callable<List<ListPortraitStyle>>() {
                    @Override
                    public List<ListPortraitStyle> call() {
                        return PortraitUtil.getListStyle(listener);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> onStylesLoaded(list));
    }

    public PortraitStyleFragment setOnStyleSelectedListener(StyleSelectListener listener) {
        this.listener8 = listener;
        return this;
    }

    public final void setupRecycler(View fragmentView) {
        RecyclerView recyclerView = fragmentView.findViewById(R.id.recycler_view);
        adapter = new StyleAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(listener, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        loadStyles();
    }

    /**
     * Shows the list, then disposes the finished subscription held in disposable.
     */
    private void onStylesLoaded(List<ListPortraitStyle> lists) throws Exception {
        showStyles(lists);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public final void showStyles(List<ListPortraitStyle> lists) {
        // A null or empty result leaves the current list and selection untouched.
        if (lists != null && lists.size() != 0) {
            try {
                styles.clear();
                styles.addAll(lists);
                // position 0 is the "no style" entry
                styles.add(0, null);
                // Highlights the first real style, but listener8 is not called here.
                selectedIndex = 1;
                if (adapter != null) adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portrait_style, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler(view);
    }

    public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {

        public static final String PAYLOAD_WATCHED_AD = "UPDATE_WATCHED_AD";
        public boolean pendingAd = false;
        public int pendingPosition = -1;

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull StyleViewHolder holder, int position) {
            try {
                // The entry at position 0 is null, so each read of icon below is guarded by
                // position != 0.
                ListPortraitStyle icon = styles.get(position);

                if (position != 0) {
                    String url = "file:///android_asset/" + Uri.parse(icon.path);
                    Glide.with(listener).asBitmap().load(url).override(300, 300).into(holder.imageStyle);
                    holder.imageStyle.setVisibility(View.VISIBLE);
                } else {
                    holder.imageStyle.setVisibility(View.GONE);
                }

                // INVISIBLE rather than GONE keeps the icon's space in the layout on style rows.
                holder.iconView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                holder.selectedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);

                // The manager is asked only about styles flagged watch_ad; other styles never show
                // the lock overlay.
                boolean isLocked = position != 0 && icon.watch_ad
                        && WatchedAdManager.getInstance().isLocked(listener, icon.path);
                holder.watchAdLayout.setVisibility(isLocked ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull StyleViewHolder holder, int position, @NonNull List<Object> payloads) {
            // With PAYLOAD_WATCHED_AD only the lock overlay is refreshed and the image is not
            // reloaded. At position 0 the null entry makes icon.watch_ad throw, and the catch
            // falls back to a full bind.
            if (payloads.isEmpty()) onBindViewHolder(holder, position);
            else {
                try {
                    ListPortraitStyle icon = styles.get(position);
                    if (payloads.contains(PAYLOAD_WATCHED_AD)) {
                        boolean isLocked = icon.watch_ad
                                && WatchedAdManager.getInstance().isLocked(listener, icon.path);
                        holder.watchAdLayout.setVisibility(position != 0 && isLocked ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    onBindViewHolder(holder, position);
                }
            }
        }

        @NonNull
        @Override
        public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.portrai_style_item, parent, false);
            return new StyleViewHolder(view);
        }

        public final void selectPosition(int position) {
            // Negative positions are ignored. The position must also be below styles.size(), since
            // styles.get below throws otherwise.
            if (position < 0) return;
            final int old = selectedIndex;
            selectedIndex = position;
            // Both the new and the previous row are rebound so the highlight moves; going from 1
            // to 3 redraws rows 3 and 1.
            notifyItemChanged(position);
            notifyItemChanged(old);

            ListPortraitStyle s = styles.get(position);
            // The empty entry reports null; any other row reports its asset path as the mask name.
            if (position == 0 || s == null) {
                if (listener8 != null) listener8.onStyleSelected(null);
            } else {
                if (listener8 != null) listener8.onStyleSelected(s.path);
            }
        }

        public final void showRewardAd(int position) {
            if (position >= 0 && position < styles.size()) {
                final ListPortraitStyle item = styles.get(position);
                if (item == null) return;

                // The reward flag is reset and the target row remembered, because the callback
                // learns the outcome only later.
                pendingAd = false;
                pendingPosition = position;
                WatchAdDialog dialog = new WatchAdDialog(true, listener, item.path, new MyAd.ShowRewardCallback() {
                    @Override
                    public void onUserEarnedReward() {
                        pendingAd = true;
                    }

                    @Override
                    public void onAdClosed() {
                        if (pendingAd) {
                            // The range is checked again because styles may have been reloaded
                            // while the ad was showing.
                            if (pendingPosition >= 0 && pendingPosition < styles.size()) {
                                // Marking the style watched before the payload rebind lets the
                                // rebind's isLocked query see it unlocked, so the overlay hides.
                                WatchedAdManager.getInstance().markWatched(listener, styles.get(pendingPosition).path);
                                notifyItemChanged(pendingPosition, PAYLOAD_WATCHED_AD);
                            }
                            selectPosition(pendingPosition);
                        }
                        // Cleared whether or not a reward was earned, so an ad closed without a
                        // reward leaves the style locked and unselected.
                        pendingAd = false;
                        pendingPosition = -1;
                    }

                    @Override
                    public void onRewardedAdFailedToShow() {
                        pendingAd = false;
                        pendingPosition = -1;
                        Toast.makeText(listener, getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.show();
            }
        }

        @Override
        public int getItemCount() {
            // Counts the null entry, so a loaded list of N styles shows N + 1 rows.
            return styles.size();
        }

        public class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ImageFilterView imageThumb;
            public ImageFilterView imageStyle;
            public ImageView iconView;
            public View selectedView;
            public View watchAdLayout;

            public StyleViewHolder(@NonNull View itemView) {
                super(itemView);
                imageStyle = itemView.findViewById(R.id.img_style);
                imageThumb = itemView.findViewById(R.id.img_thumb);
                iconView = itemView.findViewById(R.id.img_icon);
                selectedView = itemView.findViewById(R.id.view_selected);
                watchAdLayout = itemView.findViewById(R.id.layout_watch_ad);
                // The thumbnail area and the lock overlay share one click handler, which tells
                // them apart by view id.
                itemView.findViewById(R.id.layout_thumb).setOnClickListener(this);
                watchAdLayout.setOnClickListener(this);
            }

            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // getAdapterPosition returns -1 when the holder has no current adapter position.
                // Tapping the row that is already selected does nothing, including its overlay.
                if (position < 0 || selectedIndex == position) return;
                switch (v.getId()) {
                    case R.id.layout_thumb:
                        selectPosition(position);
                        break;
                    case R.id.layout_watch_ad:
                        // A locked row starts the reward flow instead of selecting; the row is
                        // selected only after a rewarded close.
                        showRewardAd(position);
                        break;
                }
            }
        }
    }
}
