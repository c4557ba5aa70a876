/*
 * Shows one sticker category as a four-column grid of sticker paths, covered by a watch-ad layout
 * while the category is locked. The lock state comes from WatchedAdManager, keyed by the
 * category's thumb_small. A completed reward ad unlocks the category and posts an EventBus string,
 * so every registered tab page recomputes its overlay. Clicking a sticker in an unlocked page
 * loads the bitmap from assets and passes it to the listener. The fragment registers with EventBus
 * on attach and unregisters on detach.
 */
package sticker.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.hstech.photocollagemaker.R;

import java.util.ArrayList;
import java.util.List;

import ads.WatchAdDialog;

import app.adapter.StickerAdapter;
import app.ui.base.BaseCallbackFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.manager.WatchedAdManager;

public class StickerTabFragment extends BaseCallbackFragment implements StickerAdapter.StickerClickListener {

    public static final String ARG_ITEM = "EXTRA_ITEM";
    public CategoriesSticker sticker;
    public RecyclerView recyclerView;
    public StickerAdapter adapter;
    /**
     * Copied once from the category in onCreate and handed to StickerAdapter.
     */
    public List<String> stickerUrls = new ArrayList<>();
    public View watchAdView;
    /**
     * Recomputed by updateWatchAdVisibility. While true, sticker clicks are ignored.
     */
    public boolean locked = false;

    /**
     * Earning the reward and closing the ad come through separate callbacks. This flag carries the
     * reward across to onAdClosed, and it is cleared before each ad and after each close or
     * failure.
     */
    public boolean rewardEarned = false;

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }


    public BitmapCallback listener = null;


    public static StickerTabFragment newInstance(CategoriesSticker item) {
        StickerTabFragment fragment = new StickerTabFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with unregister in onDetach, so events reach the page only
        // while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sticker = getArguments().getParcelable(ARG_ITEM);
        }
        if (sticker != null) {
            stickerUrls.clear();
            // ArrayList.addAll throws NullPointerException if list_sticker is null.
            stickerUrls.addAll(sticker.list_sticker);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_sticker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    public StickerTabFragment withBitmapListener(BitmapCallback listener) {
        this.listener = listener;
        return this;
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        watchAdView = view.findViewById(R.id.layout_watch_ad);

        adapter = new StickerAdapter(hostActivity, stickerUrls);
        adapter.listener = this;
        recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        recyclerView.setAdapter(adapter);

        // Called after watchAdView is looked up so the first visibility is applied to the view.
        updateWatchAdVisibility();
        (view.findViewById(R.id.btn_watch_video)).setOnClickListener(this::onWatchAdClicked);
    }

    private void onWatchAdClicked(View v) {
        showRewardAd();
    }

    public final void showRewardAd() {
        if (sticker == null) return;
        rewardEarned = false;
        // The dialog is keyed by thumb_small, the same key used for unlocking and lock checks.
        new WatchAdDialog(hostActivity, sticker.thumb_small, new MyAd.ShowRewardCallback() {
            @Override
            public void onUserEarnedReward() {
                rewardEarned = true;
            }

            @Override
            public void onAdClosed() {
                // The category unlocks only when a reward was earned before the ad closed. Closing
                // early changes nothing.
                if (rewardEarned) {
                    if (sticker != null) {
                        WatchedAdManager.getInstance().unlock(hostActivity, sticker.thumb_small);
                        // The event makes other tab pages refresh too. This page also refreshes
                        // directly below.
                        EventBus.getDefault().post("EVENT_BUS_UPDATE_WATCHED_AD_STICKER");
                    }
                    updateWatchAdVisibility();
                }
                rewardEarned = false;
            }

            @Override
            public void onRewardedAdFailedToShow() {
                rewardEarned = false;
                Toast.makeText(hostActivity, getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    // The watch-ad layout is shown while the category is still locked.
    public final void updateWatchAdVisibility() {
        if (sticker == null) return;
        // A category is locked only if it requires an ad and the manager still reports it locked.
        // Example: when watch_ad is false, the page is never locked.
        this.locked = sticker.watch_ad && WatchedAdManager.getInstance().isLocked(hostActivity, sticker.thumb_small);
        if (watchAdView != null) {
            watchAdView.setVisibility(locked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStickerClicked(String path) {
        if (locked) {
            return;
        }
        if (TextUtils.isEmpty(path)) return;
        // Sticker paths are read as asset paths. A bitmap that fails to load is not forwarded.
        Bitmap bitmap = BitmapHelper.loadBitmapFromAssets(hostActivity, path);
        if (listener != null && bitmap != null) {
            listener.onBitmapReady(bitmap);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers every posted String here on the main thread, and only the exact watched-ad
     * text triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusUpdate(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.equals("EVENT_BUS_UPDATE_WATCHED_AD_STICKER")) {
            updateWatchAdVisibility();
        }
    }
}
