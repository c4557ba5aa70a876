/*
 * Shows the device's photos grouped into albums and lets the user pick one photo or several. The
 * integer pick type from the arguments decides whether a pick opens an editor screen or goes back
 * to a caller. onCreate reads that type and a nested extras bundle of store items. initViews wires
 * a four-column grid of the current album's photos and a horizontal strip of selected photos, then
 * starts an RxJava album load whose result reaches updateAlbums on the main thread. Each album
 * photo's img_count is kept equal to how many times its path appears in selectedPhotos, so grid
 * badges survive reloads, album switches, removals and clears.
 */
package app.gallery;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.htextsticker.stickerview.model.ListTextFont;
import com.zenbetix.photocollagemaker.bean.AlbumItem;
import com.zenbetix.photocollagemaker.bean.PhotoItem;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;
import com.zenbetix.photocollagemaker.bean.frame.ListFrame;
import com.zenbetix.photocollagemaker.bean.pattern.CategoriesPattern;
import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.bean.template.ListTemplate;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.Boast;
import com.zenbetix.photocollagemaker.util.GalleryUtils;
import com.zenbetix.photocollagemaker.util.PermissionUtils;
import com.hstech.photocollagemaker.R;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.annotation.NonNull;

import app.editor.photo.PhotoEditorFragment;
import app.spiral.SpiralFragment;
import app.collage.ui.CollageFragment;
import app.collage.tabs.CutoutFragment;
import app.adapter.PhotoAdapter;
import app.adapter.PhotoSelectAdapter;
import app.ui.base.BaseCallbackFragment;
import app.manager.WatchedAdManager;
import ads.AdViewHelper;
import ads.AnalyticsHelper;
import border.SquareFragment;
import portrait2.PortraitFragment;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * Two onPhotoClick overloads come from the two adapter interfaces. The three-argument one treats
 * position as an index into albumPhotos and adds to the selection. The two-argument one treats
 * position as an index into selectedPhotos and removes from it.
 */
public class GalleryFragment extends BaseCallbackFragment implements View.OnClickListener, PhotoAdapter.OnPhotoClickListener, PhotoSelectAdapter.OnPhotoClickListener, AlbumFragment.AlbumListener {
    public static final String EXTRA_TYPE_KEY = "EXTRA_TYPE";
    public static final String EXTRA_BUNDLE_KEY = "EXTRA_BUNDLE";
    /**
     * Defaults to 20. initViews replaces it with img_cnt of the layout or template list. Once
     * selectedPhotos.size() equals it, onPhotoClick refuses further adds.
     */
    public int maxSelectCount = 20;

    /**
     * Defaults to 2, but onCreate overwrites it whenever arguments exist; Bundle.getInt yields 0
     * if the key is absent. It controls the bottom bar, what a grid tap does, the confirm action
     * and where back leads.
     */
    public int pickType = 2;

    /**
     * Nested bundle stored under EXTRA_BUNDLE_KEY. When it is null, no store item or position is
     * read in onCreate.
     */
    public Bundle extraBundle = null;

    /**
     * Photos of the album at albumIndex. After being handed to the PhotoAdapter constructor this
     * list is only cleared and refilled, never reassigned, and every refill is followed by an
     * adapter notify.
     */
    public List<PhotoItem> albumPhotos = new ArrayList<>();

    /**
     * Ordered selection handed to PhotoSelectAdapter and to GalleryUtils.getAllGallery_2.
     * onPhotoClick appends without a duplicate check, so one photo can appear several times; the
     * badge count shows how many.
     */
    public List<PhotoItem> selectedPhotos = new ArrayList<>();

    /**
     * Albums from the last load; the one at index 0 is labelled with the "all" string instead of
     * its bucket name.
     */
    public List<AlbumItem> albums = new ArrayList<>();

    /**
     * updateAlbums resets this to 0 when a reload returns fewer albums than the stored index
     * allows.
     */
    public int albumIndex = 0;

    /**
     * Read only for type 15 and returned unchanged through onResultReplace, so the caller knows
     * which slot to replace.
     */
    public int collagePosition = 0;

    /**
     * Read only for type 16 and passed to getAllGallery_2 together with the current selection.
     */
    public List<Uri> collageUris = null;

