/*
 * Home screen that turns each feature button into an integer type code, gates it behind the media
 * permission check and then starts FunctionActivity with that code in a nested bundle. A tap sets
 * the shared type field first, so requestPermissions and the asynchronous onPermissionResult
 * callback both read the same pending code. Sticker and collage picks use codes 24 and 25 and
 * carry their item in the bundle, but they are launched only from their own callbacks. A
 * collapsible banner is loaded in initViews, resumed or reloaded in onResume and torn down by
 * releaseBannerAd. The horizontal template list is filled from a cached feature list or from a
 * background load.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.collage.ListCollage;
import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.activity.MainActivity;
import com.zenbetix.photocollagemaker.ui.activity.PremiumActivity;
import com.zenbetix.photocollagemaker.ui.activity.SettingActivity;
import com.zenbetix.photocollagemaker.util.CollageUtil;
import com.zenbetix.photocollagemaker.util.PermissionUtils;
import com.hstech.photocollagemaker.R;

import androidx.activity.result.contract.ActivityResultContracts;

import io.reactivex.disposables.Disposable;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.store.ui.StickerDetailFragment;

import ads.ActivityUtils;

import app.ui.base.BaseCallbackFragment;

import ads.BannerAd;

import ads.AdViewHelper;


import app.adapter.CollageAdapter;

import app.adapter.StickerAdapter2;

import app.manager.WatchedAdManager;

import io.reactivex.Observable;

/**
 * Acts as its own click listener for every button and as the listener for sticker, sticker-detail
 * and collage callbacks, so every route ends at the type field and the open methods.
 */
public class HomeFragment extends BaseCallbackFragment implements View.OnClickListener, StickerAdapter2.StickerListener, StickerDetailFragment.StickerSelectListener, CollageAdapter.CollageSelectionListener {

