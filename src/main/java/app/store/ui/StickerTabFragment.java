/*
 * Lists sticker categories in a vertical list. It takes them from the WatchedAdManager cache when
 * that holds any; otherwise StickerUtils reads them on an io thread and they are applied on the
 * main thread. A chosen sticker either goes to a StickerTabListener, followed by the host's
 * onBackPressed, or, with no listener, the host (cast to FunctionActivity) is asked to show a
 * GalleryFragment carrying the sticker. While attached, the fragment is registered on EventBus and
 * redraws when the sticker "watched ad" key is posted. The stickers list is shared with
 * StickerStoreAdapter and refilled in place.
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

import app.adapter.StickerStoreAdapter;
import app.gallery.GalleryFragment;
import app.manager.WatchedAdManager;
import app.ui.base.BaseCallbackFragment;

import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.StickerUtils;
import com.hstech.photocollagemaker.R;

import io.reactivex.disposables.Disposable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;

public class StickerTabFragment extends BaseCallbackFragment implements StickerStoreAdapter.StickerListener {

    // --- Views ---
    public RecyclerView recyclerView;

    // --- Adapter ---
    public StickerStoreAdapter adapter;

    // --- Data ---
    public List<CategoriesSticker> stickers = new ArrayList<>();

    // --- Disposable ---
    public Disposable loadDisposable;

    // --- Listener ---
    public StickerTabListener tabListener = null;

    // --- Recycler View ---
    public final void setupRecycler(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(listener));
        // The list handed to the adapter is the one updateStickers refills. setListener returns
        // the adapter and routes choices to onStickerChosen.
        adapter = new StickerStoreAdapter(listener, stickers).setListener(this);
        recyclerView.setAdapter(adapter);
        loadStickers();
    }

    // --- Data ---
    public final void loadStickers() {
        // Get from cache
        if (WatchedAdManager.getInstance().getStickerCategories() != null
                && WatchedAdManager.getInstance().getStickerCategories().size() > 0) {
            // Cache hit: applied at once on the calling thread, with no background load and no
            // Disposable created.
            updateStickers(WatchedAdManager.getInstance().getStickerCategories());
            return;
        }

        // Load in background
        loadDisposable = Observable.fromCallable(new Callable<List<CategoriesSticker>>() {
                    @Override
                    public List<CategoriesSticker> call() {
                        // Runs on an io thread, and the result is delivered on the main thread so
                        // onStickersLoaded can rebind the adapter.
                        return StickerUtils.getListCategorySticker(listener);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> onStickersLoaded(list));
    }

    private void onStickersLoaded(List<CategoriesSticker> list) throws Exception {
        // A null or empty result is ignored, keeping current rows and also skipping the dispose
        // below.
        if (list == null || list.size() == 0) {
            return;
        }
        updateStickers(list);
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    // --- Data ---
    public final void updateStickers(List<CategoriesSticker> list) {
        // Mutates the shared list rather than assigning a new one, so the adapter keeps seeing the
        // same instance.
        stickers.clear();
        stickers.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // --- Lifecycle ---
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_store_sticker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so events arrive only while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    // --- Listener ---
    public StickerTabFragment setListener(StickerTabListener listener) {
        // Returns this so StickerStoreFragment can chain it onto the constructor.
        this.tabListener = listener;
        return this;
    }

    // --- StickerStoreAdapter.StickerListener ---
    @Override
    public void onStickerChosen(CategoriesSticker sticker, boolean isAdWatched) {
        // Store sticker as a listener
        if (tabListener != null) {
            // Order in listener mode: the sticker is reported first, then back is pressed. Only
            // after that, and only if an ad was watched, is the refresh key posted to every
            // registered sticker list.
            tabListener.onStickerSelected(sticker);
            listener.onBackPressed();
            if (isAdWatched) {
                EventBus.getDefault().post("EVENT_BUS_UPDATE_WATCHED_AD_STICKER");
            }
            return;
        }

        // Store sticker as a separated screen
        FunctionActivity activity = (FunctionActivity) listener;
        // Screen mode requires a FunctionActivity host, since the cast throws otherwise.
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_STORE_STICKER", sticker);
        // The sticker goes in the bundle under "EXTRA_STORE_STICKER", and the current screen is
        // replaced by the gallery.
        activity.replaceFragment(GalleryFragment.newInstance(19, bundle), false);
    }

    // --- Event Bus ---
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusUpdate(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Only the sticker key redraws the list, and null or empty keys return early.
        if (key.equals("EVENT_BUS_UPDATE_WATCHED_AD_STICKER")) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // --- Inner interface ---
    public interface StickerTabListener {
        /**
         * Implemented by StickerStoreFragment, which forwards the sticker to its own listener.
         */
        void onStickerSelected(CategoriesSticker sticker);
    }

}