    /**
     * This and the following store fields hold only what onCreate read for the current type; the
     * rest stay null and are forwarded as null to CollageFragment.newInstance.
     */
    public CategoriesSticker stickerCategories = null;

    public ListTextFont fontList = null;

    public ListFrame frameList = null;

    public CategoriesPattern patternCategories = null;

    public ListCollage collageList = null;

    public ListTemplate templateList = null;

    /**
     * Read together with templateList for type 26 and passed to the template editor.
     */
    public int templateCategory = 0;

    /**
     * Set to true once a tapped photo passes the error and existence checks, even if the limit
     * then blocks the add, and on every strip removal. Type 16 reports it through onResultLitener.
     */
    public boolean selectionChanged = false;

    public TextView albumNameView;

    public TextView selectTipView;

    public RecyclerView photoRecycler;

    public RecyclerView selectedRecycler;

    public ImageView albumArrow;

    public PhotoAdapter photoAdapter;

    public PhotoSelectAdapter selectedAdapter;

    /**
     * Progress and empty-state views; showProgress and hideProgress null-check them because loads
     * may finish before or after the views exist.
     */
    public View progressLayout;

    public View noDataLayout;

    /**
     * Bar offering to widen media access; updateManageVisibility shows it and onManageClick hides
     * it.
     */
    public View manageLayout;

    public TextView photoCountView;

    /**
     * Subscription of the running album load. It is disposed once results arrive and in
     * onDestroyView, so a load that finishes later no longer delivers to this fragment.
     */
    public Disposable loadDisposable;

    /**
     * Registered in the constructor because androidx requires registerForActivityResult to be
     * called before the fragment reaches the created state.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Optional; every call site null-checks it, so a missing callback only skips the result, and
     * the screen still closes.
     */
    public GalleryCallback onGalleryListener = null;

    /**
     * onResult serves type 14, onResultReplace type 15 and onResultLitener type 16. The two
     * default methods are no-op notifications sent by handleBack for types 14 and 15.
     */
    public interface GalleryCallback {
        default void onGalleryBack() {}

        default void onGalleryClosed() {}

        void onResult(Uri uri);

        void onResultLitener(List<Uri> list, boolean z);

        void onResultReplace(Uri uri, int i);
    }

