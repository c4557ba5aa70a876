/*
 * Shows a horizontal list of background choices and passes a tapped entry to a BackgroundListener.
 * onCreate reads the starting BackgroundItem from the arguments bundle that newInstance builds.
 * onViewCreated then builds the adapter and calls loadBackgrounds, which either takes a cached
 * list from WatchedAdManager or loads one off the main thread. Each new list goes through
 * setBackgrounds, which clears the selection and lets selectItem turn the stored item into a list
 * position for the adapter to highlight.
 */
package editor.panel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.pattern.BackgroundItem;
import com.zenbetix.photocollagemaker.util.BackgroundUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ui.base.BaseCallbackFragment;

import app.adapter.BackgroundListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import app.manager.WatchedAdManager;

public class BackgroundFragment extends BaseCallbackFragment implements BackgroundListAdapter.OnBackgroundSelectedListener {
    public static final String ARG_ITEM = "EXTRA_ITEM";
    /**
     * Set only from the arguments in onCreate. Later taps change selectedIndex but not this item,
     * so each setBackgrounds call reselects the item the panel opened with.
     */
    public BackgroundItem selectedItem = null;
    public int selectedIndex = -1;
    public RecyclerView recyclerView;
    public BackgroundListener listener = null;
    /**
     * One list object is kept for the fragment's whole life. It is handed to the adapter
     * constructor, and setBackgrounds later clears and refills it in place.
     */
    public List<BackgroundItem> backgrounds = new ArrayList<>();
    public BackgroundListAdapter adapter;
    public Disposable disposable = null;

    public static BackgroundFragment newInstance(BackgroundItem backgroundItem) {
        BackgroundFragment backgroundFragment = new BackgroundFragment();
        Bundle val = new Bundle();
        val.putParcelable(ARG_ITEM, backgroundItem);
        backgroundFragment.setArguments(val);
        return backgroundFragment;
    }

    public interface BackgroundListener {
        void onBackgroundSelected(BackgroundItem item);
    }

    @Override
    public void onBackgroundSelected(BackgroundItem item, int pos) {
        if (item == null) {
            return;
        }
        selectedIndex = pos;
        if (listener != null) {
            listener.onBackgroundSelected(item);
        }
    }

    public final void loadBackgrounds() {
        // A non-empty list already held by WatchedAdManager is used directly, and no background
        // load starts. A null or empty list falls through to loading.
        if (WatchedAdManager.getInstance().getBackgroundList() != null
                && WatchedAdManager.getInstance().getBackgroundList().size() > 0) {
            setBackgrounds(WatchedAdManager.getInstance().getBackgroundList());
            return;
        }
        // The callable runs on an io thread, and its single result arrives on the main thread,
        // where setBackgrounds may touch the adapter. The subscription is disposed once that
        // result has been handled.
        disposable = Observable
                .fromCallable(new Callable<List<BackgroundItem>>() {
                    @Override
                    public List<BackgroundItem> call() {
                        return BackgroundUtil.getListBackground(activity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(backgrounds -> {
                    setBackgrounds(backgrounds);
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                });
    }

    public BackgroundFragment setListener(BackgroundListener listener) {
        this.listener = listener;
        return this;
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter must exist before loadBackgrounds runs. A cached list is applied at once,
        // and setBackgrounds only notifies and reselects when adapter is non-null.
        adapter = new BackgroundListAdapter(activity, backgrounds);
        adapter.selectionListener = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        loadBackgrounds();
    }

    public void selectItem(BackgroundItem item) {
        if (item == null) {
            return;
        }
        // Fixed types map to fixed positions: CUSTOM 0, BLUR 1, COLOR 2, GRADIENT 3. An item with
        // a null type leaves both selectedIndex and the adapter untouched.
        if (item.type != null) {
            switch (item.type) {
                case BLUR:
                    selectedIndex = 1;
                    break;
                case GRADIENT:
                    selectedIndex = 3;
                    break;
                case COLOR:
                    selectedIndex = 2;
                    break;
                case PATTERN:
                    // The first four entries are the fixed types; patterns start at index 4
                    if (backgrounds.size() >= 4) {
                        // Patterns match by equal, non-empty thumb_path. The loop has no break, so
                        // with duplicates the last match wins. With no match, selectedIndex keeps
                        // its previous value, which is -1 when called from setBackgrounds.
                        for (int i = 4; i < backgrounds.size(); i++) {
                            BackgroundItem background = backgrounds.get(i);
                            if (background == null) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(background.thumb_path) && !TextUtils.isEmpty(item.thumb_path)) {
                                if (background.thumb_path.equals(item.thumb_path)) {
                                    selectedIndex = i;
                                }
                            }
                        }
                    }
                    break;
                case CUSTOM:
                    selectedIndex = 0;
                    break;
            }
            if (adapter != null) {
                adapter.updateSelection(selectedIndex);
            }
        }
    }

    public final void setBackgrounds(List<BackgroundItem> items) {
        if (items == null) {
            return;
        }
        backgrounds.clear();
        backgrounds.addAll(items);
        // Resetting before selectItem runs means a pattern missing from the new list is sent to
        // the adapter as -1.
        selectedIndex = -1;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        selectItem(selectedItem);
    }

    // Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedItem = getArguments().getParcelable(ARG_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_background, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
