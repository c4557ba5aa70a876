/*
 * Shows a horizontal list of aspect-ratio choices for a collage and relays the chosen entry with
 * its index to a RatioListener. setupViews runs from onViewCreated. It creates the adapter over
 * the fragment's ratios list, passes the initially selected index from the arguments, and starts
 * loadRatios. That method builds a fixed list of thirteen entries on an RxJava io thread and
 * delivers it on the Android main thread to onRatiosLoaded. onRatiosLoaded copies it into ratios,
 * refreshes the adapter and releases the subscription.
 */
package app.collage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.RatioItem;
import com.hstech.photocollagemaker.R;

import io.reactivex.disposables.Disposable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ui.base.BaseCallbackFragment;

import app.adapter.RatioListAdapter;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class RatioFragment extends BaseCallbackFragment implements RatioListAdapter.OnRatioSelectedListener {

    public static final String ARG_POS = "EXTRA_POS";

    /**
     * Index given to the adapter and used for the initial scroll; it stays 0 when no arguments are
     * set.
     */
    private int position = 0;

    /**
     * Filled in place by updateRatios rather than reassigned, since this same list object is
     * handed to the adapter.
     */
    private List<RatioItem> ratios = new ArrayList<>();
    private RatioListAdapter adapter;
    private RecyclerView recyclerView;

    private RatioListener listener = null;

    /**
     * Handle of the load in progress, kept so that onRatiosLoaded can dispose it.
     */
    private Disposable disposable = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_ratio, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);
    }

    public static RatioFragment newInstance(int position) {
        Bundle args = new Bundle();
        RatioFragment fragment = new RatioFragment();
        args.putInt(ARG_POS, position);
        fragment.setArguments(args);
        return fragment;
    }

    public RatioFragment setListener(RatioListener listener) {
        this.listener = listener;
        return this;
    }

    public final void setupViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);

        adapter = new RatioListAdapter(activity, ratios, position);
        // The adapter reports taps to onRatioSelected below, which passes them on.
        adapter.ratioSelectionListener = this;

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // Scrolls only when position indexes an entry already in the list; with 13 entries, 0 to
        // 12 scroll while 13 or -1 do not.
        if (position >= 0 && position < ratios.size()) {
            recyclerView.scrollToPosition(position);
        }

        loadRatios();
    }

    @Override
    public void onRatioSelected(RatioItem ratioItem, int position) {
        // With no listener set, the selection goes nowhere.
        if (listener != null)
            listener.onRatioSelected(ratioItem, position);
    }

    public final void updateRatios(List<RatioItem> ratioItems) {
        // A null list leaves the current entries untouched; an empty list clears them.
        if (ratioItems == null)
            return;

        ratios.clear();
        ratios.addAll(ratioItems);

        // The null check allows calls before setupViews has created the adapter; the entries are
        // still stored.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public final void loadRatios() {
        disposable = Observable.fromCallable(new Callable<List<RatioItem>>() {
            @Override
            public List<RatioItem> call() {
                List<RatioItem> items = new ArrayList<>();
                // Each entry passes a label, the two ratio terms in label order (4 then 5 for
                // "4:5"), and two icon resources.
                items.add(new RatioItem("Ins 1:1", 1, 1,
                        R.drawable.ic_ratio_instagram_normal, R.drawable.ic_ratio_instagram_press));
                items.add(new RatioItem("Ins 4:5", 4, 5,
                        R.drawable.ic_ratio_instagram_normal, R.drawable.ic_ratio_instagram_press));
                items.add(new RatioItem("Ins Story", 9, 16,
                        R.drawable.ic_ratio_instagram_normal, R.drawable.ic_ratio_instagram_press));


                items.add(new RatioItem("Cover", 1022, 766,
                        R.drawable.ic_ratio_facebook_normal, R.drawable.ic_ratio_facebook_press));

                items.add(new RatioItem("Cover", 2560, 1440,
                        R.drawable.ic_ratio_youtube_normal, R.drawable.ic_ratio_youtube_press));

                items.add(new RatioItem("Post", 2, 3,
                        R.drawable.ic_ratio_pinterest_normal, R.drawable.ic_ratio_pinterest_press));

                // Entries from here on pass the same icon resource twice.
                items.add(new RatioItem("3:4", 3, 4,
                        R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
                items.add(new RatioItem("4:3", 4, 3,
                        R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
                items.add(new RatioItem("5:4", 5, 4,
                        R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
                items.add(new RatioItem("5:7", 5, 7,
                        R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));

                items.add(new RatioItem("3:2", 3, 2,
                        R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
                items.add(new RatioItem("2:3", 2, 3,
                        R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
                items.add(new RatioItem("16:9", 16, 9,
                        R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));

                return items;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRatiosLoaded);
    }

    /**
     * Delivery is posted to the main thread after loadRatios returns, so disposable has been
     * assigned by the time this runs.
     */
    private void onRatiosLoaded(List<RatioItem> ratioItems) throws Exception {
        updateRatios(ratioItems);

        // The list is loaded only once, so the subscription is released here
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    /**
     * Implemented by the host to learn which ratio entry was picked and at which index.
     */
    public interface RatioListener {
        void onRatioSelected(RatioItem ratioItem, int position);
    }
}