    /**
     * Backing list handed to the adapter; the field is final and updateCollages only changes its
     * contents in place, so the same instance stays in use.
     */
    public final List<ListCollage> collages = new ArrayList<>();
    public CollageAdapter adapter;
    public BannerAd bannerAd = null;
    public FrameLayout bannerContainer;
    /**
     * Pending feature code read when permissions resolve; it starts at 2, the same code the editor
     * button sets.
     */
    public int type = 2;
    /**
     * Lets onResume skip a reload the first time, because initViews has already requested a banner
     * just before the first resume.
     */
    public boolean firstResume = true;
    /**
     * Registered at field initialisation, before the fragment is created, as
     * registerForActivityResult requires; results go to onPermissionResult.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), HomeFragment.this::onPermissionResult);
    /**
     * The return from the settings screen is ignored; the next tap runs the permission check
     * again.
     */
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

    });
    /**
     * Holds the feature-list load so that onListLoaded can dispose of it once the result arrives.
     */
    public Disposable disposable;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Each feature button stores its code and then runs the permission gate. For example,
        // btn_splash stores 10 and btn_blur stores 11, and tv_more and img_right both store 18.
        // btn_navigation and btn_pro open their screens with no permission check.
        switch (view.getId()) {
            case R.id.btn_collage:
                type = 1;
                requestPermissions(true);
                break;
            case R.id.btn_editor:
                type = 2;
                requestPermissions(true);
                break;
            case R.id.btn_template:
                type = 3;
                requestPermissions(true);
                break;
            case R.id.btn_square:
                type = 4;
                requestPermissions(true);
                break;
            case R.id.btn_studio:
                type = 5;
                requestPermissions(true);
                break;
            case R.id.btn_navigation:
                openSettings();
                break;

            case R.id.btn_store:
                type = 17;
                requestPermissions(true);
                break;
            case R.id.btn_pro:
                startActivity(new Intent(activity, PremiumActivity.class));
                break;
            case R.id.tv_more:
            case R.id.img_right:
                type = 18;
                requestPermissions(true);
                break;

            case R.id.btn_spiral:
                type = 6;
                requestPermissions(true);
                break;
            case R.id.btn_cutout:
                type = 7;
                requestPermissions(true);
                break;
            case R.id.btn_portrait:
                type = 8;
                requestPermissions(true);
                break;
            case R.id.btn_motion:
                type = 9;
                requestPermissions(true);
                break;

            case R.id.btn_blur:
                type = 11;
                requestPermissions(true);
                break;

            case R.id.btn_splash:
                type = 10;
                requestPermissions(true);
                break;

            case R.id.btn_shape:
                type = 12;
                requestPermissions(true);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A banner that already exists is resumed. Otherwise, every resume after the first tries a
        // reload, which covers a banner that was never delivered or was released by
        // releaseBannerAd.
        if (bannerAd != null) {
            bannerAd.resume(true);
        } else {
            if (!firstResume) {
                loadBannerAd();
            }
            firstResume = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * The banner container must be found before loadBannerAd runs, because that method returns
     * early while the container is null.
     */
    public final void initViews(View view) {
        bannerContainer = view.findViewById(R.id.banner_view);
        loadBannerAd();
        view.findViewById(R.id.btn_collage).setOnClickListener(this);
        view.findViewById(R.id.btn_editor).setOnClickListener(this);
        view.findViewById(R.id.btn_template).setOnClickListener(this);
        view.findViewById(R.id.btn_square).setOnClickListener(this);
        view.findViewById(R.id.btn_studio).setOnClickListener(this);
        view.findViewById(R.id.btn_navigation).setOnClickListener(this);
        view.findViewById(R.id.btn_store).setOnClickListener(this);
        view.findViewById(R.id.btn_pro).setOnClickListener(this);
        view.findViewById(R.id.tv_more).setOnClickListener(this);
        view.findViewById(R.id.img_right).setOnClickListener(this);
        view.findViewById(R.id.btn_spiral).setOnClickListener(this);
        view.findViewById(R.id.btn_cutout).setOnClickListener(this);
        view.findViewById(R.id.btn_portrait).setOnClickListener(this);
        view.findViewById(R.id.btn_motion).setOnClickListener(this);
        view.findViewById(R.id.btn_blur).setOnClickListener(this);
        view.findViewById(R.id.btn_splash).setOnClickListener(this);
        view.findViewById(R.id.btn_shape).setOnClickListener(this);
        // The upgrade button is hidden for premium users and shown for everyone else.
        view.findViewById(R.id.btn_pro).setVisibility(ActivityUtils.getInstance(activity).isPremium() ? View.GONE : View.VISIBLE);
        initTemplateList(view);
        reloadFeatures();
    }


    public final void onBannerViewReady(View view) {


    }

    /**
     * Callback passed to AdViewHelper; storing the banner here is what lets onResume resume it and
     * releaseBannerAd destroy it.
     */
    private void setBannerAd(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    public final void initTemplateList(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_template);
        // Templates scroll horizontally, and the adapter reports clicks back to onCollageClicked
        // through its listener field.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new CollageAdapter(activity, collages);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
    }

    public final void reloadFeatures() {
        loadFeatureList();
    }

    public final void loadBannerAd() {
        // Guards against calls that arrive before initViews has looked up the container.
        if (bannerContainer == null) return;

        AdViewHelper.showCollapsibleBanner(
                activity,
                bannerContainer,
                "COLLAPSIBLE_BANNER_HOME",
                this::setBannerAd

        );
    }

    /**
     * Replaces the contents in place. A null list leaves the list empty, and the adapter refresh
     * is skipped if initTemplateList has not run yet.
     */
    public final void updateCollages(List<ListCollage> collageList) {
        collages.clear();
        if (collageList != null) {
            collages.addAll(collageList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadFeatureList() {
        // A non-empty cached feature list from WatchedAdManager is used at once; a null or empty
        // one falls through to a fresh load.
        if (WatchedAdManager.getInstance().getFeatureList() != null && WatchedAdManager.getInstance().getFeatureList().size() > 0) {
            updateCollages(WatchedAdManager.getInstance().getFeatureList());
            return;
        }
        // CollageUtil.getListFeature runs on the RxJava io scheduler, and the result is delivered
        // on the Android main thread, where the adapter may be touched.
        disposable = Observable.fromCallable(new Callable<List<ListCollage>>() {
            @Override
            public List<ListCollage> call() {
                return CollageUtil.getListFeature(activity);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onListLoaded);
    }

    /**
     * Runs on the main thread; disposing after the single emission releases the subscription held
     * in the disposable field.
     */
    private void onListLoaded(List<ListCollage> list) throws Exception {
        updateCollages(list);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public final void openSettings() {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @SuppressLint("CheckResult")
    public final void requestPermissions(boolean fromClick) {
        // With full permission granted, the pending feature opens at once.
        if (PermissionUtils.checkPermissions(activity)) {
            // types 24 and 25 need an item and are opened from their own callbacks
            if (type != 24 && type != 25) {
                openFunction(type);
            }
            return;
        }
        // On API 34 and later, partial access to user-selected photos also counts as enough;
        // without it, the system prompt is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (PermissionUtils.checkVisualUserSelectPermission(activity)) {
                if (type != 24 && type != 25) {
                    openFunction(type);
                }
                return;
            }
            permissionLauncher.launch(PermissionUtils.getPermissionList());
        } else if (!PermissionUtils.checkShouldShowRequestPermissionRationale(activity)) {
            permissionLauncher.launch(PermissionUtils.getPermissionList());
        } else if (fromClick) {
            openPermissionSettings();
        }
    }

    /**
     * Checks the grant again instead of reading the result map. Below API 34, a denial ends here
     * without any feedback. On API 34 and later, a denial without partial access opens the
     * settings dialog. Codes 24 and 25 are never launched from here, so after granting, the
     * sticker or collage must be picked again.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        if (PermissionUtils.checkPermissions(activity)) {
            if (type != 24 && type != 25) {
                openFunction(type);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (PermissionUtils.checkVisualUserSelectPermission(activity)) {
                if (type != 24 && type != 25) {
                    openFunction(type);
                }
            } else {
                openPermissionSettings();
            }
        }
    }

    public final void openPermissionSettings() {
        PermissionUtils.showSettingsDialog(activity, settingsLauncher);
    }


    /**
     * The extras are nested: EXTRA_TYPE sits inside a Bundle stored under BUNDLE_EXTRA.
     * openCollageFunction and openStickerFunction use the same shape.
     */
    public final void openFunction(int type) {
        Intent intent = new Intent(activity, FunctionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TYPE", type);
        intent.putExtra("BUNDLE_EXTRA", bundle);
        startActivity(intent);
    }

    @Override
    public void onStickerSelected(CategoriesSticker cat, boolean isUse) {
        if (cat == null) return;
        type = 24;
        if (PermissionUtils.checkPermissions(activity)) {
            openStickerFunction(type, cat);
        } else {
            requestPermissions(true);
        }

    }

    @Override
    public void onStickerPreview(CategoriesSticker item) {
        ((MainActivity) activity).addFragmentWithAnim(
                StickerDetailFragment
                        .newInstance(item)
                        .setSelectionListener(this), false);
    }

    @Override
    public void onCollageClicked(ListCollage item) {
        if (item == null) return;
        type = 25;
        if (PermissionUtils.checkPermissions(activity)) {
            openCollageFunction(type, item);
        } else {
            requestPermissions(true);
        }
    }

    /**
     * Same nested-bundle shape as openFunction, with the chosen layout added as a Parcelable under
     * EXTRA_STORE_LAYOUT.
     */
    public final void openCollageFunction(int type, ListCollage item) {
        Intent intent = new Intent(activity, FunctionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TYPE", type);
        bundle.putParcelable("EXTRA_STORE_LAYOUT", item);
        intent.putExtra("BUNDLE_EXTRA", bundle);
        startActivity(intent);
    }

    /**
     * Same nested-bundle shape as openFunction, with the sticker category added as a Parcelable
     * under EXTRA_STORE_STICKER.
     */
    public final void openStickerFunction(int type, CategoriesSticker cat) {
        Intent intent = new Intent(activity, FunctionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TYPE", type);
        bundle.putParcelable("EXTRA_STORE_STICKER", cat);
        intent.putExtra("BUNDLE_EXTRA", bundle);
        startActivity(intent);
    }

    /**
     * The field is nulled after destroy so that onResume requests a fresh banner instead of
     * resuming a destroyed one, and the old ad view is cleared from the container.
     */
    public void releaseBannerAd() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }
}
