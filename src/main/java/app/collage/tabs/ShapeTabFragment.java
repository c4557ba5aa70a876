/*
 * Shows a horizontal strip of shape thumbnails from the app's assets, headed by a "no shape"
 * entry. It reports the picked shape's asset path, or null for none, to OnShapeSelectedListener.
 * initViews attaches ShapeAdapter first and then loads the shapes on the io scheduler;
 * updateShapes refills the shared list on the main thread and notifies the adapter. Shapes flagged
 * watch_ad and still locked in WatchedAdManager show an overlay, and tapping it opens
 * WatchAdDialog. The shape is unlocked and selected only when the reward was earned and the ad
 * then closes.
 */
package app.collage.tabs;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.shape.ListShape;
import com.zenbetix.photocollagemaker.util.CutoutUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ads.WatchAdDialog;
import app.ui.base.BaseCallbackFragment;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.manager.WatchedAdManager;

public class ShapeTabFragment extends BaseCallbackFragment {
    public final List<ListShape> shapes = new ArrayList<>();
    /**
     * Starts at 0, the "no shape" entry, so that entry is highlighted before any tap.
     * onBindViewHolder compares each position against it.
     */
    public int selectedIndex = 0;
    public ShapeAdapter shapeAdapter;
    public OnShapeSelectedListener listener = null;
    public Disposable disposable;


    public final void loadShapes() {
        // getListShape runs on the io scheduler, and updateShapes runs on the main thread, where
        // the adapter's list is touched.
        Observable<List<ListShape>> observable = Observable.fromCallable(() -> CutoutUtil.getListShape(activity));
        disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateShapes);
    }

    private void updateShapes(List<ListShape> list) throws Exception {
        shapes.clear();
        // The adapter reads shapes directly, so the list is changed in place and
        // notifyDataSetChanged redraws every row.
        shapes.addAll(list);
        // index 0 is the "no shape" entry
        shapes.add(0, null);
        if (shapeAdapter != null) shapeAdapter.notifyDataSetChanged();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public ShapeTabFragment setListener(OnShapeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The adapter is attached before loading, so it shows an empty strip until updateShapes fills
     * the list.
     */
    public final void initViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        shapeAdapter = new ShapeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(shapeAdapter);
        loadShapes();
    }

    public interface OnShapeSelectedListener {
        void onShapeSelected(String shapePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shape, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
        @NonNull
        @Override
        public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            return new ShapeViewHolder(inflater.inflate(R.layout.shape_item, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ShapeViewHolder holder, int position) {
            try {
                ListShape shape = shapes.get(position);
                if (position != 0 && shape != null) {
                    String url = "file:///android_asset/" + Uri.parse(shape.path);
                    Glide.with(activity)
                            .asBitmap().load(url)
                            .into(holder.thumbView);

                    // The overlay shows only when the shape is flagged watch_ad and
                    // WatchedAdManager still reports its path as locked. Otherwise it is set to
                    // GONE explicitly, because holders are reused across rows.
                    boolean watchAd = false;
                    if (shape.watch_ad) {
                        boolean locked = WatchedAdManager.getInstance().isLocked(activity, shape.path);
                        if (locked) {
                            watchAd = true;
                        }
                    }
                    holder.watchAdView.setVisibility(watchAd ? View.VISIBLE : View.GONE);
                } else {
                    Glide.with(activity).load(R.drawable.ic_no_image).into(holder.thumbView);
                    holder.watchAdView.setVisibility(View.GONE);
                }
                // INVISIBLE hides the none icon on other rows while still keeping its space in the
                // layout.
                holder.noneView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                holder.selectedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return shapes.size();
        }

        public class ShapeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView thumbView;
            public View noneView;
            public View selectedView;
            public View watchAdView;
            /**
             * pendingAd and position hold one reward flow's state for this holder. They are set
             * when the dialog opens, read when the ad closes, then reset.
             */
            public boolean pendingAd = false;
            public int position = -1;

            public ShapeViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbView = itemView.findViewById(R.id.img_thumb);
                noneView = itemView.findViewById(R.id.img_none);
                selectedView = itemView.findViewById(R.id.view_selected);
                watchAdView = itemView.findViewById(R.id.layout_watch_ad);
                thumbView.setOnClickListener(this);
                watchAdView.setOnClickListener(this);
            }

            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                // getAdapterPosition is negative when the holder has no adapter position, for
                // instance while it is being removed, so the tap is ignored.
                int index = getAdapterPosition();
                if (index < 0) return;
                switch (v.getId()) {
                    case R.id.img_thumb:
                        selectItem(index);
                        break;
                    case R.id.layout_watch_ad:
                        showRewardAd(index);
                        break;
                }
            }

            /**
             * Both the new and the previous rows are rebound so the highlight moves; going from 2
             * to 5 notifies 5, then 2. Tapping the already selected row rebinds it twice.
             */
            public final void selectItem(int index) {
                int lastIndex = selectedIndex;
                selectedIndex = index;
                ShapeAdapter.this.notifyItemChanged(selectedIndex);
                ShapeAdapter.this.notifyItemChanged(lastIndex);

                ListShape shape = shapes.get(index);
                // The "no shape" entry reports null rather than a path.
                if (shape == null) {
                    if (listener != null) listener.onShapeSelected(null);
                } else {
                    if (listener != null) listener.onShapeSelected(shapes.get(index).path);
                }
            }

            public final void showRewardAd(int index) {
                // Returns early for out-of-range indexes and for the null "no shape" entry. Index
                // 0 never shows the overlay anyway, since its bind hides it.
                if (index < 0 || index >= shapes.size()) return;
                ListShape shape = shapes.get(index);
                if (shape == null) return;

                pendingAd = false;
                position = index;
                // The callback works from this holder's pendingAd and position fields when the ad
                // finishes, not from the index argument.
                WatchAdDialog dialog = new WatchAdDialog(true, activity, shape.path, new MyAd.ShowRewardCallback() {
                    @Override
                    public void onAdClosed() {
                        // When the reward was earned and the ad has closed, the path is unlocked
                        // first. That way the rebind triggered by selectItem finds it unlocked and
                        // hides the overlay.
                        if (pendingAd) {
                            if (position >= 0 && position < shapes.size()) {
                                WatchedAdManager.getInstance().unlock(activity, shapes.get(position).path);
                            }
                            selectItem(position);
                        }
                        // Reset in every case, so an ad closed without a reward leaves the shape
                        // locked and unselected.
                        pendingAd = false;
                        position = -1;
                    }

                    @Override
                    public void onRewardedAdFailedToShow() {
                        pendingAd = false;
                        position = -1;
                        Toast.makeText(activity, getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onUserEarnedReward() {
                        // Only marks the reward; the unlock waits for onAdClosed.
                        pendingAd = true;
                    }
                });
                dialog.show();
            }
        }
    }
}
