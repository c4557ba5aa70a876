/*
 * Lists background pattern categories in a vertical list filled by BackgroundUtil on an io thread,
 * with the result applied on the main thread. Tapping a category asks the host, cast to
 * FunctionActivity, to show a GalleryFragment carrying that category. While attached, the fragment
 * is registered on EventBus and redraws the list when the background "watched ad" key is posted.
 * The patterns list is shared with PatternAdapter and is refilled in place.
 */
package app.store.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PatternAdapter;
import app.ui.base.BaseCallbackFragment;

import com.zenbetix.photocollagemaker.bean.pattern.CategoriesPattern;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.BackgroundUtil;
import com.hstech.photocollagemaker.R;

import io.reactivex.disposables.Disposable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gallery.GalleryFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;

public class PatternStoreFragment extends BaseCallbackFragment implements PatternAdapter.PatternClickListener {

    // --- Views ---
    public RecyclerView recyclerView;

    // --- Data ---
    public PatternAdapter adapter;
    /**
     * Handed to PatternAdapter as is, so updates must mutate it rather than replace it.
     */
    public List<CategoriesPattern> patterns = new ArrayList<>();

    // --- Disposable ---
    public Disposable loadDisposable;

    // --- Recycler View ---
    public final void setupRecycler(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(listener));
        // setListener returns the adapter and routes taps to onPatternClicked here.
        adapter = new PatternAdapter(listener, patterns).setListener(this);
        recyclerView.setAdapter(adapter);
        loadPatterns();
    }

    // --- Data ---
    public final void loadPatterns() {
        // There is no cache check, so the patterns are read again each time the view is created.
        loadDisposable = Observable.fromCallable(new Callable<List<CategoriesPattern>>() {
                    @Override
                    public List<CategoriesPattern> call() {
                        return BackgroundUtil.getListPatternItem(listener);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> onPatternsLoaded(list));
    }

    private void onPatternsLoaded(List<CategoriesPattern> list) throws Exception {
        // A null or empty result is dropped before updatePatterns, so existing rows stay. This
        // early return also skips the dispose below.
        if (list == null || list.size() == 0) {
            return;
        }
        updatePatterns(list);
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    /**
     * Replaces the contents in place and rebinds everything. It expects a non-null list, which
     * onPatternsLoaded guarantees.
     */
    public final void updatePatterns(List<CategoriesPattern> list) {
        patterns.clear();
        patterns.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // --- Lifecycle ---
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_store_background, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The register/unregister pair limits event delivery to the attached period.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    // --- Adapter ---
    @Override
    public void onPatternClicked(CategoriesPattern categoriesPattern) {
        if (categoriesPattern == null) {
            return;
        }
        // Requires the host to be a FunctionActivity, since the cast throws otherwise.
        FunctionActivity activity = (FunctionActivity) listener;
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_STORE_BACKGROUND", categoriesPattern);
        // The chosen category goes in the bundle under "EXTRA_STORE_BACKGROUND".
        activity.replaceFragment(GalleryFragment.newInstance(22, bundle), false);
    }

    // --- Event Bus ---
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusUpdate(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Only the background key triggers a redraw, and null or empty keys are ignored.
        if (key.equals("EVENT_BUS_UPDATE_WATCHED_AD_BACKGROUND")) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
