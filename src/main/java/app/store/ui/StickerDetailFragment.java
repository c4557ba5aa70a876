/*
 * Shows one sticker category: onCreate reads it from the fragment arguments, and bindViews lays
 * its sticker strings in a three-column grid and loads its large thumbnail from app assets. An
 * ad-locked category that is still locked shows only a watch-video button. A rewarded ad shown
 * through WatchAdDialog then marks it watched in WatchedAdManager and shows the use button. The
 * use button runs a media-permission check, which may request permissions or open a settings
 * dialog before notifySelected pops the screen and reports the category. The fragment listens on
 * the default EventBus from onAttach to onDetach for a string that refreshes the buttons.
 */
package app.store.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbetix.photocollagemaker.admob.base.MyAd;
import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.util.PermissionUtils;
import com.hstech.photocollagemaker.R;

import app.adapter.StickerAdapter;
import app.manager.WatchedAdManager;
import app.ui.base.BaseCallbackFragment;

import ads.WatchAdDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *  Fragment hiển thị danh sách StickersList
 *
 */
public class StickerDetailFragment extends BaseCallbackFragment {
    /**
     * Both newInstance and onCreate use this key, so the two must keep the same value.
     */
    public final static String EXTRA_ITEM_KEY = "EXTRA_ITEM";

    /**
     * May stay null; notifySelected still pops the screen but then reports nothing.
     */
    public StickerSelectListener selectionListener = null;
    
    public RecyclerView recyclerView;
    public View watchVideoButton, useButton;
    public StickerAdapter adapter;
    public ImageView thumbImage;

    /**
     * Never null after onCreate: it stays empty with no category and is replaced by an empty list
     * when the category's list is null.
     */
    public List<String> stickerList = new ArrayList<>();
    public CategoriesSticker sticker;
    /**
     * Copied from the category's watch_ad flag and handed on unchanged as hasWatchedAd.
     */
    public boolean watchAd = false;

    
    //Interface: StickersList select
    public interface StickerSelectListener {
        void onStickerSelected(CategoriesSticker sticker, boolean hasWatchedAd);
    }
    
    
    public StickerDetailFragment() {}

    //Input: CategoriesSticker
    public static StickerDetailFragment newInstance(CategoriesSticker sticker) {
        // The category goes in the arguments bundle, which Android keeps across fragment
        // recreation, so onCreate reads it from there.
        final StickerDetailFragment fm = new StickerDetailFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ITEM_KEY, sticker);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach; EventBus throws if the same object is registered
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (getArguments() != null) {
            // Gives null when the key is missing, which leaves watchAd false and skips the list
            // step below.
            sticker = getArguments().getParcelable(EXTRA_ITEM_KEY);
            if (sticker != null)
                watchAd = sticker.watch_ad;
        }

        // Assigns sticker.list_sticker and tests it in one step. For example, a category whose
        // list is null ends with a new empty list, so the adapter never receives null.
        if (sticker != null && (stickerList = sticker.list_sticker) == null)
            stickerList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_sticker_detail, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusUpdate(final String event) {
        // TextUtils.isEmpty also treats null as empty, so equals is never called on null.
        if (TextUtils.isEmpty(event))
            return;
        
        // This is the same string showRewardAd posts, so this instance also receives its own post
        // and refreshes its buttons.
        if (event.equals("EVENT_BUS_UPDATE_WATCHED_AD_STICKER")) {
            updateWatchButtons();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews needs the inflated view, so it runs here rather than in onCreate.
        bindViews(view);
    }

    //Interface setter
    public StickerDetailFragment setSelectionListener(StickerSelectListener listener) {
        // Returns this so the call chains after newInstance.
        this.selectionListener = listener;
        return this;
    }

    public final void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        watchVideoButton = view.findViewById(R.id.btn_watch_video);
        useButton = view.findViewById(R.id.btn_use);
        thumbImage = view.findViewById(R.id.img_thumb);

        //Setup RecyclerView adapter
        adapter = new StickerAdapter(listener, stickerList);

        //Display in a 3-column grid
        recyclerView.setLayoutManager(new GridLayoutManager(listener, 3));
        recyclerView.setAdapter(adapter);

        // Sets the button visibility before the first draw, using the views just found.
        updateWatchButtons();
        loadThumbnail();

        view.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        watchVideoButton.setOnClickListener(v -> showRewardAd());
        // Passing true lets the branch below Android 14 where a rationale is due open the settings
        // dialog.
        useButton.setOnClickListener(v -> requestPermission(true));
    }

    //Click back button
    private void onBackClicked(View v) {
        listener.onBackPressed();
    }

    private void onWatchClicked(View v) {
        showRewardAd();
    }

    private void onUseClicked(View v) {
        requestPermission(true);
    }

