/*
 * Shows one background pattern category: onCreate reads the category from the fragment arguments,
 * and bindViews puts its pattern strings in a three-column grid and loads its large thumbnail from
 * the app assets. If the category needs an ad and is still locked, only the watch-video button
 * shows. A rewarded ad shown through WatchAdDialog then marks it watched in WatchedAdManager and
 * brings up the use button. The use button runs a media-permission check, which may launch a
 * permission request or a settings dialog before notifySelected pops this screen and reports the
 * pattern. From onAttach to onDetach the fragment is registered on the default EventBus so a
 * string event can refresh the buttons.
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
import com.zenbetix.photocollagemaker.bean.pattern.CategoriesPattern;
import com.zenbetix.photocollagemaker.util.PermissionUtils;
import com.hstech.photocollagemaker.R;

import app.adapter.BackgroundAdapter2;
import app.manager.WatchedAdManager;
import app.ui.base.BaseCallbackFragment;

import ads.WatchAdDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *  Fragment hiển thị danh sách Background Patterns
 *
 */
public class BackgroundDetailFragment extends BaseCallbackFragment {
    /**
     * One key is used both to write the category in newInstance and to read it back in onCreate,
     * so the two must stay equal.
     */
    public final static String EXTRA_ITEM_KEY = "EXTRA_ITEM";

    /**
     * May stay null; notifySelected then still pops the screen but reports nothing.
     */
    public SelectionListener selectionListener = null;
    
    public RecyclerView recyclerView;
    public View watchVideoButton, useButton;
    public BackgroundAdapter2 adapter;
    public ImageView thumbImage;

    /**
     * Starts as an empty list and is replaced by the category's list in onCreate, before bindViews
     * hands it to the adapter.
     */
    public List<String> patternList = new ArrayList<>();
    public CategoriesPattern pattern;
    /**
     * Copied from the category's watch_ad flag and passed unchanged as the hasWatchedAd argument
     * of onPatternSelected.
     */
    public boolean watchAd = false;

    
    /**
     * Called once per successful selection, after the fragment has asked the host to go back.
     */
    public interface SelectionListener {
        void onPatternSelected(CategoriesPattern pattern, boolean hasWatchedAd);
    }
    
    
    public BackgroundDetailFragment() {}

