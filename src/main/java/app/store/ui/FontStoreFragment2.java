/*
 * Lists text fonts in a vertical list filled by MyTextUtils on an io thread, with the result
 * applied on the main thread. A tapped font is handled in one of two ways. When a
 * FontStoreListener is set, the font is passed back to it. Otherwise the host, cast to
 * FunctionActivity, is asked to show a GalleryFragment carrying the font. While attached, the
 * fragment is registered on EventBus and redraws its list when the font "watched ad" key is
 * posted. That key is posted from here after an ad-watched selection, and any other registered
 * font list refreshes too.
 */
package app.store.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FontAdapter;
import app.gallery.GalleryFragment;
import app.ui.base.BaseCallbackFragment;

import com.zenbetix.htextsticker.stickerview.model.ListTextFont;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.MyTextUtils;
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

public class FontStoreFragment2 extends BaseCallbackFragment implements FontAdapter.FontListener {

    // --- Views ---
    public RecyclerView recyclerView;

    // --- Data ---
    public FontAdapter adapter;
    /**
     * The same instance is given to FontAdapter, so it is refilled in place rather than
     * reassigned.
     */
    public List<ListTextFont> fonts = new ArrayList<>();

    // --- Disposable ---
    public Disposable loadDisposable;

    // --- Listener ---
    public FontStoreListener fontListener = null;

    // --- Recycler View ---
    public final void setupRecycler(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(listener));
        // setListener returns the adapter, which allows the chained assignment, and routes taps to
        // onFontUse here.
        adapter = new FontAdapter(listener, fonts).setListener(this);
        recyclerView.setAdapter(adapter);
        loadFonts();
    }

    // --- Data ---
    @SuppressLint("CheckResult")
    public final void loadFonts() {
        // Unlike the other store lists there is no cache check, so every view creation reads the
        // fonts again. Errors from the load are printed by the second consumer.
        loadDisposable = Observable.fromCallable(new Callable<List<ListTextFont>>() {
                    @Override
                    public List<ListTextFont> call() {
                        return MyTextUtils.getListTextFont(listener);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> onFontsLoaded(list), Throwable::printStackTrace);
    }

    /**
     * There is no empty check, so an empty result clears any fonts already shown.
     */
    private void onFontsLoaded(List<ListTextFont> list) throws Exception {
        fonts.clear();
        fonts.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The single result has been handled, so the subscription is released.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    // --- Lifecycle ---
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_store_font, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach and unregistered on detach, so onEventBusUpdate receives posts only
        // while attached and the bus holds no reference afterwards.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    // --- Listener ---
    public FontStoreFragment2 setListener(FontStoreListener listener) {
        this.fontListener = listener;
        return this;
    }

    // --- Adapter ---
    @Override
    public void onFontUse(ListTextFont textFont, boolean isAdWatched) {
        // A null font is ignored in both modes.
        if (textFont == null) {
            return;
        }

        // Store font as a listener
        if (fontListener != null) {
            // Listener mode: the font is handed back. If an ad was watched, a broadcast key is
            // posted so every registered font list, this one included, rebinds.
            fontListener.onFontSelected(textFont);
            if (isAdWatched) {
                EventBus.getDefault().post("EVENT_BUS_UPDATE_WATCHED_AD_FONT");
            }
            return;
        }

        // Store font as a separated screen
        FunctionActivity activity = (FunctionActivity) listener;
        // Screen mode requires the host to be a FunctionActivity; any other host makes this cast
        // throw.
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_STORE_FONT", textFont);
        // The font travels in the bundle under "EXTRA_STORE_FONT", and the current screen is
        // replaced by the gallery.
        activity.replaceFragment(GalleryFragment.newInstance(20, bundle), false);
    }

    // --- Event Bus ---
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusUpdate(String key) {
        // Null or empty keys are ignored. Of the rest, only the font key triggers a redraw, so
        // background or sticker keys posted on the same bus have no effect here.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (key.equals("EVENT_BUS_UPDATE_WATCHED_AD_FONT")) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // --- Inner interface ---
    public interface FontStoreListener {
        void onFontSelected(ListTextFont font);
    }

}