    /**
     * Stores the type and the extras bundle, which may be null, as arguments so that onCreate can
     * rebuild the state after recreation.
     */
    public static GalleryFragment newInstance(int type, Bundle extras) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE_KEY, type);
        args.putBundle(EXTRA_BUNDLE_KEY, extras);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Results of the permission request go to onPermissionResult, which ignores the returned map
     * and re-checks the permissions itself.
     */
    public GalleryFragment() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                map -> onPermissionResult(map));
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            extraBundle = getArguments().getBundle(EXTRA_BUNDLE_KEY);
            pickType = getArguments().getInt(EXTRA_TYPE_KEY);
        }
        // Reads only the extra that matches the type: 19 and 24 share the sticker categories, 23
        // and 25 share the layout list, and any other type reads nothing. getParcelable returns
        // null for a missing key.
        if (extraBundle != null) {
            switch (this.pickType) {
                case 16:
                    collageUris = extraBundle.getParcelableArrayList("EXTRA_LIST_COLLAGE_URI");
                    break;
                case 19:
                case 24:
                    stickerCategories = extraBundle.getParcelable("EXTRA_STORE_STICKER");
                    break;
                case 20:
                    fontList = extraBundle.getParcelable("EXTRA_STORE_FONT");
                    break;
                case 21:
                    frameList = extraBundle.getParcelable("EXTRA_STORE_FRAME");
                    break;
                case 22:
                    patternCategories = extraBundle.getParcelable("EXTRA_STORE_BACKGROUND");
                    break;
                case 23:
                case 25:
                    collageList = extraBundle.getParcelable("EXTRA_STORE_LAYOUT");
                    break;
                case 26:
                    templateList = extraBundle.getParcelable("EXTRA_STORE_TEMPLATE");
                    templateCategory = extraBundle.getInt("EXTRA_CUR_CATEGORY_TEMPLATE");
                    break;
                case 15:
                    collagePosition = extraBundle.getInt("EXTRA_COLLAGE_POSITION");
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only inflated here; all wiring happens in initViews, which onViewCreated
        // calls.
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    /**
     * The order matters: views are looked up first, then the adapters are built over the shared
     * lists, and loadGallery runs last, so updateAlbums finds the adapters and views ready.
     */
    @SuppressLint("SetTextI18n")
    public final void initViews(View view) {
        initNativeAd(view);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.img_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_next).setOnClickListener(this);
        view.findViewById(R.id.btn_album).setOnClickListener(this);
        progressLayout = view.findViewById(R.id.layout_progress);
        noDataLayout = view.findViewById(R.id.layout_no_data);
        photoRecycler = view.findViewById(R.id.rv_photo);
        photoCountView = view.findViewById(R.id.tv_num_photo);
        selectedRecycler = view.findViewById(R.id.rv_selected);
        albumArrow = view.findViewById(R.id.img_album);
        albumNameView = view.findViewById(R.id.tv_album);
        selectTipView = view.findViewById(R.id.tv_select_photo);
        // Example: a layout with img_cnt 4 sets maxSelectCount to 4, and the tip reads the select
        // string, " 4 ", then the photos string. Type 26 does the same with the template count.
        if ((pickType == 23 || pickType == 25) && collageList != null) {
            maxSelectCount = collageList.img_cnt;
            selectTipView.setText(getString(R.string.select) + " "
                    + collageList.img_cnt
                    + " "
                    + getString(R.string.photos));
        } else if (pickType == 26 && templateList != null) {
            maxSelectCount = templateList.img_cnt;
            selectTipView.setText(getString(R.string.select) + " "
                    + templateList.img_cnt
                    + " "
                    + getString(R.string.photos));
        } else if (pickType == 1 || pickType == 16 || isStoreMode()) {
            // Other multi-select types keep the default limit, so the tip shows a range such as "1
            // - 20".
            selectTipView.setText(getString(R.string.select) + " 1 - " + maxSelectCount + " " + getString(R.string.photos));
        }
        photoAdapter = new PhotoAdapter(listener, albumPhotos);
        photoAdapter.listener = this;
        selectedAdapter = new PhotoSelectAdapter(listener, selectedPhotos);
        selectedAdapter.listener = this;
        // The host activity held in listener serves as the context for both layout managers and
        // both adapters.
        photoRecycler.setLayoutManager(new GridLayoutManager(listener, 4));
        photoRecycler.setAdapter(photoAdapter);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(listener, LinearLayoutManager.HORIZONTAL, false));
        selectedRecycler.setAdapter(selectedAdapter);
        // Shows the selection size as "(n)" from the start, before any load finishes.
        updateSelectedCount();
        View botLayout = view.findViewById(R.id.layout_bot);
        // The bottom bar with next and delete appears only for multi-select types. The 140sdp
        // bottom padding with clipToPadding false lets the last grid row scroll above the bar.
        // Other types hide the bar and keep a 10sdp padding.
        if (pickType == 1 || pickType == 16 || pickType == 26 || isStoreMode()) {
            botLayout.setVisibility(View.VISIBLE);
            photoRecycler.setClipToPadding(false);
            photoRecycler.setPadding(0, 0, 0, (int) listener.getResources().getDimension(R.dimen._140sdp));
        } else {
            botLayout.setVisibility(View.GONE);
            photoRecycler.setClipToPadding(true);
            photoRecycler.setPadding(0, 0, 0, (int) listener.getResources().getDimension(R.dimen._10sdp));
        }
        manageLayout = view.findViewById(R.id.layout_manage);
        view.findViewById(R.id.tv_manage).setOnClickListener(view1 -> onManageClick(view1));
        // Must run after manageLayout is looked up, or the bar could not be shown.
        updateManageVisibility();
        // false lets the cached album list be reused instead of querying storage again.
        loadGallery(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The analytics event is skipped when no helper instance exists.
        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.instance.logItemEvent("on_screen_gallery");
        }
    }

    /**
     * An open album panel is closed first and consumes the back press. Otherwise the type decides
     * between closing the top fragment, after notifying the callback for 14 and 15, and finishing
     * the host activity.
     */
    public void handleBack() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_album);
        if (fragment instanceof AlbumFragment && fragment.isAdded()) {
            hideAlbumFragment();
            return;
        }
        if (pickType == 14) {
            if (onGalleryListener != null) {
                onGalleryListener.onGalleryBack();
            }
            ((FunctionActivity) listener).closeTopFragment();
        } else if (pickType == 15) {
            if (onGalleryListener != null) {
                onGalleryListener.onGalleryClosed();
            }
            ((FunctionActivity) listener).closeTopFragment();
        } else if (pickType == 24 || pickType == 25) {
            // Types 24 and 25 also count as store types, but this branch comes first, so they
            // finish the activity instead of closing the top fragment.
            listener.finish();
        } else if (pickType == 16 || pickType == 26 || isStoreMode()) {
            ((FunctionActivity) listener).closeTopFragment();
        } else {
            listener.finish();
        }
    }

    // Types opened from the store with a preselected store item
    public final boolean isStoreMode() {
        return pickType == 19
                || pickType == 24
                || pickType == 20
                || pickType == 21
                || pickType == 22
                || pickType == 23
                || pickType == 25;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The album button toggles the panel only when albums have loaded; with an empty list a
        // tap does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                handleBack();
                break;
            case R.id.btn_album:
                if (albums.size() > 0) {
                    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_album);
                    if (fragment != null && fragment.isAdded()) {
                        hideAlbumFragment();
                    } else {
                        showAlbumFragment();
                    }
                }
                break;
            case R.id.tv_next:
                confirmSelection();
                break;
            case R.id.img_delete:
                clearSelection();
                break;
        }
    }

    /**
     * Completion handler for the type 16 load. It rebuilds the albums through updateAlbums, then
     * recounts badges with null-safe path comparison: for each album photo, count rises once per
     * matching selected entry, so a path selected twice ends with img_count 2. Unlike
     * onGalleryLoaded, it does not store the result in the shared cache.
     */
    private void onGalleryLoadedWithCounts(List albums) throws Exception {
        updateAlbums(albums);
        try {
            if (selectedPhotos.size() > 0 && albumPhotos.size() > 0) {
                for (int i = 0; i < albumPhotos.size(); i++) {
                    PhotoItem albumItem = albumPhotos.get(i);
                    albumItem.setImg_count(0);
                    int count = 0;
                    for (int v = 0; v < selectedPhotos.size(); v++) {
                        PhotoItem selectedItem = selectedPhotos.get(v);
                        if (albumItem.getPath() != null && selectedItem.getPath() != null && albumItem.getPath().equals(selectedItem.getPath())) {
                            count++;
                            albumItem.setImg_count(count);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (selectedAdapter != null) {
            selectedAdapter.notifyDataSetChanged();
        }
        hideProgress();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    /**
     * Always loads fresh, off the main thread, passing the current selection and collageUris to
     * getAllGallery_2. The result is delivered back on the main thread.
     */
    public final void loadAllGallery() {
        showProgress();
        loadDisposable = Observable.fromCallable(new Callable<List<AlbumItem>>() {
            @Override
            public List<AlbumItem> call() {
                FragmentActivity ac = getActivityOwner(GalleryFragment.this);
                return GalleryUtils.getAllGallery_2(ac, selectedPhotos, collageUris);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(data -> onGalleryLoadedWithCounts(data));
    }

    @SuppressLint("CheckResult")
    public final void loadGallery(boolean isUpdate) {
        if (pickType == 16) {
            loadAllGallery();
            return;
        }
        // Reuse the cached album list unless a reload is requested
        if (isUpdate || WatchedAdManager.getInstance().getAlbumList() == null || WatchedAdManager.getInstance().getAlbumList().size() <= 0) {
            showProgress();
            try {
                loadDisposable = Observable.fromCallable(new Callable<List<AlbumItem>>() {
                    @Override
                    public List<AlbumItem> call() {
                        return GalleryUtils.getAllGallery(getActivityOf(GalleryFragment.this));
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(data -> onGalleryLoaded(data));
            } catch (Throwable ex) {
                ex.printStackTrace();
                hideProgress();
            }
        } else {
            updateAlbums(WatchedAdManager.getInstance().getAlbumList());
        }
    }

    /**
     * Refills the shared cached album list in place, so later loadGallery(false) calls from any
     * instance see this result, then shows it through updateAlbums.
     */
    private void onGalleryLoaded(List albums) throws Exception {
        hideProgress();
        WatchedAdManager.getInstance().getAlbumList().clear();
        if (albums != null && albums.size() > 0) {
            WatchedAdManager.getInstance().getAlbumList().addAll(albums);
        }
        updateAlbums(albums);
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    /**
     * An empty selection only shows a toast. Layout and template types need an exact count: with
     * img_cnt 3 and two photos picked, the user is asked for 3 and nothing opens. Otherwise the
     * URIs are collected in selection order, duplicates included.
     */
    public final void confirmSelection() {
        if (selectedPhotos.size() == 0) {
            Toast.makeText(listener, getString(R.string.non_pick_image), Toast.LENGTH_SHORT).show();
        } else {
            if ((pickType == 23 || pickType == 25) && (collageList != null) && selectedPhotos.size() != collageList.img_cnt) {
                Toast.makeText(listener, getString(R.string.please_select) + " " + collageList.img_cnt + " " + getString(R.string.photos), Toast.LENGTH_SHORT).show();
                return;
            }
            if (pickType == 26 && (templateList != null) && selectedPhotos.size() != templateList.img_cnt) {
                Toast.makeText(listener, getString(R.string.please_select) + " " + templateList.img_cnt + " " + getString(R.string.photos), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (pickType == 16) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        uris.add(selectedPhotos.get(i).getUri());
                    }
                    if (onGalleryListener != null) {
                        // Type 16 returns the URIs straight to the caller with no full-screen ad,
                        // then closes through handleBack.
                        onGalleryListener.onResultLitener(uris, selectionChanged);
                    }
                    handleBack();
                } else if (pickType == 26) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        uris.add(selectedPhotos.get(i).getUri());
                    }
                    // For types 26 and 1 and for store types, the editor opens only from the
                    // callback passed to showFullScreenAd. Any other type does nothing here.
                    AdViewHelper.showFullScreenAd(listener, () -> openTemplateEditor(uris));
                } else if (pickType == 1) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        uris.add(selectedPhotos.get(i).getUri());
                    }
                    AdViewHelper.showFullScreenAd(listener, () -> openPhotoEditor(uris));
                } else if (isStoreMode()) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        uris.add(selectedPhotos.get(i).getUri());
                    }
                    AdViewHelper.showFullScreenAd(listener, () -> openCollageEditor(uris));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Hides the bar before launching the request, so it stays hidden whatever the user grants.
     */
    private void onManageClick(View view) {
        if (manageLayout != null) {
            manageLayout.setVisibility(View.GONE);
        }
        permissionLauncher.launch(PermissionUtils.getPermissionList());
    }

    /**
     * Type 1 opens the collage editor with the URIs only; every store argument is null.
     */
    private void openPhotoEditor(ArrayList<Uri> uris) {
        ((FunctionActivity) listener).replaceFragment(CollageFragment.newInstance(uris, null, null, null, null, null), false);
    }

    /**
     * Forwards every store field; for a given type only the one read in onCreate is non-null.
     */
    private void openCollageEditor(ArrayList<Uri> uris) {
        ((FunctionActivity) listener).replaceFragment(CollageFragment.newInstance(uris, collageList, stickerCategories, fontList, frameList, patternCategories), false);
    }

    /**
     * Uses the CollageFragment from app.collage, not the app.collage.ui one imported above, so
     * templates open in a different editor.
     */
    private void openTemplateEditor(ArrayList<Uri> uris) {
        ((FunctionActivity) listener).replaceFragment(app.collage.CollageFragment.newInstance(uris, templateList, templateCategory), false);
    }

    /**
     * Sets the slide-from-top layout animation and schedules it for the next layout pass;
     * updateAlbums calls this before notifying the adapter.
     */
    public final void playLayoutAnimation() {
        LayoutAnimationController slideleb = AnimationUtils.
                loadLayoutAnimation(listener, R.anim.layout_animation_slide_top);
        if (photoRecycler != null) {
            photoRecycler.setLayoutAnimation(slideleb);
            photoRecycler.scheduleLayoutAnimation();
        }
    }

    /**
     * A full grant forces a reload. On Android 14 and later, a grant limited to user-selected
     * photos also reloads; any other outcome leaves the grid as it is.
     */
    private void onPermissionResult(Map p) {
        if (PermissionUtils.checkPermissions(listener)) {
            loadGallery(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            boolean c = PermissionUtils.checkVisualUserSelectPermission(listener);
            if (c) {
                loadGallery(true);
            }
        }
    }

    /**
     * Returns this so the caller can chain it onto newInstance before adding the fragment.
     */
    public GalleryFragment setGalleryCallback(GalleryFragment.GalleryCallback onGalleryListener) {
        this.onGalleryListener = onGalleryListener;
        return this;
    }

    /**
     * Single-photo types map to their editor: 6, 9, 10 and 11 share SpiralFragment, and 7 and 12
     * share CutoutFragment; both receive the type. Any other type opens nothing.
     */
    private void dispatchPhotoByType(PhotoItem item) {
        if (pickType == 2) {
            ((FunctionActivity) listener).replaceFragment(PhotoEditorFragment.newInstance(item.getUri()), false);
        } else if (pickType == 4) {
            ((FunctionActivity) listener).replaceFragment(SquareFragment.newInstanceFromUri(item.getUri()), false);
        } else if (pickType == 6
                || pickType == 9
                || pickType == 10
                || pickType == 11) {
            ((FunctionActivity) listener).replaceFragment(SpiralFragment.newInstanceFromUri(item.getUri(), pickType), false);
        } else if (pickType == 8) {
            ((FunctionActivity) listener).replaceFragment(PortraitFragment.newInstanceFromUri(item.getUri()), false);
        } else if (pickType == 7) {
            ((FunctionActivity) listener).replaceFragment(CutoutFragment.newInstance(item.getUri(), pickType), false);
        } else if (pickType == 12) {
            ((FunctionActivity) listener).replaceFragment(CutoutFragment.newInstance(item.getUri(), pickType), false);
        }
    }

    public final void handlePhotoClick(PhotoItem item) {
        // Navigation happens only inside the ad callback, after the ad flow finishes.
        AdViewHelper.showFullScreenAd(listener, () -> dispatchPhotoByType(item));
    }

    public final void showProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * showAlbumFragment passes true and hideAlbumFragment passes false. Each 200 ms animation sets
     * the rotation from an explicit start value, so a tap mid-animation restarts it cleanly.
     */
    public final void animateAlbumArrow(boolean back) {
        if (albumArrow == null) return;
        if (!back) {
            ObjectAnimator.ofFloat(albumArrow, View.ROTATION, 0, 180).setDuration(200).start();
        } else {
            ObjectAnimator.ofFloat(albumArrow, View.ROTATION, -180, 0).setDuration(200).start();
        }
    }

    /**
     * Replaces the album list and rebuilds the grid. Example: with albumIndex 4 and a reload that
     * returns 3 albums, the index falls back to 0, so the combined album is shown. An empty result
     * shows the no-data view, and an album with no photos leaves the grid empty.
     */
    public final void updateAlbums(List<AlbumItem> albums) {
        albumPhotos.clear();
        this.albums.clear();
        this.albums.addAll(albums);
        if (noDataLayout != null) {
            noDataLayout.setVisibility(albums.size() == 0 ? View.VISIBLE : View.GONE);
        }
        if (albumIndex >= this.albums.size()) {
            albumIndex = 0;
        }
        if (this.albums.size() > 0 && this.albums.get(albumIndex).getList_photo().size() > 0) {
            albumPhotos.addAll(this.albums.get(albumIndex).getList_photo());
        }
        // Badges are recomputed because the freshly loaded PhotoItem objects carry no selection
        // counts.
        updateImageCounts();
        updateAlbumName();
        playLayoutAnimation();
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The back-stack entry is named after the fragment class so that hideAlbumFragment can pop
     * exactly that entry by name.
     */
    public final void showAlbumFragment() {
        AlbumFragment fragment = AlbumFragment.newInstance(albums).setAlbumListener(this);
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit);
        transaction.replace(R.id.fragment_album, fragment);
        transaction.addToBackStack(backStateName);
        transaction.commit();
        animateAlbumArrow(true);
    }

    /**
     * Tap on a grid photo. Items flagged as errors and paths no longer on disk are rejected with a
     * message before any state changes.
     */
    @Override
    public void onPhotoClick(PhotoItem item, int position, View view) {
        if (item == null) {
            return;
        }
        boolean isError = item.isIs_error();
        String s = item.getPath();
        if (isError) {
            Boast.cancel();
            Boast.makeText(listener, listener.getString(R.string.error_file), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isExits = new File(s).exists();
        if (!isExits) {
            Boast.cancel();
            Boast.makeText(listener, listener.getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        selectionChanged = true;
        // Single-pick types go through the full-screen ad and open an editor. Types 14 and 15
        // return the URI to the callback and close at once.
        if (pickType == 2
                || pickType == 4
                || pickType == 6
                || pickType == 7
                || pickType == 8
                || pickType == 9
                || pickType == 10
                || pickType == 11
                || pickType == 12) {
            handlePhotoClick(item);
        } else if (pickType == 14) {
            if (onGalleryListener != null) {
                onGalleryListener.onResult(item.getUri());
            }
            ((FunctionActivity) listener).closeTopFragment();
        } else if (pickType == 15) {
            if (onGalleryListener != null) {
                onGalleryListener.onResultReplace(item.getUri(), collagePosition);
            }
            ((FunctionActivity) listener).closeTopFragment();
        } else if (selectedPhotos.size() == maxSelectCount) {
            Boast.cancel();
            Boast.makeText(listener, getString(R.string.you_can_select) + " " + maxSelectCount + " " + getString(R.string.images_at_most), Toast.LENGTH_SHORT).show();
        } else {
            // The badge is raised only when position is a valid grid index, so the grid and the
            // selection stay consistent.
            if (albumPhotos.size() > position) {
                item.setImg_count(item.getImg_count() + 1);
                photoAdapter.notifyItemChanged(position);
            }
            selectedPhotos.add(item);
            int selectedSize = selectedPhotos.size();
            // The new entry is at the end of the strip; the strip scrolls to it once it holds more
            // than one photo.
            selectedAdapter.notifyItemChanged(selectedPhotos.size() - 1);
            updateSelectedCount();
            if (selectedSize > 1) {
                selectedRecycler.scrollToPosition(selectedSize - 1);
            }
        }
    }

    /**
     * Recomputes every grid badge from scratch: a selection [A, B, A] gives A 2, B 1 and all other
     * photos 0. Any exception ends the pass early and is only printed.
     */
    public final void updateImageCounts() {
        try {
            if (albumPhotos.size() > 0) {
                for (int i = 0; i < albumPhotos.size(); i++) {
                    PhotoItem photoItem = albumPhotos.get(i);
                    photoItem.setImg_count(0);
                    if (selectedPhotos.size() > 0) {
                        int count = 0;
                        for (int j = 0; j < selectedPhotos.size(); j++) {
                            PhotoItem selectedItem = selectedPhotos.get(j);
                            if (photoItem.getPath().equals(selectedItem.getPath())) {
                                count = count + 1;
                                photoItem.setImg_count(count);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void updateAlbumName() {
        if (albumNameView != null) {
            if (albumIndex < 0 || albumIndex >= albums.size()) {
                return;
            }
            // Index 0 shows the "all" string instead of a bucket name; an out-of-range index
            // leaves the previous text.
            albumNameView.setText(albumIndex == 0 ? getString(R.string.all) : albums.get(albumIndex).getBucket_name());
        }
    }

    /**
     * Does nothing when nothing is selected. Otherwise only grid items with a non-zero badge are
     * reset and redrawn, then the strip and the counter are emptied.
     */
    @SuppressLint("SetTextI18n")
    public final void clearSelection() {
        if (selectedPhotos.size() == 0) {
            return;
        }
        if (albumPhotos.size() > 0) {
            for (int i = 0; i < albumPhotos.size(); i++) {
                PhotoItem item = albumPhotos.get(i);
                if (item.getImg_count() > 0) {
                    item.setImg_count(0);
                    photoAdapter.notifyItemChanged(i);
                }
            }
        }
        selectedPhotos.clear();
        if (selectedAdapter != null) {
            selectedAdapter.notifyDataSetChanged();
        }
        updateSelectedCount();
    }

    @SuppressLint("SetTextI18n")
    public final void updateSelectedCount() {
        if (photoCountView != null) {
            photoCountView.setText("(" + selectedPhotos.size() + ")");
        }
    }

    /**
     * A null album or an album without photos is ignored, and the panel then stays open. Otherwise
     * the grid switches to that album, badges are recomputed, the grid scrolls to the top and the
     * panel closes.
     */
    @Override
    public void onAlbumSelected(AlbumItem item, int position) {
        if (item == null) {
            return;
        }
        if (item.getList_photo() == null) {
            return;
        }
        if (item.getList_photo().size() == 0) {
            return;
        }
        albumPhotos.clear();
        albumPhotos.addAll(item.getList_photo());
        updateImageCounts();
        albumIndex = position;
        updateAlbumName();
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
        if (photoRecycler != null && albumPhotos.size() > 0) {
            photoRecycler.scrollToPosition(0);
        }
        hideAlbumFragment();
    }

    /**
     * POP_BACK_STACK_INCLUSIVE, value 1, also pops the named panel entry itself. The arrow
     * animates back even when no panel was open.
     */
    public final void hideAlbumFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_album);
        if (fragment instanceof AlbumFragment && fragment.isAdded()) {
            String name = fragment.getClass().getName();
            getChildFragmentManager().popBackStack(name, 1);
        }
        animateAlbumArrow(false);
    }

    public final void hideProgress() {
        // Only a visible progress view is hidden, so repeated calls do nothing.
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here pairs with unregistering in onDetach, so events arrive for as long as
        // the fragment is attached, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Stops a pending load before the views it would update are destroyed.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread. Only the exact EVENT_BUS_UPDATE_GALLERY string
     * forces a reload; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusUpdate(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (data.equals("EVENT_BUS_UPDATE_GALLERY")) {
                loadGallery(true);
            }
        }
    }

    /**
     * Tap on a strip entry, which removes it. The first grid photo with the same path and a badge
     * of at least 1 loses one count: a photo picked twice drops from 2 to 1. The entry at position
     * is then removed from the strip.
     */
    @Override
    public void onPhotoClick(PhotoItem item, int position) {
        if (position < 0) {
            return;
        }
        if (item == null) {
            return;
        }
        if (albumPhotos.size() > 0) {
            for (int i = 0; i < albumPhotos.size(); i++) {
                PhotoItem albumItem = albumPhotos.get(i);
                if (albumItem.getPath().equals(item.getPath())) {
                    int count = albumItem.getImg_count() - 1;
                    if (count >= 0) {
                        albumItem.setImg_count(count);
                        photoAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
        selectedPhotos.remove(position);
        selectedAdapter.notifyItemRemoved(position);
        updateSelectedCount();
        selectionChanged = true;
    }

    /**
     * Static accessors over fields. getActivityOf and getActivityOwner both return the host
     * activity, for the load callables.
     */
    public static List getSelectedPhotos(GalleryFragment f) {
        return f.selectedPhotos;
    }

    public static FragmentActivity getActivityOf(GalleryFragment f) {
        return f.listener;
    }

    public static List getCollageUris(GalleryFragment f) {
        return f.collageUris;
    }

    public static FragmentActivity getActivityOwner(GalleryFragment f) {
        return f.listener;
    }

    /**
     * Runs only while the static FunctionActivity.navigationEnabled is true. On Android 14 and
     * later, when only user-selected photos are allowed, it shows the manage bar and clears the
     * flag, so later screens skip the check until the flag is set again.
     */
    public final void updateManageVisibility() {
        if (!FunctionActivity.navigationEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !PermissionUtils.checkPermissions(listener)) {
            boolean c = PermissionUtils.checkVisualUserSelectPermission(listener);
            if (c) {
                if (manageLayout != null) {
                    manageLayout.setVisibility(View.VISIBLE);
                }
                FunctionActivity.navigationEnabled = false;
            }
        }
    }

    public final void initNativeAd(View view) {
        // Fills the native_view container with a small native ad using the NATIVE_GALLERY key.
        FrameLayout frameLayout = view.findViewById(R.id.native_view);
        AdViewHelper.showNativeSmallLight(listener, frameLayout, "NATIVE_GALLERY");
    }
}