    //Input: CategoriesPattern
    public static BackgroundDetailFragment newInstance(CategoriesPattern pattern) {
        // The category travels in the arguments bundle, which Android keeps across fragment
        // recreation, so onCreate can always restore it there.
        BackgroundDetailFragment fm = new BackgroundDetailFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ITEM_KEY, pattern);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach so the bus keeps no reference to a detached
        // fragment; registering the same object twice would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Gives null when the key is missing; the null check below then leaves the list empty
            // and watchAd false.
            pattern = getArguments().getParcelable(EXTRA_ITEM_KEY);
            if (pattern != null) {
                patternList = pattern.list_pattern;
                watchAd = pattern.watch_ad;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_background_detail, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusUpdate(final String event) {
        // TextUtils.isEmpty also covers null, so a null or empty event is dropped before equals is
        // called.
        if (TextUtils.isEmpty(event))
            return;
        
        // Only this exact string refreshes the buttons; any other string posted on the bus is
        // ignored here.
        if (event.equals("EVENT_BUS_UPDATE_WATCHED_AD_BACKGROUND")) {
            updateWatchButtons();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews needs the view inflated in onCreateView, so it runs here rather than in
        // onCreate.
        bindViews(view);
    }

    //Interface setter
    public BackgroundDetailFragment setSelectionListener(SelectionListener listener) {
        // Returns this so the call can be chained onto newInstance.
        this.selectionListener = listener;
        return this;
    }

    public final void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        watchVideoButton = view.findViewById(R.id.btn_watch_video);
        useButton = view.findViewById(R.id.btn_use);
        thumbImage = view.findViewById(R.id.img_thumb);

        //Setup RecyclerView adapter
        adapter = new BackgroundAdapter2(listener, patternList);
        // The host listener serves as the Context; with three columns, for example, seven patterns
        // fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(listener, 3));
        recyclerView.setAdapter(adapter);

        // Runs right after the views are found so the correct button is visible on the first draw.
        updateWatchButtons();
        loadThumbnail();

        view.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        // Both buttons stay attached; updateWatchButtons decides which of them the user can see.
        watchVideoButton.setOnClickListener(v -> showRewardAd());
        
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(true);
            }
        });
    }

    //Click back button
    private void onBackClicked(View v) {
        listener.onBackPressed();
    }

    private void onWatchClicked(View v) {
        showRewardAd();
    }

    //Show dialog watch ad to unlock this item
    public boolean isRewardEarned = false;
    /**
     * Reads pattern.thumb_small, so it does nothing when no category was passed.
     */
    public final void showRewardAd() {
        if (pattern == null)
            return;
        
        // Cleared before each ad so that a reward from an earlier ad cannot unlock on this ad's
        // close; onUserEarnedReward sets it and onAdClosed reads it.
        isRewardEarned = false;
        new WatchAdDialog(listener, pattern.thumb_small, new MyAd.ShowRewardCallback() {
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
                if (isRewardEarned) {
                    //Mark the pattern watched ad
                    if (pattern != null) {
                        // Stores the unlock under thumb_small, the same key that isLocked checks
                        // in updateWatchButtons.
                        WatchedAdManager.getInstance().markWatched(listener, pattern.thumb_small);
                        // Posts an update string on the default bus for any subscriber registered
                        // for that exact value.
                        EventBus.getDefault().post("EVENT_BUS_UPDATE_WATCHED_AD_STICKER");
                    }

                    updateWatchButtons();
                }

                // Reset after every close, whether or not a reward was earned.
                isRewardEarned = false;
            }
        }).show();
    }

    // logic from pattern, load thumb image
    public final void loadThumbnail() {
        if (pattern == null || thumbImage == null)
            return;

        try {
            final String filePath = "file:///android_asset/" + Uri.parse(pattern.thumb_big);
            // Shows the default photo drawable while loading and if loading fails; an exception
            // thrown while building the request is only printed.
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
        if (pattern == null)
            return;

        // True only for ad-locked patterns that have not been watched yet; free patterns give
        // false.
        final boolean isLocked = pattern.watch_ad && WatchedAdManager.getInstance().isLocked(listener, pattern.thumb_small);
        // The null checks matter because the EventBus subscriber can call this after onAttach but
        // before onViewCreated has bound the views.
        if (watchVideoButton != null)
            watchVideoButton.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        
        if (useButton != null)
            useButton.setVisibility(isLocked ? View.GONE : View.VISIBLE);
    }

    /**
     * Decides between selecting now, requesting permissions and opening settings. isFromUseSticker
     * only matters in the branch below Android 14 where a rationale is due: there, false does
     * nothing. The launchers used here are field initializers because registerForActivityResult
     * must run while the fragment is being created.
     */
    @SuppressLint("CheckResult")
    public final void requestPermission(boolean isFromUseSticker) {
        //TH1: Access Full Permission
        if (PermissionUtils.checkPermissions(listener)) {
            // Returns at once so that a granted case never reaches the request branches below.
            notifySelected();
            return;
        }

        //Go Next with TH2,3,4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            //TH2: Android 14+ Select Photo Partial
            if (PermissionUtils.checkVisualUserSelectPermission(listener)) {
                notifySelected();
            
            } else {
                //request permission
                permissionLauncher.launch(PermissionUtils.getPermissionList());
            }

        } else {//Android 13-
            //TH3:  Android 13 with first request or don't show again -> Request
            if (!PermissionUtils.checkShouldShowRequestPermissionRationale(listener)) {
                // Runs when no rationale is due, meaning a first request or a permanent denial;
                // the launcher's callback then re-checks and only selects if access was granted.
                permissionLauncher.launch(PermissionUtils.getPermissionList());
            }
            //TH4: Redirect to setting else
            else if (isFromUseSticker) {
                // A rationale is due, so instead of asking again the user is sent to a settings
                // dialog.
                openSettingsDialog();
            }
        }
    }

    public final void notifySelected() {
        // Asks the host to go back first, then reports the pattern, so the callback runs after the
        // pop has been requested.
        listener.onBackPressed();
        if (selectionListener != null)
            selectionListener.onPatternSelected(pattern, watchAd);
    }

    //Setting dialog - read/right storage permission
    public final void openSettingsDialog() {
        // Returning from settings goes to onSettingsResult, whose body is empty, so selection
        // needs another tap on use.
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
            BackgroundDetailFragment::onSettingsResult
    );

    //Setting dialog - read/right storage permission
    public static void onSettingsResult(ActivityResult result) {}
}