    //Show dialog watch ad to unlock this item
    public boolean isRewardEarned = false;
    /**
     * Reads sticker.thumb_small, so it does nothing without a category.
     */
    public final void showRewardAd() {
        if (sticker == null)
            return;
        
        // Cleared so that only a reward earned during this ad unlocks the category when it closes.
        isRewardEarned = false;
        new WatchAdDialog(listener, sticker.thumb_small, new MyAd.ShowRewardCallback() {
            @Override
            public void onRewardedAdFailedToShow() {
                isRewardEarned = false;
                Toast.makeText(listener, getString(R.string.failed_to_unlock), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUserEarnedReward() {
                isRewardEarned = true;
            }

            @Override
            //On Ad closed
            public void onAdClosed() {
                // The unlock happens only on close, after onUserEarnedReward has set the flag; a
                // failed or skipped ad leaves it false.
                if (isRewardEarned) {
                    //Mark the sticker watched ad
                    if (sticker != null) {
                        // Stores the unlock under thumb_small, the key that isLocked reads in
                        // updateWatchButtons.
                        WatchedAdManager.getInstance().markWatched(listener, sticker.thumb_small);
                        EventBus.getDefault().post("EVENT_BUS_UPDATE_WATCHED_AD_STICKER");
                    }

                    updateWatchButtons();
                }
                
                // Reset after every close so the next ad starts clean.
                isRewardEarned = false;
            }
        }).show();
    }

    // logic from sticker, load thumb image
    public final void loadThumbnail() {
        if (sticker == null || thumbImage == null)
            return;

        try {
            final String filePath = "file:///android_asset/" + Uri.parse(sticker.thumb_big);
            // Shows the default photo drawable while loading and if loading fails; any exception
            // while building the request is printed and the view is left unchanged.
            Glide.with(listener)
                    .load(filePath)
                    .placeholder(R.drawable.ic_photo_default)
                    .error(R.drawable.ic_photo_default)
                    .into(thumbImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Update watch buttons
    public final void updateWatchButtons() {
        if (sticker == null)
            return;

        // True only for ad-locked stickers that have not been watched yet; free stickers give
        // false.
        final boolean isLocked = sticker.watch_ad && WatchedAdManager.getInstance().isLocked(listener, sticker.thumb_small);
        // The views may still be null when the bus event arrives between onAttach and
        // onViewCreated.
        if (watchVideoButton != null)
            watchVideoButton.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        
        if (useButton != null)
            useButton.setVisibility(isLocked ? View.GONE : View.VISIBLE);
    }

    //Request permission before select image
    @SuppressLint("CheckResult")
    public final void requestPermission(boolean isFromUseSticker) {
        //TH1: Access Full Permission
        if (PermissionUtils.checkPermissions(listener)) {
            notifySelected();
            // Returning here keeps a granted case out of the request branches.
            return;
        }

        //2,3,4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            //TH2: Android 14 Select Photo Partial
            if (PermissionUtils.checkVisualUserSelectPermission(listener)) {
                // Partial photo selection counts as enough to proceed.
                notifySelected();
            }
            else {
                //request permission
                permissionLauncher.launch(PermissionUtils.getPermissionList());
            }
        }
        else {//Android 13 and below
            //TH3:  Android 13 with first request or don't show again -> Request
            if (!PermissionUtils.checkShouldShowRequestPermissionRationale(listener)) {
                // No rationale is due, as on a first request or after a permanent denial, so the
                // system dialog is tried; its callback re-checks before selecting.
                permissionLauncher.launch(PermissionUtils.getPermissionList());
            }
            //TH4: Redirect to setting else
            else {
                // When false, the call ends with no dialog and no selection.
                if (isFromUseSticker)
                    openSettingsDialog();
            }
        }
    }

    public final void notifySelected() {
        // Asks the host to go back before reporting the category to the listener.
        listener.onBackPressed();
        if (selectionListener != null)
            selectionListener.onStickerSelected(sticker, watchAd);
    }

    //Setting dialog - read/right storage permission
    public final void openSettingsDialog() {
        // Settings results go to onSettingsResult, which does nothing, so the user has to tap use
        // again afterwards.
        PermissionUtils.showSettingsDialog(listener, settingsLauncher);
    }

    //Request media permissions
    public ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), r -> {
                //all permissions granted
                if (PermissionUtils.checkPermissions(listener))
                    notifySelected();

                //Android 14 go next
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    //1. Visual user select full
                    if (PermissionUtils.checkVisualUserSelectPermission(listener))
                        notifySelected();
                    //2. Open settings dialog
                    else
                        openSettingsDialog();
                }
            }
    );

    //Setting dialog - read/right storage permission
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            StickerDetailFragment::onSettingsResult
    );

    //Setting dialog - read/right storage permission
    public static void onSettingsResult(ActivityResult result) {}
}
