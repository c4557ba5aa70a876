/*
 * Runs the collage editing screen. Photo URIs and optional presets arrive as fragment arguments,
 * are decoded off the main thread, and are laid out in a CollageView sized to the chosen aspect
 * ratio; a StickerView, a frame ImageView and a background ImageView are sized alongside it. Three
 * lists kept in step by index (imageUris, bitmaps, collageItems) hold each photo's source, its
 * decoded bitmap and its filter settings, while background, gradientBitmap and originalBitmap
 * describe the backdrop and frameItem and frameBitmap the overlay. Tool panels are child fragments
 * stacked in one container, each under a back-stack name equal to its class name; they report back
 * through the listener interfaces this class implements and are popped by that name. Setup runs in
 * a fixed order: bindViews, then a posted layoutCollageView once the container is measured, then
 * loadImages, whose completion shows the photos and applies any preset decoration.
 */
package app.collage.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ads.AdViewHelper;
import ads.AnalyticsHelper;
import ads.RatingDialog;

import app.collage.filter.CollageFilterFragment;
import app.collage.filter.CollageIntensityFragment;
import app.collage.task.AdjustFilterJob;
import app.crop.CropFragment;
import app.gallery.GalleryFragment;
import app.ui.base.BaseCallbackFragment;
import app.ui.editor.TextEditFragment;
import app.ui.editor.TextInputFragment;
import app.ui.editor.TextMenuFragment;
import app.ui.fragment.PlainFragment;
import app.ui.fragment.SaveResultFragment;

import blur.BlurHelper;

import com.zenbetix.htextsticker.stickerview.DefaultStickerTouchHandler;
import com.zenbetix.htextsticker.stickerview.Sticker;
import com.zenbetix.htextsticker.stickerview.StickerView;
import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.htextsticker.stickerview.model.ListTextArt;
import com.zenbetix.htextsticker.stickerview.model.ListTextFont;
import com.zenbetix.photocollagemaker.bean.CollageItem;
import com.zenbetix.photocollagemaker.bean.RatioItem;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;
import com.zenbetix.photocollagemaker.bean.frame.ListFrame;
import com.zenbetix.photocollagemaker.bean.pattern.BackgroundItem;
import com.zenbetix.photocollagemaker.bean.pattern.CategoriesPattern;
import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.ui.activity.MainActivity;
import com.zenbetix.photocollagemaker.util.BackgroundUtil;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.Boast;
import com.zenbetix.photocollagemaker.util.BorderUtil;
import com.zenbetix.photocollagemaker.util.CollageUtil;
import com.zenbetix.photocollagemaker.util.FileUtils;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.zenbetix.photocollagemaker.util.ImageScaleCropToFit;
import com.zenbetix.photocollagemaker.util.PlatformUtil;
import com.zenbetix.photocollagemaker.util.PrefUtils;
import com.zenbetix.photocollagemaker.util.ResizeImage;
import com.hstech.photocollagemaker.R;
import com.lib.collageview.customviews.CollageView;
import com.lib.collageview.helpers.svg.SVGItem;

import app.ui.dialog.BackgroundPickerDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import editor.panel.BlurFragment;
import editor.panel.ColorFragment;
import editor.panel.GradientFragment;
import editor.panel.PatternFragment;

import app.frame.FrameFragment;

import sticker.fragment.StickerCategoryFragment;

import textsticker.RemoveStickerAction;
import textsticker.CallbackStickerAction;
import textsticker.ModeOneAction;
import textsticker.BaseDrawableSticker;
import textsticker.DrawableSticker;
import textsticker.TextStickerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class CollageFragment extends BaseCallbackFragment implements View.OnClickListener, CollageView.PhotoActionListener, CollageSettingsFragment.CollageListener, GalleryFragment.GalleryCallback,
        BlurFragment.BlurListener, ColorFragment.ColorListener, GradientFragment.GradientListener, PatternFragment.PatternListener, CollageFilterFragment.FilterAdjustListener,
        CollageIntensityFragment.CollageCallback, EditPhotoFragment.EditActionListener, CropFragment.CropListener, TextMenuFragment.TextMenuCallback, TextEditFragment.TextEditCallback,
        TextInputFragment.TextInputCallback, StickerCategoryFragment.BitmapCallback, BackgroundPickerDialog.BackgroundPickerListener, BackgroundFragment.BackgroundListener,
        FrameFragment.FrameListener, SaveResultFragment.OnSaveDoneListener {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * a key that newInstance skipped reads back as null.
     */
    public static final String KEY_BUNDLE = "EXTRA_BUNDLE";
    public static final String KEY_TEMPLATE_ITEM = "EXTRA_TEMPLATE_ITEM";
    public static final String KEY_CAT_STICKER = "EXTRA_CAT_STICKER";
    public static final String KEY_CAT_FONT = "EXTRA_CAT_FONT";
    public static final String KEY_CAT_FRAME = "EXTRA_CAT_FRAME";
    public static final String KEY_CAT_PATTERN = "EXTRA_CAT_PATTERN";

    /**
     * Source URI of each photo. After a load completes it is index-aligned with bitmaps and
     * collageItems, and onDelete, onPhotoSwapped and replaceCollageBitmap all edit the three lists
     * at the same index to keep it that way.
     */
    public List<Uri> imageUris = new ArrayList<>();
    /**
     * The current RxJava subscription for a bitmap load. onResult and onResultReplace overwrite
     * it, loadImages sets it through onSubscribe, and onDestroyView disposes it so a late result
     * is not delivered to a torn-down view.
     */
    public io.reactivex.disposables.Disposable loadDisposable;
    /**
     * The bitmap currently drawn as the backdrop for gradient, pattern, custom and blur
     * backgrounds. Every writer releases the previous value before storing a new one, and
     * drawBackground copies it into the saved image.
     */
    public Bitmap gradientBitmap = null;
    /**
     * The unblurred source for custom and blur backgrounds, taken from the first decoded photo or
     * from a picked image. applyBlur and applyBackground always work on a copy, so repeated blur
     * changes start from the same sharp image.
     */
    public Bitmap originalBitmap = null;
    /**
     * Per-photo filter and adjustment settings, one per decoded bitmap. applyFilterResult writes
     * them after each filter job, and crop or replace reapplies them to the new bitmap.
     */
    public List<CollageItem> collageItems = new ArrayList<>();
    public ListCollage template = null;
    public BackgroundItem background;

    /**
     * Width divided by height of the collage area; 1 gives a square. The three layout methods fit
     * this ratio inside the container, and onRatioSelected changes it.
     */
    public float ratio = 1;
    /**
     * Index of the chosen ratio entry; it is read only by openCollageTool, so the settings panel
     * reopens on the same choice.
     */
    public int ratioIndex = 0;
    /**
     * Decoded photos, never the filtered results: applyFilterResult sends filtered bitmaps to the
     * CollageView and leaves this list unchanged, so every filter run starts again from the
     * unfiltered source.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Frame chosen from the arguments or through onFrameSelected; frameBitmap is that frame
     * rendered at the current view size, and it is rebuilt whenever the size or the frame changes.
     */
    public ListFrame frameItem = null;
    public Bitmap frameBitmap = null;

    public CollageView collageView;
    public ImageView frameImage;

    public View progressLayout;
    public View containerLayout, topLayout, bottomLayout;
    public View hideNativeView;
    public StickerView stickerView;

    /**
     * Control icons shown on a selected sticker, built once in initStickerIcons; every setIcons
     * call in this class passes the delete, resize and flip icons.
     */
    public DrawableSticker deleteIcon;
    public DrawableSticker resizeIcon;
    public DrawableSticker flipIcon;
    public DrawableSticker editIcon;

    public ImageView backgroundImage;
    /**
     * True from onResume until onStop. applyDefaultDecoration opens panels only while it is true,
     * because committing a fragment transaction after the state has been saved throws.
     */
    public boolean isResumed = true;

    /**
     * Optional presets from the arguments. applyDefaultDecoration checks them in the order
     * sticker, font, frame, pattern and acts only on the first one that is non-null.
     */
    public CategoriesSticker stickerCategory = null;
    public ListTextFont fontCategory = null;
    public CategoriesPattern patternCategory = null;

    /**
     * URIs whose decode succeeded in loadCollageBitmaps, in load order. When loading completes,
     * imageUris is replaced with this list, so URIs that failed to decode drop out and indices
     * match bitmaps.
     */
    public List<Uri> originalUris = new ArrayList<>();

    /**
     * Static forwarders to instance members, used from the anonymous and inner classes in this
     * file. The lettered getHostActivity variants all return the same listener field, and the list
     * getters return the live lists, so changes made through them alter this fragment's state.
     */
    public static void clearToolFragmentsOf(CollageFragment o) {
        o.removeToolFragments();
    }

    public static void setControlsVisibleOf(CollageFragment o, boolean b) {
        o.setControlsVisible(b);
    }

    public static androidx.fragment.app.FragmentActivity getHostActivityH(CollageFragment o) {
        return o.listener;
    }

    public static androidx.fragment.app.FragmentActivity getHostActivityI(CollageFragment o) {
        return o.listener;
    }

    public static List getBitmaps(CollageFragment o) {
        return o.bitmaps;
    }

    public static androidx.fragment.app.FragmentActivity getHostActivityJ(CollageFragment o) {
        return o.listener;
    }

    public static List getImageUris(CollageFragment o) {
        return o.imageUris;
    }

    public static androidx.fragment.app.FragmentActivity getHostActivityK(CollageFragment o) {
        return o.listener;
    }

    public static void refreshCollageOf(CollageFragment o, boolean b) {
        o.refreshCollage(b);
    }

    public static void removeFragmentOf(CollageFragment o, Fragment f) {
        o.removeFragment(f);
    }

    public static StickerView getStickerView(CollageFragment o) {
        return o.stickerView;
    }

    public static void openStickerEditorOf(CollageFragment o, TextStickerItem s) {
        o.showStickerEditor(s);
    }

    public static androidx.fragment.app.FragmentActivity getHostActivityL(CollageFragment o) {
        return o.listener;
    }

    public static List getOriginalUris(CollageFragment o) {
        return o.originalUris;
    }

    public static DrawableSticker getDeleteIcon(CollageFragment o) {
        return o.deleteIcon;
    }

    public static DrawableSticker getFlipIcon(CollageFragment o) {
        return o.flipIcon;
    }

    public static ImageView getBackgroundImage(CollageFragment o) {
        return o.backgroundImage;
    }

    public static DrawableSticker getResizeIcon(CollageFragment o) {
        return o.resizeIcon;
    }

    public static void showProgressOf(CollageFragment o) {
        o.showProgress();
    }

    /**
     * Lets the loadImages observer store its subscription from onSubscribe, so onDestroyView can
     * dispose a load that is still in progress.
     */
    public static void setLoadDisposable(CollageFragment o, io.reactivex.disposables.Disposable d) {
        o.loadDisposable = d;
    }

    public static void hideProgressOf(CollageFragment o) {
        o.hideProgress();
    }

    public static io.reactivex.disposables.Disposable getLoadDisposable(CollageFragment o) {
        return o.loadDisposable;
    }

    public static List getCollageItems(CollageFragment o) {
        return o.collageItems;
    }

    public static ListCollage getTemplate(CollageFragment o) {
        return o.template;
    }

    public static void setTemplate(CollageFragment o, ListCollage listCollage) {
        o.template = listCollage;
    }

    public static CollageView getCollageView(CollageFragment o) {
        return o.collageView;
    }

    public static androidx.fragment.app.FragmentActivity getHostActivityP(CollageFragment o) {
        return o.listener;
    }

    public static androidx.fragment.app.FragmentActivity getHostActivityQ(CollageFragment o) {
        return o.listener;
    }

    public static androidx.fragment.app.FragmentActivity getHostActivityR(CollageFragment o) {
        return o.listener;
    }

    public static androidx.fragment.app.FragmentActivity getHostActivityM(CollageFragment o) {
        return o.listener;
    }

    public static androidx.fragment.app.FragmentActivity getHostActivityN(CollageFragment o) {
        return o.listener;
    }

    public static androidx.fragment.app.FragmentActivity getHostActivityO(CollageFragment o) {
        return o.listener;
    }

    /**
     * Only non-null values are written to the bundle. onCreate reads every key back, so any
     * omitted preset becomes a null field, which is how applyDefaultDecoration tells whether a
     * preset was given.
     */
    public static CollageFragment newInstance(ArrayList<Uri> list, ListCollage item, CategoriesSticker cate, ListTextFont font, ListFrame frame, CategoriesPattern pattern) {
        CollageFragment fragment = new CollageFragment();
        Bundle bundle = new Bundle();
        if (list != null) {
            bundle.putParcelableArrayList(KEY_BUNDLE, list);
        }
        if (item != null) {
            bundle.putParcelable(KEY_TEMPLATE_ITEM, item);
        }
        if (cate != null) {
            bundle.putParcelable(KEY_CAT_STICKER, cate);
        }
        if (font != null) {
            bundle.putParcelable(KEY_CAT_FONT, font);
        }
        if (frame != null) {
            bundle.putParcelable(KEY_CAT_FRAME, frame);
        }
        if (pattern != null) {
            bundle.putParcelable(KEY_CAT_PATTERN, pattern);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restores the arguments into fields. With no arguments at all, the field defaults stay: empty
     * lists and null presets.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUris = getArguments().getParcelableArrayList(KEY_BUNDLE);
            template = getArguments().getParcelable(KEY_TEMPLATE_ITEM);
            stickerCategory = getArguments().getParcelable(KEY_CAT_STICKER);
            fontCategory = getArguments().getParcelable(KEY_CAT_FONT);
            frameItem = getArguments().getParcelable(KEY_CAT_FRAME);
            patternCategory = getArguments().getParcelable(KEY_CAT_PATTERN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage, container, false);
    }

    /**
     * All view setup happens in bindViews; the analytics event is logged only when the
     * AnalyticsHelper singleton already exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.instance.logItemEvent("on_screen_collage");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * isResumed is cleared before the superclass stops the fragment, so a decoration callback that
     * runs later will not open panels.
     */
    @Override
    public void onStop() {
        isResumed = false;
        super.onStop();
    }

    /**
     * The load is disposed first, so its result is not delivered while the bitmaps below are being
     * released; then each photo, background, source and frame bitmap is released, and the sticker
     * and collage views free their own resources.
     */
    @Override
    public void onDestroyView() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (bitmaps != null && bitmaps.size() > 0)
            for (int i = 0; i < bitmaps.size(); i++) {
                BitmapHelper.releaseBitmap(bitmaps.get(i));
            }
        BitmapHelper.releaseBitmap(gradientBitmap);
        BitmapHelper.releaseBitmap(originalBitmap);
        BitmapHelper.releaseBitmap(frameBitmap);
        if (stickerView != null) {
            stickerView.release();
        }
        if (collageView != null) {
            collageView.release();
        }
        super.onDestroyView();
    }

    /**
     * Views are looked up before addFragment and loadFirstTemplate because loadFirstTemplate posts
     * work that reads containerLayout, collageView and stickerView. The default background is set
     * before layout so resizeCollageLayout has one to draw, and the sticker icons are built last
     * because they need stickerView.
     */
    public final void bindViews(View view) {
        initNativeAd(view);
        view.findViewById(R.id.btn_save).setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_layout).setOnClickListener(this);
        view.findViewById(R.id.btn_ratio).setOnClickListener(this);
        view.findViewById(R.id.btn_border).setOnClickListener(this);
        view.findViewById(R.id.btn_background).setOnClickListener(this);
        view.findViewById(R.id.btn_filter).setOnClickListener(this);
        view.findViewById(R.id.btn_frame).setOnClickListener(this);
        view.findViewById(R.id.btn_sticker).setOnClickListener(this);
        view.findViewById(R.id.btn_text).setOnClickListener(this);
        view.findViewById(R.id.btn_add).setOnClickListener(this);

        collageView = view.findViewById(R.id.collage_view);
        frameImage = view.findViewById(R.id.img_frame);
        progressLayout = view.findViewById(R.id.layout_progress);
        containerLayout = view.findViewById(R.id.layout_container);
        containerLayout.setOnClickListener(this);
        topLayout = view.findViewById(R.id.layout_top);
        bottomLayout = view.findViewById(R.id.layout_bot);
        hideNativeView = view.findViewById(R.id.view_hide_native);
        stickerView = view.findViewById(R.id.sticker_view);
        backgroundImage = view.findViewById(R.id.img_background);
        backgroundImage.setOnClickListener(this);

        // PlainFragment is the bottom of the child back stack; handleBack treats it as the
        // top-level state and opens the options dialog instead of popping it.
        addFragment(new PlainFragment());

        background = BackgroundUtil.getItemBackgroundDefault();
        loadFirstTemplate();

        initStickerIcons();
    }

    public final void initNativeAd(View view) {
        FrameLayout frameNative = view.findViewById(R.id.native_view);
        AdViewHelper.showNativeSmallDark(listener, frameNative, "NATIVE_COLLAGE");
    }

    /**
     * Icon positions 0 to 3 are passed to DrawableSticker as given. The edit icon forwards to
     * onStickerSelected, which only acts on text stickers.
     */
    public final void initStickerIcons() {
        deleteIcon = new DrawableSticker(androidx.core.content.ContextCompat.getDrawable(listener, R.drawable.icon_delete), 0);
        deleteIcon.setActionListener(new RemoveStickerAction());

        resizeIcon = new DrawableSticker(androidx.core.content.ContextCompat.getDrawable(listener, R.drawable.icon_resize), 3);
        resizeIcon.setActionListener(new DefaultStickerTouchHandler());

        flipIcon = new DrawableSticker(androidx.core.content.ContextCompat.getDrawable(listener, R.drawable.icon_flip), 1);
        flipIcon.setActionListener(new ModeOneAction());

        editIcon = new DrawableSticker(androidx.core.content.ContextCompat.getDrawable(listener, R.drawable.icon_edit), 2);
        CallbackStickerAction editIconEvent = new CallbackStickerAction();
        // The edit icon's action is routed to onStickerSelected, which opens the text menu only
        // for a selected text sticker.
        editIconEvent.listener = view -> onStickerSelected(view);
        editIcon.setActionListener(editIconEvent);

        // Of all the sticker events, only click and delete do any work here; the rest are empty.
        stickerView.setOnStickerOperationListener(new StickerView.StickerActionListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker s) {
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker s) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker s) {
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker s) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker s) {
            }

            @Override
            public void onStickerMoved(@NonNull Sticker s, int position) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker s) {
                if (getStickerView(CollageFragment.this) == null) {
                    return;
                }

                // The position and sticker are read back from the view's current selection rather
                // than from the callback argument.
                int i = stickerView.getCurrentStickerPosition();
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker == null) {
                    return;
                }
                // bring the selected sticker to the top
                if (i < stickerView.getStickersList().size() - 1) {
                    // For example, with three stickers and the first one tapped, i is 0 and is
                    // less than 2, so it moves to index 2; tapping the last sticker moves nothing.
                    stickerView.moveSticker(i, stickerView.getStickersList().size() - 1);
                }

                // Image stickers close the sticker picker and any open text panels and bring the
                // controls back. Text stickers open or refresh the text menu instead.
                if (sticker instanceof BaseDrawableSticker) {
                    stickerView.setShowIcons(true);
                    stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));

                    List<Fragment> list = getChildFragmentManager().getFragments();
                    for (Fragment fragment : list) {
                        // Each matching panel is popped separately, and setControlsVisible(true)
                        // runs once for each one that is removed.
                        if (fragment instanceof StickerCategoryFragment || fragment instanceof TextMenuFragment || fragment instanceof TextEditFragment) {
                            if (fragment.isAdded()) {
                                removeFragment(fragment);
                                setControlsVisible(true);
                            }
                        }
                    }
                } else if (sticker instanceof TextStickerItem) {
                    stickerView.setShowIcons(true);
                    stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
                    showStickerEditor((TextStickerItem) sticker);
                }
            }

            // Deleting any sticker closes every tool panel, not just the sticker-related ones, and
            // restores the top controls.
            @Override
            public void onStickerDeleted(@NonNull Sticker s, int position) {
                clearToolFragmentsOf(CollageFragment.this);
                setControlsVisible(true);
            }
        });
    }

    /**
     * A null view is ignored. Stickers that are BaseDrawableSticker never open the editor, even if
     * they would also match TextStickerItem.
     */
    private void onStickerSelected(StickerView v) {
        if (v == null) {
            return;
        }
        Sticker sticker = v.getCurrentSticker();
        if (!(sticker instanceof BaseDrawableSticker) && sticker instanceof TextStickerItem) {
            showStickerEditor((TextStickerItem) sticker);
        }
    }

    /**
     * The template is picked from the photo count only when the arguments gave none. The layout is
     * posted because layoutCollageView reads the container's measured size, which would still be
     * zero before the first layout pass.
     */
    public final void loadFirstTemplate() {
        if (template == null) {
            template = CollageUtil.getFirstCollage(listener, imageUris.size());
        }

        containerLayout.post(new Runnable() {
            @Override
            public void run() {
                layoutCollageView();
            }
        });
    }

    /**
     * Routes the toolbar buttons and the taps on the empty container and the background.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                shareCollage();
                break;
            case R.id.btn_back:
                this.handleBack();
                break;
            case R.id.layout_container:
                handleContainerTap();
                break;
            case R.id.btn_layout:
                openCollageTool(CollageSettingsFragment.CollageTab.LAYOUT);
                break;
            case R.id.btn_ratio:
                openCollageTool(CollageSettingsFragment.CollageTab.RATIO);
                break;
            case R.id.btn_border:
                openCollageTool(CollageSettingsFragment.CollageTab.BORDER);
                break;
            case R.id.btn_background:
                openBackgroundPanel();
                break;
            case R.id.btn_filter:
                // The filter panel opens for the first photo; with no decoded photos, a toast is
                // shown and no panel opens.
                if (collageItems.size() > 0 && bitmaps.size() > 0) {
                    replaceFragment(CollageFilterFragment.newInstance(collageItems.get(0), bitmaps.get(0), true, 0).setListener(this));
                    setControlsVisible(false);
                } else {
                    Toast.makeText(listener, getString(R.string.no_photos), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_frame:
                addFragmentToStack(FrameFragment.newInstance(frameItem).setListener(this));
                setControlsVisible(false);
                break;
            case R.id.btn_sticker:
                StickerCategoryFragment stickerCategoryFragment = new StickerCategoryFragment();
                stickerCategoryFragment.listener = this;
                addFragmentToStack(stickerCategoryFragment);
                break;
            // Text input is shown by the host activity, not in this fragment's child container, so
            // this fragment's back stack and handleBack do not manage it.
            case R.id.btn_text:
                ((FunctionActivity) listener).replaceFragment(TextInputFragment.newInstance("", null).setListener(this), false);
                setControlsVisible(false);
                break;
            case R.id.btn_add:
                // The gallery opens only from the full-screen ad callback.
                AdViewHelper.showFullScreenAd(listener, () -> openCollageGallery());
                break;
            default:
                break;
        }
    }

    /**
     * Builds the saved image: it clears panels and selection, renders the collage at a larger
     * size, then paints the background, collage, scaled stickers and frame onto one canvas in that
     * stacking order.
     */
    public final void shareCollage() {
        removeToolFragments();
        if (collageView == null) {
            return;
        }
        collageView.unselectAll();

        // The scale is the smaller of the two quotients. If getWidthResolution returns 1080 for a
        // 720x900 view, rw is 1.5 and rh is 1.2, so ratio is 1.2 and the render target is
        // 864x1080.
        int w = collageView.getWidth();
        int h = collageView.getHeight();
        float rw = PlatformUtil.getWidthResolution(listener) / (float) w;
        float rh = PlatformUtil.getWidthResolution(listener) / (float) h;
        float ratio = Math.min(rw, rh);

        int bw = (int) (w * ratio);
        int bh = (int) (h * ratio);

        Bitmap bitmap;
        // Square templates go through renderScaled with the current aspect ratio; all other
        // templates are rendered straight at bw by bh.
        if (template.is_square) {
            bitmap = collageView.renderScaled(bw, bh, this.ratio);
        } else {
            bitmap = collageView.renderToBitmap(bw, bh);
        }

        // The size is read back from the rendered bitmap, because renderScaled may return
        // dimensions other than the ones requested.
        bw = bitmap.getWidth();
        bh = bitmap.getHeight();

        // upscale small results so the shorter target side reaches 1080
        if (bw < 1080 && bh < 1080) {
            float rw2 = (float) 1080 / bw;
            float rh2 = (float) 1080 / bh;
            // For a 600x800 result, rw2 is 1.8 and rh2 is 1.35, so 1.8 is used and the output
            // becomes 1080x1440.
            float bestRatio = Math.max(rw2, rh2);
            bw = (int) (bestRatio * bw);
            bh = (int) (bestRatio * bh);
        }

        // A new ARGB_8888 bitmap starts fully transparent, so any area the background does not
        // paint stays transparent.
        Bitmap target = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The draw filter adds anti-aliasing, bitmap filtering and dithering to every draw on this
        // canvas, including the stickers' own paints.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));

        drawBackground(canvas, bw, bh);
        // The rendered collage is stretched into the whole target, which matters when it was
        // upscaled above.
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, bw, bh), paint);

        // Sticker matrices are in sticker-view pixels, so they are scaled by the output width over
        // the view width; for example, a 1080-wide output over a 720-wide view gives 1.5.
        float ratioSizeSticker = bw / (float) stickerView.getWidth();
        if (stickerView != null) {
            stickerView.setShowIcons(false);
            removeToolFragments();

            for (int i = 0; i < stickerView.getStickersList().size(); i++) {
                Sticker sticker = stickerView.getStickersList().get(i);
                // The matrix is copied into a new one, so postScale does not move or resize the
                // sticker on screen.
                Matrix matrix = new Matrix();
                matrix.set(sticker.getMatrix());
                matrix.postScale(ratioSizeSticker, ratioSizeSticker);
                sticker.drawWithMatrix(canvas, matrix);
            }
        }

        // The frame is drawn last so it covers the photos and the stickers.
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new RectF(0, 0, bw, bh), paint);
        }

        // The message is built from two string resources placed around the fixed text "2MB".
        String warning = getResources().getString(R.string.no_space_left_on_device1)
                + "2MB" + getResources().getString(R.string.no_space_left_on_device2);
        // Shows the low-space warning when isStorageLow returns true; the result bitmap is
        // posted only when it returns false.
        if (FileUtils.isStorageLow()) {
            Boast.cancel();
            Boast.makeText(listener, warning, Toast.LENGTH_SHORT).show();
        } else {
            postResultBitmap(target);
        }
    }

    /**
     * Photo-edit panel actions act on the collage's selected photo and ignore their int argument;
     * onMoveLeft, onFlipHorizontal and onFlipVertical below follow the same pattern.
     */
    @Override
    public void onZoomOut(int colorPicker) {
        if (collageView == null) {
            return;
        }
        collageView.zoomOut();
    }

    @Override
    public void onMoveUp(int colorPicker) {
        if (collageView == null) {
            return;
        }
        collageView.moveUp();
    }

    @Override
    public void onRotate(int colorPicker) {
        if (collageView != null) {
            collageView.rotatePhotoClockwise();
        }
    }

    @Override
    public void onMoveDown(int colorPicker) {
        if (collageView == null) {
            return;
        }
        collageView.moveDown();
    }

    @Override
    public void onMoveRight(int colorPicker) {
        if (collageView == null) {
            return;
        }
        collageView.moveRight();
    }

    @Override
    public void onZoomIn(int colorPicker) {
        if (collageView == null) {
            return;
        }
        collageView.zoomIn();
    }

    /**
     * Border width and color apply through the CollageView; nothing in this class stores them, and
     * openCollageTool reads them back from the view.
     */
    @Override
    public void onBorderChanged(int borderWidth, int borderColor) {
        if (collageView == null) {
            return;
        }
        collageView.setBorder(borderWidth, borderColor);
    }

    /**
     * Opens the intensity panel on top of the filter panel, carrying the apply-to-all flag, the
     * photo position and the current intensity.
     */
    @Override
    public void onFilterChanged(boolean recycle, int pos, float intensity) {
        replaceFragment(CollageIntensityFragment.newInstance(recycle, pos, intensity).setCallback(this));
    }

    /**
     * The progress overlay stays up until applyFilterResult hides it. With recycle set, filtering
     * starts at photo 0 and chains through every photo; otherwise only the given position is
     * filtered.
     */
    @Override
    public void onAdjustmentChanged(boolean recycle, int position, String filter, float intensity, int pos, float brightness, float contrast, float saturation, float vignette, float sharpen, float temp) {
        showProgress();

        if (recycle) {
            applyFilter(true, 0, filter, intensity, pos, brightness, contrast, saturation, vignette, sharpen, temp, false);
        } else {
            applyFilter(false, position, filter, intensity, pos, brightness, contrast, saturation, vignette, sharpen, temp, false);
        }
    }

    /**
     * Only the intensity changes: the filter name and all adjustments come from the stored
     * settings of the photo at position, and in apply-all mode those settings are copied to every
     * photo. An out-of-range position does nothing and shows no progress.
     */
    @Override
    public void onIntensityChanged(boolean applyAll, float intensity, int position) {
        if (position >= 0 && position < bitmaps.size()) {
            showProgress();
            CollageItem item = collageItems.get(position);
            if (applyAll) {
                applyFilter(true, 0, item.getFilterConfig(), intensity, item.getPosFilter(), item.getCurBrightness(), item.getCurContrast(), item.getCurSaturation(), item.getCurVignette(), item.getCurSharpen(), item.getCurTemp(), false);
            } else {
                applyFilter(false, position, item.getFilterConfig(), intensity, item.getPosFilter(), item.getCurBrightness(), item.getCurContrast(), item.getCurSaturation(), item.getCurVignette(), item.getCurSharpen(), item.getCurTemp(), false);
            }
        }
    }

    /**
     * An invalid position shows an error and resets the panels. Otherwise the photo editor closes
     * and the filter panel opens for that single photo, with apply-all false.
     */
    @Override
    public void onFilter(int position) {
        if (collageView == null) {
            return;
        }

        if (position < 0 || position >= collageItems.size()) {
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            resetToolPanel();
            return;
        }

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded() && fragment instanceof EditPhotoFragment) {
            removeFragment(fragment);
        }

        if (collageItems.size() > 0 && bitmaps.size() > 0) {
            replaceFragment(CollageFilterFragment.newInstance(collageItems.get(position), bitmaps.get(position), false, position).setListener(this));
        }
        setControlsVisible(false);
    }

    /**
     * The cropped bitmap replaces the stored source after the old one is released, and the photo's
     * stored filter is run again on it so the crop keeps the photo's look; canChange is passed as
     * true.
     */
    @Override
    public void onCropped(Bitmap bitmap, int position, RectF rect) {
        if (collageView == null) {
            return;
        }

        if (position < 0 || position >= bitmaps.size() || position >= collageItems.size()) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        BitmapHelper.releaseBitmap(bitmaps.get(position));
        this.bitmaps.set(position, bitmap);

        CollageItem selectedItem = collageItems.get(position);
        if (selectedItem != null) {
            applyFilter(false, position, selectedItem.getFilterConfig(), selectedItem.getFilterIntensity(), selectedItem.getPosFilter(), selectedItem.getCurBrightness(), selectedItem.getCurContrast(), selectedItem.getCurSaturation(), selectedItem.getCurVignette(), selectedItem.getCurSharpen(), selectedItem.getCurTemp(), true);
        }
    }

    /**
     * Despite its name, openFilterAt opens CropFragment for this photo once the full-screen ad
     * callback fires.
     */
    @Override
    public void onCrop(int position) {
        AdViewHelper.showFullScreenAd(listener, () -> openFilterAt(position));
    }

    @Override
    public void onReplace(int position) {
        AdViewHelper.showFullScreenAd(listener, () -> openCollageEditor(position));
    }

    /**
     * Touch code 1 opens or updates the photo editor and code 3 clears the selection; other codes
     * are ignored.
     */
    @Override
    public void onPhotoTouched(int event, int position) {
        if (event == 1) {
            openPhotoEditor();
        } else if (event == 3) {
            handleContainerTap();
        }
    }

    /**
     * Loads a picked custom background on an io thread, capped at the per-photo size for the
     * current photo count. RxJava 2 rejects a null from fromCallable, so a failed decode returns a
     * 10x10 blank bitmap instead.
     */
    @Override
    public void onResult(Uri uri) {
        if (uri == null) {
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();
        loadDisposable = io.reactivex.Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                int max = PlatformUtil.getScreenWidthResolution(getHostActivityH(CollageFragment.this), imageUris.size());
                Bitmap bitmap = new ResizeImage(listener).getBitmapFromUri(listener, uri, max, max);
                if (bitmap == null) {
                    return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                }
                return bitmap;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(bitmap -> applyLoadedBackground(bitmap));
    }

    /**
     * The position is checked before the load starts, because replaceCollageBitmap writes to that
     * index later without checking it again.
     */
    @Override
    public void onResultReplace(Uri uri, int position) {
        if (uri == null) {
            return;
        }

        if (collageView == null) {
            return;
        }

        if (position < 0 || position >= bitmaps.size() || position >= collageItems.size()) {
            return;
        }

        showProgress();
        loadDisposable = io.reactivex.Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                int max = PlatformUtil.getScreenWidthResolution(getHostActivityL(CollageFragment.this), imageUris.size());
                Bitmap bitmap = new ResizeImage(listener).getBitmapFromUri(listener, uri, max, max);
                if (bitmap == null) {
                    return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                }
                return bitmap;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(bitmap -> replaceCollageBitmap(position, uri, bitmap));
    }

    /**
     * The ratio argument is ignored; the collage is relaid out for the new template without
     * running the preset decoration.
     */
    @Override
    public void onCollageSelected(ListCollage template, int ratio) {
        if (template == null) {
            return;
        }
        this.template = template;
        refreshCollage(false);
    }

    /**
     * The new ratio is applied on the next frame, through post, by resizeCollageLayout, which
     * measures the container again and redraws the background and the frame at the new size.
     */
    @Override
    public void onRatioSelected(RatioItem ratio, int ratioIndex) {
        if (collageView == null || template == null) {
            return;
        }

        this.ratioIndex = ratioIndex;
        float r = ratio.getRatioW() / ratio.getRatioH();
        this.ratio = r;

        containerLayout.post(new Runnable() {
            @Override
            public void run() {
                resizeCollageLayout();
            }
        });
    }

    /**
     * Routes a background choice by type. Color, gradient and pattern open their panels seeded
     * from the current background, and custom opens the gallery after an ad. Blur builds a fresh
     * blur item with the chosen intensity: if blur was already active, the slider opens; otherwise
     * the blur is applied at once with no panel.
     */
    @Override
    public void onBackgroundSelected(BackgroundItem item) {
        if (item == null || background == null) {
            return;
        }
        switch (item.type) {
            case COLOR:
                Fragment f = ColorFragment.newInstance(background.color_code).setListener(this);
                replaceFragment(f);
                break;
            case GRADIENT:
                replaceFragment(GradientFragment.newInstance(item.gradient_item, background.gradient_index).setListener(this));
                break;
            case PATTERN:
                replaceFragment(PatternFragment.newInstance(item.category_pattern, background.pattern_path, false).setListener(this));
                break;
            case CUSTOM:
                AdViewHelper.showFullScreenAd(listener, () -> openCustomBackground());
                break;
            case BLUR:
                if (background.type == BackgroundItem.TYPE.BLUR) {
                    background = BackgroundUtil.getBackgroundBlurItem(listener);
                    background.blur_intensity = item.blur_intensity;
                    replaceFragment(BlurFragment.newInstance(background.blur_intensity).setListener(this));
                } else {
                    background = BackgroundUtil.getBackgroundBlurItem(listener);
                    background.blur_intensity = item.blur_intensity;
                    applyBlur(background.blur_intensity);
                }
                background.thumb_path = "";
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoveLeft(int colorPicker) {
        if (collageView == null) {
            return;
        }
        collageView.moveLeft();
    }

    @Override
    public void onFlipHorizontal(int colorPicker) {
        if (collageView != null) {
            collageView.flipSelectedPhotoHorizontal();
        }
    }

    /**
     * Preview only: the view's color changes, but background stays as it was until the color is
     * accepted.
     */
    @Override
    public void onColorPreview(int color) {
        if (backgroundImage == null) {
            return;
        }
        backgroundImage.setBackgroundColor(color);
    }

    /**
     * Cancelling restores the stored blur intensity, and it redraws only when the previewed radius
     * differs from that stored value.
     */
    @Override
    public void onBlurCancelled(int radius) {
        if (background != null) {
            if (radius != background.blur_intensity) {
                applyBlur(background.blur_intensity);
            }
        }
        removeBlurPanel();
    }

    @Override
    public void onBlurChanged(int radius) {
        applyBlur(radius);
    }

    /**
     * Commits the previewed radius into background; the image is already on screen from
     * onBlurChanged.
     */
    @Override
    public void onBlurAccepted(int radius) {
        if (background != null) {
            background.blur_intensity = radius;
            background.type = BackgroundItem.TYPE.BLUR;
        }
        removeBlurPanel();
    }

    /**
     * The accepted frame is rendered at the collage view's current size; frameItem itself was
     * stored earlier in onFrameSelected.
     */
    @Override
    public void onFrameConfirmed(boolean apply) {
        if (!apply) {
            hideFramePanel();
            return;
        }

        if (collageView == null) {
            hideFramePanel();
            return;
        }

        BitmapHelper.releaseBitmap(frameBitmap);
        frameBitmap = BorderUtil.createBitmapFrame(listener, collageView.getWidth(), collageView.getHeight(), frameItem);
        frameImage.setImageBitmap(frameBitmap);
        hideFramePanel();
    }

    /**
     * The preview renders the given item at the frame view's size without storing it in frameItem,
     * so a later resize redraws the committed frame.
     */
    @Override
    public void onFramePreview(ListFrame item) {
        if (frameImage == null) {
            return;
        }
        BitmapHelper.releaseBitmap(frameBitmap);
        frameBitmap = BorderUtil.createBitmapFrame(listener, frameImage.getWidth(), frameImage.getHeight(), item);
        frameImage.setImageBitmap(frameBitmap);
    }

    /**
     * Accepting stores a new color background; the view already shows the color from the preview.
     * Declining only pushes the unchanged background back to the open settings or background
     * panel.
     */
    @Override
    public void onColorAccepted(boolean apply, int color) {
        if (apply) {
            background = BackgroundUtil.getBackgroundColorItem(listener);
            background.color_code = color;
            background.thumb_path = "";
        } else {
            if (background != null) {
                notifyBackgroundChanged();
            }
        }
        removeColorPanel();
    }

    /**
     * With apply set, the stored background is drawn again, which undoes any color preview.
     */
    @Override
    public void onColorCancelled(boolean apply) {
        notifyBackgroundChanged();
        if (!apply) {
            removeColorPanel();
            return;
        }
        applyBackground(backgroundImage.getWidth(), backgroundImage.getHeight());
        removeColorPanel();
    }

    @Override
    public void onGalleryBack() {
        this.notifyBackgroundChanged();
    }

    /**
     * With apply set, the stored background is redrawn over any gradient preview; the panels are
     * told about the current background either way.
     */
    @Override
    public void onGradientCancelled(boolean apply) {
        if (apply && background != null && backgroundImage != null) {
            applyBackground(backgroundImage.getWidth(), backgroundImage.getHeight());
        }

        notifyBackgroundChanged();
        removeGradientPanel();
    }

    /**
     * The background is replaced by a new gradient item holding the chosen colors and index; the
     * preview bitmap is already on screen.
     */
    @Override
    public void onGradientAccepted(boolean apply, ColorItem item, int colorPicker) {
        if (apply && item != null) {
            background.type = BackgroundItem.TYPE.GRADIENT;
            background = BackgroundUtil.getBackgroundGradientItem(listener);
            background.gradient_item = item;
            background.gradient_index = colorPicker;
            background.thumb_path = "";
        } else {
            if (background != null) {
                notifyBackgroundChanged();
            }
        }
        removeGradientPanel();
    }

    /**
     * The recycle flag makes the same choice that applyBackground makes from
     * category_pattern.is_repeat: false scale-crops the asset to the view, and true passes it to
     * createPatternBitmap. The result becomes gradientBitmap, replacing the previous one.
     */
    @Override
    public void onPatternPreview(String path, boolean recycle) {
        if (path == null || backgroundImage == null) {
            return;
        }

        Bitmap bitmap = BitmapHelper.loadBitmapFromAssets(listener, path);
        if (bitmap == null) {
            return;
        }

        if (!recycle) {
            bitmap = ImageScaleCropToFit.scaleCropToFit(bitmap, backgroundImage.getWidth(), backgroundImage.getHeight());
        } else {
            bitmap = BitmapHelper.createPatternBitmap(bitmap, backgroundImage.getWidth(), backgroundImage.getHeight());
        }
        if (bitmap == null) {
            return;
        }

        BitmapHelper.releaseBitmap(gradientBitmap);
        gradientBitmap = bitmap;
        backgroundImage.setBackground(new BitmapDrawable(getResources(), gradientBitmap));
    }

    /**
     * Accepting switches background to the pattern type, overwrites its color and gradient fields
     * with fixed values, and takes the thumbnail from the category. recycle is true only for the
     * panel opened by applyDefaultDecoration, which hid the controls itself; from the background
     * panel, that panel stays underneath.
     */
    @Override
    public void onPatternAccepted(boolean apply, String pattern_path, CategoriesPattern cat, boolean recycle) {
        if (background != null && apply && cat != null) {
            background.type = BackgroundItem.TYPE.PATTERN;
            background.color_code = 1111111;
            background.gradient_index = -1;
            background.pattern_path = pattern_path;
            background.category_pattern = cat;
            background.thumb_path = cat.thumb_small;
        }
        notifyBackgroundChanged();
        removePatternPanel();
        if (recycle) {
            setControlsVisible(true);
        }
    }

    @Override
    public void onPatternCancelled(boolean apply, boolean recycle) {
        if (apply && background != null) {
            if (backgroundImage != null) {
                applyBackground(backgroundImage.getWidth(), backgroundImage.getHeight());
            }
        }

        notifyBackgroundChanged();
        removePatternPanel();
        if (recycle) {
            setControlsVisible(true);
        }
    }

    @Override
    public void onFrameCancelled() {
    }

    /**
     * Text panel callbacks from here on each change one property of the currently selected sticker
     * and invalidate the view to redraw it; when no sticker is selected, they do nothing.
     */
    @Override
    public void onLineSpacingChanged(float opacity) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.setSpacing(opacity, 1);
        stickerView.invalidate();
    }

    @Override
    public void onTextStyleChanged(int color) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.setTextStyle(color);
        stickerView.invalidate();
    }

    @Override
    public void onLetterSpacingChanged(float radius) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.setLetterSpacingValue(radius);
        stickerView.invalidate();
    }

    @Override
    public void onUnderlineChanged(boolean isCen) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.setUnderline(isCen);
        stickerView.invalidate();
    }

    @Override
    public void onAllCapsChanged(boolean enabled) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.setAllCaps(enabled);
        stickerView.invalidate();
    }

    @Override
    public void onStyleCleared() {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.resetStyle();
        stickerView.invalidate();
    }

    @Override
    public void onAlignmentChanged(Layout.Alignment align) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.setAlignment(align);
        stickerView.invalidate();
    }

    @Override
    public void onShadowRadiusChanged(int color) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.setShadowRadius(color);
        stickerView.invalidate();
    }

    @Override
    public void onShadowXChanged(int color) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.setShadowX(color);
        stickerView.invalidate();
    }

    @Override
    public void onFillAlphaChanged(int color) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.setFillAlpha(color);
        stickerView.invalidate();
    }

    @Override
    public void onShadowYChanged(int color) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.setShadowY(color);
        stickerView.invalidate();
    }

    @Override
    public void onTextAlphaChanged(int color) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }

        item.setAlpha(color);
        stickerView.invalidate();
    }

    @Override
    public void onMenuItemSelected(int position, TextStickerItem item) {
        if (item == null) {
            return;
        }

        // Menu entry 0 edits the text itself in the activity-level input screen, prefilled with
        // the current text; every other entry opens TextEditFragment on that entry's index.
        if (position == 0) {
            setControlsVisible(false);
            ((FunctionActivity) listener).replaceFragment(TextInputFragment.newInstance(item.getText(), item).setListener(this), false);
        } else {
            setControlsVisible(false);
            addFragmentToStack(TextEditFragment.newInstance(position, item).setListener(this));
        }
    }

    /**
     * The controls come back first, even when the input is discarded. A null item means new text:
     * a centred sticker is created and the text menu opens. Otherwise the existing sticker is
     * updated in place.
     */
    @Override
    public void onTextAccepted(String content, TextStickerItem item) {
        setControlsVisible(true);
        if (content == null || stickerView == null) {
            return;
        }

        if (item == null) {
            // The new sticker's layout width is the sticker view's width minus 100 pixels, so 620
            // on a 720-wide view.
            TextStickerItem sticker = new TextStickerItem(listener, stickerView.getWidth() - 100, content);
            sticker.setText(content);
            sticker.setTextGradient(GradientUtil.getFirstColorItem(), 0);
            sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
            sticker.updateLayout();
            item = sticker;
            stickerView.addSticker(item);
            showStickerEditor(item);
            stickerView.setShowIcons(true);
            stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
        } else {
            // keep the sticker centred on the same point after the text changes
            PointF pre = item.getCurrentCenter();
            item.setText(content);
            PointF now = item.getCurrentCenter();

            // For example, a center of (300, 200) that moves to (340, 200) after the text change
            // gives a translation of (-40, 0), which puts the sticker back where it was.
            float rx = pre.x - now.x;
            float ry = pre.y - now.y;
            Matrix matrix = item.getMatrix();
            matrix.postTranslate(rx, ry);
            stickerView.invalidate();
        }
    }

    /**
     * Builds a gradient at the background view's size as a preview; background changes only when
     * the gradient is accepted.
     */
    @Override
    public void onGradientPreview(ColorItem item) {
        if (item == null) {
            return;
        }

        Bitmap bitmap = GradientUtil.createGradientBitmap(item.getType(), item.getColors(), backgroundImage.getWidth(), backgroundImage.getHeight());
        if (bitmap == null) {
            return;
        }

        BitmapHelper.releaseBitmap(gradientBitmap);
        this.gradientBitmap = bitmap;
        backgroundImage.setBackground(new BitmapDrawable(getResources(), gradientBitmap));
    }

    /**
     * A null color item removes the shadow; otherwise the gradient and alpha are applied. The fill
     * and border handlers below follow the same rule.
     */
    @Override
    public void onShadowColorChanged(ColorItem item, int alpha) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) {
            return;
        }

        if (item == null) {
            textSticker.clearShadow();
        } else {
            textSticker.setShadowGradient(item, alpha);
        }
        stickerView.invalidate();
    }

    @Override
    public void onFillColorChanged(ColorItem item, int alpha) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) {
            return;
        }

        if (item == null) {
            textSticker.clearFill();
        } else {
            textSticker.setFillGradient(item, alpha);
        }
        stickerView.invalidate();
    }

    /**
     * The label flag is read before reset(), so label stickers can be centred again afterwards. An
     * open TextEditFragment is refreshed with applySticker(false) so its controls match the reset
     * style.
     */
    @Override
    public void onStyleReset() {

        TextStickerItem sticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (sticker == null) {
            return;
        }

        boolean isLabel = sticker.getTextArt() != null && sticker.getTextArt().is_label;
        sticker.reset();
        sticker.setTextGradient(GradientUtil.getFirstColorItem(), 0);
        if (isLabel) {
            stickerView.centerSticker(sticker);
        }
        stickerView.invalidate();

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof TextEditFragment) {
                ((TextEditFragment) fragment).applySticker(sticker, false);
            }
        }
    }

    @Override
    public void onBorderColorChanged(ColorItem item, int alpha) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) {
            return;
        }

        if (item == null) {
            textSticker.clearBorder();
        } else {
            textSticker.setBorderGradient(item, alpha);
        }
        stickerView.invalidate();
    }

    /**
     * Unlike the shadow, fill and border handlers, a null color item is ignored here rather than
     * clearing anything.
     */
    @Override
    public void onTextColorChanged(ColorItem item, int alpha) {
        if (item == null) {
            return;
        }
        if (stickerView == null) {
            return;
        }

        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) {
            return;
        }

        textSticker.setTextGradient(item, alpha);
        stickerView.invalidate();
    }

    @Override
    public void onTextArtApplied(ListTextArt textArt, int alpha) {
        if (stickerView == null) {
            return;
        }

        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) {
            return;
        }

        // The old label state is captured before reset(). Re-centring or scaling then applies when
        // either the old or the new text art is a label.
        boolean isLabel = textSticker.getTextArt() != null && textSticker.getTextArt().is_label;
        textSticker.reset();
        if (textArt != null) {
            textSticker.applyTextArt(textArt);
        }
        textSticker.updateLayout();
        if ((textArt != null && textArt.is_label) || isLabel) {
            // labels wider than half the canvas are scaled down to fit
            if (textSticker.getWidth() > stickerView.getWidth() * 0.5f) {
                // For example, with a 720-wide view the limit is 360, so a 480-wide label gets a
                // zoom of 0.75; narrower labels are only re-centred.
                float zoom = stickerView.getWidth() * 0.5f / textSticker.getWidth();
                stickerView.scaleSticker(textSticker, zoom);
            } else {
                stickerView.centerSticker(textSticker);
            }
        }
        stickerView.invalidate();

        Fragment f = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (f != null && f.isAdded()) {
            if (f instanceof TextEditFragment) {
                ((TextEditFragment) f).applySticker(textSticker, false);
            }
        }
    }

    @Override
    public void onFontChanged(ListTextFont item) {
        if (item == null) {
            return;
        }

        if (stickerView == null) {
            return;
        }

        TextStickerItem textSticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (textSticker == null) {
            return;
        }

        textSticker.setFont(item.font_path, true);
        stickerView.invalidate();
    }

    /**
     * Adds a picked image as a sticker. An image smaller than the view in both dimensions is
     * halved around its own center: for example, 400x300 inside 720x900 is scaled about (200, 150)
     * to 200x150. Larger images are added at full size.
     */
    @Override
    public void onBitmapReady(Bitmap bp) {
        if (bp == null) {
            return;
        }

        BitmapDrawable drawable = new BitmapDrawable(getResources(), bp);

        BaseDrawableSticker imgSticker = new BaseDrawableSticker(drawable);

        if (imgSticker.getWidth() < stickerView.getWidth() && imgSticker.getHeight() < stickerView.getHeight()) {
            imgSticker.matrix.postScale(0.5f, 0.5f, imgSticker.getWidth() >> 1, imgSticker.getHeight() >> 1);
        }
        stickerView.addSticker(imgSticker);
        stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
        stickerView.setShowIcons(true);
    }

    /**
     * A tap outside the photos hides the sticker icons and clears the photo selection. An open
     * filter panel is kept and only told that an update is pending; otherwise the photo editor,
     * filter and text panels close.
     */
    public final void handleContainerTap() {
        if (stickerView != null) {
            stickerView.setShowIcons(false);
        }
        if (collageView != null) {
            collageView.unselectAll();
        }
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded() && fragment instanceof CollageFilterFragment) {
            ((CollageFilterFragment) fragment).markUpdatePending();
            return;
        }
        clearSubFragments();
    }

    /**
     * Opens the photo editor for the selected photo, or retargets an editor or filter panel that
     * is already open. An intensity panel is closed first; any other tool panel is accepted
     * through refreshToolFragment and then removed before the editor is added.
     */
    public final void openPhotoEditor() {
        if (stickerView != null) {
            stickerView.setShowIcons(false);
        }
        if (collageView == null) {
            return;
        }
        int position = collageView.getPhotoViewList().getSelectedIndex();
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof EditPhotoFragment) {
                if (position >= 0 && position < collageItems.size() && position < bitmaps.size()) {
                    ((EditPhotoFragment) fragment).setPosition(position);
                }
                return;
            }
            if (fragment instanceof CollageFilterFragment) {
                // If the selected index is out of range, the filter panel is not updated and the
                // code falls through to open a fresh photo editor.
                if (position >= 0 && position < collageItems.size() && position < bitmaps.size()) {
                    CollageItem item = collageItems.get(position);
                    ((CollageFilterFragment) fragment).updateItem(item, bitmaps.get(position), position);
                    return;
                }
            } else if (fragment instanceof CollageIntensityFragment) {
                removeFragment(fragment);
            }
        }
        refreshToolFragment();
        removeToolFragments();
        replaceFragment(EditPhotoFragment.newInstance(position, imageUris.size(), false).setListener(this));
    }

    /**
     * Reuses an open text menu or text edit panel by handing it the sticker. Any other open panel
     * is accepted and closed before the text menu is added.
     */
    public final void showStickerEditor(TextStickerItem sticker) {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof TextMenuFragment) {
                ((TextMenuFragment) fragment).setSticker(sticker);
                return;
            }
            if (fragment instanceof TextEditFragment) {
                ((TextEditFragment) fragment).applySticker(sticker, true);
                return;
            }
            refreshToolFragment();
            removeToolFragments();
        }
        stickerView.setShowIcons(true);
        replaceFragment(TextMenuFragment.newInstance(sticker).setListener(this));
    }

    /**
     * Back acts on the panel currently shown in the container. Background sub-panels and the frame
     * panel run their own cancel handling; the intensity panel is popped without restoring the
     * controls, because the filter panel it came from is still open beneath it.
     */
    public void handleBack() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment instanceof PlainFragment) {
            this.showOptionsDialog();
        } else if (fragment instanceof CollageSettingsFragment) {
            removeFragment(fragment);
            setControlsVisible(true);
        } else if (fragment instanceof BackgroundFragment) {
            removeFragment(fragment);
            setControlsVisible(true);
        } else if (fragment instanceof BlurFragment) {
            ((BlurFragment) fragment).exitCancel();
        } else if (fragment instanceof ColorFragment) {
            ((ColorFragment) fragment).animateCancel();
        } else if (fragment instanceof GradientFragment) {
            ((GradientFragment) fragment).animateCancel();
        } else if (fragment instanceof PatternFragment) {
            ((PatternFragment) fragment).animateCancel();
        } else if (fragment instanceof CollageIntensityFragment) {
            removeFragment(fragment);
        } else if (fragment instanceof CollageFilterFragment) {
            removeFragment(fragment);
            setControlsVisible(true);
            if (collageView != null) {
                collageView.unselectAll();
            }
        } else if (fragment instanceof EditPhotoFragment) {
            removeFragment(fragment);
            if (collageView != null) {
                collageView.unselectAll();
            }
            setControlsVisible(true);
        } else if (fragment instanceof FrameFragment) {
            ((FrameFragment) fragment).handleBack();
            setControlsVisible(true);
        } else if (fragment instanceof TextMenuFragment) {
            removeFragment(fragment);
            setControlsVisible(true);
            if (stickerView != null) {
                stickerView.setShowIcons(false);
            }
        } else if (fragment instanceof TextEditFragment) {
            removeFragment(fragment);
            setControlsVisible(true);
        } else if (fragment instanceof StickerCategoryFragment) {
            removeFragment(fragment);
            setControlsVisible(true);
        }
    }

    /**
     * Adds on top of the current panel and records a back-stack entry named after the class, which
     * is the name that removeFragment pops by.
     */
    public final void replaceFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.my_fragment, fragment);
        ft.addToBackStack(backStateName);
        ft.commit();
    }

    public final void addFragmentToStack(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.my_fragment, fragment);
        ft.addToBackStack(backStateName);
        ft.commit();
    }

    /**
     * This replaces where the two methods above add; it is used only
     * for the initial PlainFragment.
     */
    public final void addFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.my_fragment, fragment);
        ft.addToBackStack(backStateName);
        ft.commit();
    }

    /**
     * Pops the stack back to the entry named after the class. Flag 1 is passed to popBackStack as well; if
     * two panels of one class were stacked, the name lookup decides which entry is used.
     */
    public final void removeFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        getChildFragmentManager().popBackStack(backStateName, 1);
    }

    /**
     * Pops every open tool panel by its class name; PlainFragment stays. Popping an entry by name
     * with the inclusive flag also pops every entry added after it.
     */
    public final void removeToolFragments() {
        List<Fragment> list = getChildFragmentManager().getFragments();
        for (Fragment f : list) {
            if ((f instanceof CollageSettingsFragment) || (f instanceof BackgroundFragment) || (f instanceof BlurFragment) || (f instanceof ColorFragment) || (f instanceof GradientFragment)
                    || (f instanceof PatternFragment) || (f instanceof CollageFilterFragment) || (f instanceof EditPhotoFragment) || (f instanceof FrameFragment) || (f instanceof TextMenuFragment)
                    || (f instanceof TextEditFragment) || (f instanceof StickerCategoryFragment)) {
                removeFragment(f);
            }
        }
    }

    /**
     * Closes only the photo-editor, filter and text panels, restoring the top controls for each
     * one it finds; background and settings panels stay open.
     */
    public final void clearSubFragments() {
        List<Fragment> list = getChildFragmentManager().getFragments();
        for (Fragment f : list) {
            if (f != null && f.isAdded()) {
                if (f instanceof EditPhotoFragment) {
                    removeFragment(f);
                    setControlsVisible(true);
                }

                if (f instanceof CollageFilterFragment) {
                    removeFragment(f);
                    setControlsVisible(true);
                }

                if (f instanceof TextMenuFragment) {
                    removeFragment(f);
                    setControlsVisible(true);
                }

                if (f instanceof TextEditFragment) {
                    removeFragment(f);
                    setControlsVisible(true);
                }
            }
        }
    }

    /**
     * true shows the top bar and hides the bottom layout and hideNativeView; false does the
     * reverse. It does nothing until bindViews has set the two layouts.
     */
    public final void setControlsVisible(boolean visible) {
        if (topLayout == null || bottomLayout == null) {
            return;
        }
        if (visible) {
            if (topLayout.getVisibility() != View.VISIBLE) {
                topLayout.setVisibility(View.VISIBLE);
            }
            bottomLayout.setVisibility(View.GONE);
            hideNativeView.setVisibility(View.GONE);
        } else {
            if (topLayout.getVisibility() == View.VISIBLE) {
                topLayout.setVisibility(View.GONE);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            hideNativeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fits the ratio inside the measured container. For a 720x1000 container with ratio 1, w/h is
     * 0.72, which is not above 1, so fixHeight becomes 720 and the area is 720x720. Square
     * templates give the collage the smaller side; the sticker, frame and background views always
     * take the full fitted size.
     */
    private void layoutCollageView() {
        int w = containerLayout.getWidth();
        int h = containerLayout.getHeight();

        float wh_size = w / (float) h;

        int fixWidth = w;
        int fixHeight = h;
        if (wh_size > ratio) {
            fixWidth = (int) (fixHeight * ratio);
        } else {
            fixHeight = (int) (fixWidth / ratio);
        }

        ViewGroup.LayoutParams collageLayoutParams = collageView.getLayoutParams();
        if (template != null && template.is_square) {
            int fixW = Math.min(fixWidth, fixHeight);
            int fixH = Math.min(fixWidth, fixHeight);

            collageLayoutParams.width = fixW;
            collageLayoutParams.height = fixH;
        } else {
            collageLayoutParams.width = fixWidth;
            collageLayoutParams.height = fixHeight;
        }
        collageView.setLayoutParams(collageLayoutParams);

        ViewGroup.LayoutParams stickerLayoutParams = stickerView.getLayoutParams();
        stickerLayoutParams.width = fixWidth;
        stickerLayoutParams.height = fixHeight;
        stickerView.setLayoutParams(stickerLayoutParams);

        ViewGroup.LayoutParams frameParams = frameImage.getLayoutParams();
        frameParams.width = fixWidth;
        frameParams.height = fixHeight;
        frameImage.setLayoutParams(frameParams);

        ViewGroup.LayoutParams backgroundParams = backgroundImage.getLayoutParams();
        backgroundParams.width = fixWidth;
        backgroundParams.height = fixHeight;
        backgroundImage.setLayoutParams(backgroundParams);

        // Without a template, no layout style is set; the collage stays invisible until
        // refreshCollageLayout runs after loadImages completes.
        if (template != null) {
            SVGItem svgItem = template.svg_item;
            collageView.setLayoutStyle(svgItem);
            collageView.setListener(this);
            collageView.postLayoutPhotos(fixWidth, fixHeight);
        }

        collageView.setVisibility(View.INVISIBLE);
        // Decoding starts only after the view sizes are set, and its completion calls
        // refreshCollage(true).
        loadImages();
    }

    /**
     * Repeats the fitting from layoutCollageView for a new ratio, passes 1 instead of the ratio to
     * setRatioLayout for square templates, and redraws the background and the frame because both
     * bitmaps are built for a specific size.
     */
    private void resizeCollageLayout() {
        int w = containerLayout.getWidth();
        int h = containerLayout.getHeight();

        float wh_size = w / (float) h;

        int fixWidth = w;
        int fixHeight = h;
        if (wh_size > ratio) {
            fixWidth = (int) (fixHeight * ratio);
        } else {
            fixHeight = (int) (fixWidth / ratio);
        }

        ViewGroup.LayoutParams collageLayoutParams = collageView.getLayoutParams();
        if (template != null && template.is_square) {
            int fixW = Math.min(fixWidth, fixHeight);
            int fixH = Math.min(fixWidth, fixHeight);

            collageLayoutParams.width = fixW;
            collageLayoutParams.height = fixH;
        } else {
            collageLayoutParams.width = fixWidth;
            collageLayoutParams.height = fixHeight;
        }
        if (template != null && template.is_square) {
            collageView.setRatioLayout(1f, collageLayoutParams.width, collageLayoutParams.height);
        } else {
            collageView.setRatioLayout(ratio, collageLayoutParams.width, collageLayoutParams.height);
        }

        collageView.setLayoutParams(collageLayoutParams);


        ViewGroup.LayoutParams stickerLayoutParams = stickerView.getLayoutParams();
        stickerLayoutParams.width = fixWidth;
        stickerLayoutParams.height = fixHeight;
        stickerView.setLayoutParams(stickerLayoutParams);

        Log.d("alhglaghlg", "collage== " + collageView.getWidth() + ".." + collageView.getHeight());
        Log.d("alhglaghlg", "sticker== " + stickerView.getWidth() + ".." + stickerView.getHeight());

        ViewGroup.LayoutParams frameParams = frameImage.getLayoutParams();
        frameParams.width = fixWidth;
        frameParams.height = fixHeight;
        frameImage.setLayoutParams(frameParams);

        ViewGroup.LayoutParams backgroundParams = backgroundImage.getLayoutParams();
        backgroundParams.width = fixWidth;
        backgroundParams.height = fixHeight;
        backgroundImage.setLayoutParams(backgroundParams);

        // The background bitmaps are rebuilt at the new size; the old ones would otherwise be
        // stretched.
        applyBackground(fixWidth, fixHeight);

        if (frameItem != null && frameImage != null) {
            BitmapHelper.releaseBitmap(frameBitmap);
            frameBitmap = BorderUtil.createBitmapFrame(listener, fixWidth, fixHeight, frameItem);
            frameImage.setImageBitmap(frameBitmap);
        }
    }

    /**
     * The refresh is posted so it runs after pending layout and reads the container's measured
     * size.
     */
    public final void refreshCollage(boolean isApplyDecoration) {
        if (collageView == null) {
            return;
        }
        containerLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshCollageLayout(isApplyDecoration);
            }
        });
    }

    /**
     * Applies the template's SVG layout at the collage size, hands over the current bitmap list
     * and makes the collage visible, which ends the hidden state set in layoutCollageView.
     */
    private void refreshCollageLayout(boolean isApplyDecoration) {
        int w = containerLayout.getWidth();
        int h = containerLayout.getHeight();

        float wh_size = w / (float) h;

        int fixWidth = w;
        int fixHeight = h;
        if (wh_size > ratio) {
            fixWidth = (int) (fixHeight * ratio);
        } else {
            fixHeight = (int) (fixWidth / ratio);
        }

        ViewGroup.LayoutParams collageLayoutParams = collageView.getLayoutParams();

        if (template != null && template.is_square) {
            int fixW = Math.min(fixWidth, fixHeight);
            int fixH = Math.min(fixWidth, fixHeight);

            collageLayoutParams.width = fixW;
            collageLayoutParams.height = fixH;
        } else {
            collageLayoutParams.width = fixWidth;
            collageLayoutParams.height = fixHeight;
        }
        collageView.setLayoutParams(collageLayoutParams);

        if (template != null) {
            collageView.setLayout(template.svg_item, collageLayoutParams.width, collageLayoutParams.height);
        }

        collageView.setListBitmap(bitmaps);
        collageView.setVisibility(View.VISIBLE);
        collageView.invalidate();

        if (isApplyDecoration) {
            // Decoration runs once, 200 ms later, through a Handler on the main looper, since this
            // code is already running from a post on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyDefaultDecoration();
                }
            }, 200);
        }
    }

    /**
     * Sends the current background to the first added settings or background panel found and stops
     * there, so at most one panel is updated.
     */
    public final void notifyBackgroundChanged() {
        List<Fragment> list = getChildFragmentManager().getFragments();
        for (Fragment f : list) {
            if (f != null) {
                if (f instanceof CollageSettingsFragment) {
                    if (f.isAdded()) {
                        CollageSettingsFragment collageSettingsFragment = (CollageSettingsFragment) f;
                        collageSettingsFragment.applyBackground(background);
                        break;
                    }
                }
                if (f instanceof BackgroundFragment) {
                    if (f.isAdded()) {
                        BackgroundFragment backgroundFragment = (BackgroundFragment) f;
                        backgroundFragment.dispatchBackground(background);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Draws the stored background into the background view. Custom and blur types need
     * originalBitmap, color sets a flat color, gradient builds a bitmap at w by h, and any other
     * type loads background.pattern_path from assets.
     */
    public final void applyBackground(int w, int h) {
        if (backgroundImage == null || background == null) {
            return;
        }

        if ((background.type == BackgroundItem.TYPE.CUSTOM || background.type == BackgroundItem.TYPE.BLUR) && originalBitmap != null) {
            BitmapHelper.releaseBitmap(gradientBitmap);

            gradientBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Blur rebuilds gradientBitmap inside applyBlur from its own copy of originalBitmap;
            // custom scale-crops the copy to the background view's size rather than to w by h.
            if (background.type == BackgroundItem.TYPE.BLUR) {
                applyBlur(background.blur_intensity);
            } else {
                gradientBitmap = ImageScaleCropToFit.scaleCropToFit(gradientBitmap, backgroundImage.getWidth(), backgroundImage.getHeight());
            }
            if (gradientBitmap == null) {
                return;
            }
            backgroundImage.setBackground(new BitmapDrawable(getResources(), gradientBitmap));
        } else if (background.type == BackgroundItem.TYPE.COLOR) {
            backgroundImage.setBackgroundColor(background.color_code);
        } else if (background.type == BackgroundItem.TYPE.GRADIENT) {
            ColorItem gradientItem = background.gradient_item;

            if (gradientItem != null) {
                Bitmap bitmap = GradientUtil.createGradientBitmap(gradientItem.getType(), background.gradient_item.getColors(), w, h);
                if (bitmap != null) {
                    BitmapHelper.releaseBitmap(gradientBitmap);
                    this.gradientBitmap = bitmap;
                    backgroundImage.setBackground(new BitmapDrawable(getResources(), gradientBitmap));
                }
            }
        } else {
            Bitmap bitmap = BitmapHelper.loadBitmapFromAssets(listener, background.pattern_path);
            if (bitmap != null) {
                // Patterns whose category is marked non-repeating are scale-cropped; repeating
                // ones, or ones with no category, go through createPatternBitmap.
                if (background.category_pattern != null && !background.category_pattern.is_repeat) {
                    bitmap = ImageScaleCropToFit.scaleCropToFit(bitmap, w, h);
                } else {
                    bitmap = BitmapHelper.createPatternBitmap(bitmap, w, h);
                }
                if (bitmap != null) {
                    BitmapHelper.releaseBitmap(gradientBitmap);
                    this.gradientBitmap = bitmap;
                    backgroundImage.setBackground(new BitmapDrawable(getResources(), gradientBitmap));
                }
            }
        }
    }

    /**
     * Paints the saved image's backdrop: a color fills the whole canvas, and every other type
     * stretches gradientBitmap to w by h. The temporary copy is recycled right after drawing, and
     * with no gradientBitmap nothing is painted.
     */
    public final void drawBackground(Canvas canvas, int w, int h) {
        if (background == null) {
            return;
        }

        BackgroundItem.TYPE backgroundType = background.type;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);

        if (backgroundType == BackgroundItem.TYPE.COLOR) {
            paint.setColor(background.color_code);
            canvas.drawPaint(paint);
        } else {
            if (gradientBitmap != null) {
                Bitmap bitmap = gradientBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, new RectF(0, 0, w, h), paint);
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Always starts from a fresh copy of originalBitmap, scale-cropped to the background view, so
     * each radius change blurs the sharp image rather than an already blurred one. A radius of 1
     * or less shows the cropped image unblurred.
     */
    public final void applyBlur(int radius) {
        if (backgroundImage == null || originalBitmap == null) {
            return;
        }

        BitmapHelper.releaseBitmap(gradientBitmap);

        gradientBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        gradientBitmap = ImageScaleCropToFit.scaleCropToFit(gradientBitmap, backgroundImage.getWidth(), backgroundImage.getHeight());
        if (gradientBitmap == null) {
            return;
        }

        if (radius > 1) {
            // downscale to at most 500px on the longer side before blurring
            int w = gradientBitmap.getWidth();
            int h = gradientBitmap.getHeight();
            if (w > 500 || h > 500) {
                // For example, 1200x900 gives a ratio of 500/1200 and a result of 500x375; 400x800
                // is scaled by the height instead, to 250x500.
                float ratio;
                if (w > 500) {
                    ratio = 500f / w;
                    h = (int) (ratio * h);
                    w = 500;
                    gradientBitmap = Bitmap.createScaledBitmap(gradientBitmap, w, h, true);
                } else {
                    ratio = 500f / h;
                    w = (int) (ratio * w);
                    h = 500;
                    gradientBitmap = Bitmap.createScaledBitmap(gradientBitmap, w, h, true);
                }
            }

            gradientBitmap = BlurHelper.blur(listener, gradientBitmap, radius);
        }
        if (gradientBitmap != null) {
            backgroundImage.setBackground(new BitmapDrawable(getResources(), gradientBitmap));
        }
    }

    /**
     * The panel receives the current background so it opens on the active choice.
     */
    public final void openBackgroundPanel() {
        if (collageView == null) {
            return;
        }
        replaceFragment(BackgroundFragment.newInstance(background).setListener(this));
        setControlsVisible(false);
    }

    /**
     * Each of these remove helpers pops its panel only when that panel is the one currently shown
     * in the container.
     */
    public final void removeColorPanel() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof ColorFragment) {
                removeFragment(fragment);
            }
        }
    }

    public final void removeGradientPanel() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof GradientFragment) {
                removeFragment(fragment);
            }
        }
    }

    public final void removePatternPanel() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof PatternFragment) {
                removeFragment(fragment);
            }
        }
    }

    public final void removeBlurPanel() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof BlurFragment) {
                removeFragment(fragment);
            }
        }
    }

    /**
     * Closes the photo editor if it is the shown panel, clears the photo selection and brings the
     * controls back.
     */
    public void resetToolPanel() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded() && fragment instanceof EditPhotoFragment) {
            removeFragment(fragment);
        }
        if (collageView != null) {
            collageView.unselectAll();
        }
        setControlsVisible(true);
    }

    /**
     * The gallery is shown by the host activity, with the current URIs in the bundle; its result
     * arrives through onResultLitener.
     */
    public final void openCollageGallery() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("EXTRA_LIST_COLLAGE_URI", (ArrayList) imageUris);
        ((FunctionActivity) listener).replaceFragment(GalleryFragment.newInstance(16, bundle).setGalleryCallback(this), false);
    }

    /**
     * Only results with recycle set reload the collage, through ImageLoadTask; other results are
     * ignored.
     */
    @Override
    public void onResultLitener(List<Uri> uris, boolean recycle) {
        if (!recycle) {
            return;
        }

        new ImageLoadTask(uris).execute();
    }

    /**
     * The position travels in the bundle so the gallery can report which photo to replace.
     */
    public final void openCollageEditor(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_COLLAGE_POSITION", position);
        ((FunctionActivity) listener).replaceFragment(GalleryFragment.newInstance(15, bundle).setGalleryCallback(this), false);
    }

    public final void openCustomBackground() {
        ((FunctionActivity) listener).replaceFragment(GalleryFragment.newInstance(14, null).setGalleryCallback(this), false);
    }

    /**
     * Round, margin and padding values apply through the CollageView; openCollageTool reads them
     * back as progress values.
     */
    @Override
    public void onRoundChanged(int radius) {
        if (collageView == null) {
            return;
        }
        collageView.setPhotoRound(radius);
    }

    @Override
    public void onMarginChanged(int size) {
        if (collageView == null) {
            return;
        }
        collageView.setPhotoMargin(size);
    }

    @Override
    public void onPaddingChanged(int padding) {
        if (collageView == null) {
            return;
        }
        collageView.setPhotoPadding(padding);
    }

    /**
     * Sets the border width of the selected text sticker, not of the collage photos.
     */
    @Override
    public void onBorderWidthChanged(int borderWidth) {
        if (stickerView == null) {
            return;
        }
        TextStickerItem item = (TextStickerItem) stickerView.getCurrentSticker();
        if (item == null) {
            return;
        }
        item.setBorderWidth(borderWidth);
        stickerView.invalidate();
    }

    @Override
    public void onFlipVertical(int borderWidth) {
        if (collageView != null) {
            collageView.flipSelectedPhotoVertical();
        }
    }

    @Override
    public void onCancelled() {
        this.setControlsVisible(true);
    }

    /**
     * Stores the chosen frame without rendering it; rendering happens in onFrameConfirmed,
     * onFramePreview, resizeCollageLayout and applyDefaultDecoration.
     */
    @Override
    public void onFrameSelected(boolean apply, ListFrame item, int colorPicker) {
        if (!apply) {
            hideFramePanel();
            return;
        }
        frameItem = item;
        hideFramePanel();
    }

    /**
     * Closes the text edit panel if it is shown, then opens the activity-level text input
     * prefilled with the sticker's text.
     */
    @Override
    public void onEditText(TextStickerItem sticker) {
        if (sticker == null) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof TextEditFragment) {
                removeFragment(fragment);
            }
        }
        setControlsVisible(false);
        ((FunctionActivity) listener).replaceFragment(TextInputFragment.newInstance(sticker.getText(), sticker).setListener(this), false);
    }

    @Override
    public void onCloseRequested() {
        ((FunctionActivity) listener).closeTopFragment();
    }

    /**
     * At least one photo always remains. The entry at position is removed from all three lists, a
     * template for the new count is picked, and the collage drops that photo; photo panels are
     * then closed.
     */
    @Override
    public void onDelete(int position) {
        if (collageView == null) {
            return;
        }
        if (bitmaps.size() <= 1) {
            return;
        }

        if (position < 0 || collageItems.size() <= 0) {
            return;
        }

        if (position < bitmaps.size()) {
            BitmapHelper.releaseBitmap(bitmaps.get(position));
            bitmaps.remove(position);
        }

        if (position < imageUris.size()) {
            imageUris.remove(position);
        }

        if (position < collageItems.size()) {
            collageItems.remove(position);
        }

        template = CollageUtil.getFirstCollage(listener, imageUris.size());
        collageView.replacePhoto(position, template.svg_item, collageView.getWidth(), collageView.getHeight());
        clearSubFragments();
    }

    /**
     * Each list is swapped only when both indices fit that list, so lists of equal length stay
     * aligned.
     */
    @Override
    public void onPhotoSwapped(int position1, int position2) {
        if (position1 < 0 || position2 < 0) {
            return;
        }

        if (position1 < imageUris.size() && position2 < imageUris.size())
            Collections.swap(imageUris, position1, position2);
        if (position1 < bitmaps.size() && position2 < bitmaps.size())
            Collections.swap(bitmaps, position1, position2);
        if (position1 < collageItems.size() && position2 < collageItems.size())
            Collections.swap(collageItems, position1, position2);
    }

    /**
     * Runs AdjustFilterJob on the unfiltered source bitmap. In apply-all mode, each completed job
     * starts the next one from applyFilterResult, so photos are processed one at a time in index
     * order.
     */
    public final void applyFilter(boolean apply, int position, String filter, float intensity, int pos, float brightness, float contrast, float saturation, float vignette, float sharpen, float temp, boolean canChange) {
        if (collageView == null) {
            return;
        }

        if (position < 0 || position >= bitmaps.size()) {
            return;
        }

        Bitmap bitmap = bitmaps.get(position);
        AdjustFilterJob adjustFilterJob = new AdjustFilterJob(apply, position, bitmap, filter, intensity, brightness, contrast, saturation, vignette, sharpen, temp);
        // The job reports the result bitmap, whether to continue, and the index it processed; the
        // filter settings travel in the lambda's captured values.
        adjustFilterJob.callback = (bm, isNext, p) -> {
            applyFilterResult(filter, intensity, pos, brightness, contrast, saturation, vignette, sharpen, temp, position, canChange, bm, isNext, p);
        };
        adjustFilterJob.execute();
    }

    /**
     * Stores the settings on the processed photo and shows the filtered bitmap. With three photos
     * in apply-all mode, p runs 0, 1, 2; at 2 it is not below 2, so progress is hidden. A null
     * bitmap skips saving and display, but the chain still continues.
     */
    private void applyFilterResult(String filter, float intensity, int pos, float brightness, float contrast, float saturation, float vignette, float sharpen, float temp, int position, boolean canChange, Bitmap bm, boolean apply, int p) {
        if (bm != null) {

            if (p < collageItems.size()) {
                CollageItem item = collageItems.get(p);
                item.setFilterConfig(filter);
                item.setFilterIntensity(intensity);
                item.setPosFilter(pos);
                item.setCurBrightness(brightness);
                item.setCurContrast(contrast);
                item.setCurSaturation(saturation);
                item.setCurVignette(vignette);
                item.setCurSharpen(sharpen);
                item.setCurTemp(temp);
            }
            collageView.setPhotoBitmap(position, bm, canChange);
        }

        // when applying to all photos, continue with the next one
        if (apply) {
            if (p < bitmaps.size() - 1) {
                applyFilter(true, p + 1, filter, intensity, pos, brightness, contrast, saturation, vignette, sharpen, temp, canChange);
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
        }
    }

    /**
     * Opens CropFragment for the photo at position; an index outside imageUris throws, the catch
     * logs it, and nothing opens.
     */
    public final void openFilterAt(int position) {
        try {
        ((FunctionActivity)listener).replaceFragment(CropFragment.newInstance(null, position, imageUris.get(position), collageItems.size(), null, null).setListener(this), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes every photo on an io thread, then on the main thread replaces imageUris with the
     * URIs that decoded, resets the backdrop to white, and refreshes the collage with preset
     * decoration. On failure, progress is hidden and an error toast is shown.
     */
    @SuppressLint("CheckResult")
    public final void loadImages() {
        showProgress();
        io.reactivex.Observable.fromCallable(() -> {
           return loadCollageBitmaps();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<String>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull String s) {
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                hideProgressOf(CollageFragment.this);
                if (loadDisposable != null) {
                    loadDisposable.dispose();
                }
                Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                try {
                    hideProgressOf(CollageFragment.this);

                    imageUris.clear();
                    imageUris.addAll(originalUris);
                    if (backgroundImage != null) {
                        backgroundImage.setBackgroundColor(Color.WHITE);
                    }

                    refreshCollage(true);

                    if (loadDisposable != null && !loadDisposable.isDisposed()) {
                        loadDisposable.dispose();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {
                setLoadDisposable(CollageFragment.this, d);
            }
        });
    }

    public final void showProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when back is pressed at the root panel; it is attached to the activity's fragment
     * manager, not the child one.
     */
    public final void showOptionsDialog() {
        BackgroundPickerDialog dialogFragment = new BackgroundPickerDialog();
        dialogFragment.listener = this;
        dialogFragment.show(listener.getSupportFragmentManager(), BackgroundPickerDialog.class.getSimpleName());
    }

    /**
     * Passes the current template path, photo count, ratio choice, background and the collage's
     * margin, round, padding and border values so the panel opens on the present state.
     */
    public final void openCollageTool(CollageSettingsFragment.CollageTab tab) {
        if (collageView == null) {
            return;
        }

        String svgPath = "";
        if (template != null) {
            svgPath = template.svg_path;
        }

        Fragment f = CollageSettingsFragment.newInstance(tab, svgPath, bitmaps.size(), ratioIndex, background, collageView.getPhotoMarginProgress(),
                collageView.getPhotoRoundProgress(), collageView.getPhotoPaddingProgress(), template.is_can_round, collageView.getBorderWidthPhoto(),
                collageView.getBorderColorPhoto()).setListener(this);
        replaceFragment(f);
        setControlsVisible(false);
    }

    public final void hideFramePanel() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof FrameFragment) {
                removeFragment(fragment);
                setControlsVisible(true);
            }
        }
    }

    /**
     * Accepts whatever background or frame panel is shown, so its preview is committed before
     * another panel replaces it.
     */
    public void refreshToolFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof BlurFragment) {
                ((BlurFragment) fragment).exitAccept();
            } else if (fragment instanceof GradientFragment) {
                ((GradientFragment) fragment).animateAccept();
            } else if (fragment instanceof PatternFragment) {
                ((PatternFragment) fragment).animateAccept();
            } else if (fragment instanceof ColorFragment) {
                ((ColorFragment) fragment).animateAccept();
            } else if (fragment instanceof FrameFragment) {
                ((FrameFragment) fragment).handleBack();
            }
        }
    }

    /**
     * Applies the first preset found. A font creates a centred "Hello" sticker and, when resumed,
     * opens the text menu with the edit panel at tab 1 on top of it; when not resumed, the sticker
     * is added with icons hidden. A frame is rendered at the collage size, and a pattern opens its
     * panel in recycle mode.
     */
    public final void applyDefaultDecoration() {
        if (stickerCategory != null) {
            if (isResumed) {
                addFragmentToStack(StickerCategoryFragment.newInstance(stickerCategory).withListener(this));
            }
        } else if (fontCategory != null) {
            TextStickerItem sticker = new TextStickerItem(listener, stickerView.getWidth() - 100, "Hello");
            sticker.setText("Hello");
            sticker.setTextGradient(GradientUtil.getFirstColorItem(), 0);
            sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
            sticker.setFont(fontCategory.font_path, true);
            sticker.updateLayout();
            stickerView.addSticker(sticker);
            stickerView.setShowIcons(true);
            stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));

            if (isResumed) {
                setControlsVisible(false);
                replaceFragment(TextMenuFragment.newInstance(sticker).setListener(this));
                addFragmentToStack(TextEditFragment.newInstance(1, sticker).setListener(this));
            } else {
                stickerView.setShowIcons(false);
            }
        } else if (frameItem != null) {
            if (frameImage == null || collageView == null) {
                return;
            }
            BitmapHelper.releaseBitmap(frameBitmap);
            frameBitmap = BorderUtil.createBitmapFrame(listener, collageView.getWidth(), collageView.getHeight(), frameItem);
            frameImage.setImageBitmap(frameBitmap);
            if (isResumed) {
                replaceFragment(FrameFragment.newInstance(frameItem).setListener(this));
            }
        } else if (patternCategory != null) {
            if (isResumed) {
                replaceFragment(PatternFragment.newInstance(patternCategory, background.pattern_path, true).setListener(this));
                setControlsVisible(false);
            }
        }
    }

    /**
     * The rating dialog shows at most once per process, through the static flag, and only while
     * the preference allows it.
     */
    @Override
    public void onSaveFinished() {
        if (!MainActivity.exitDialogShown && PrefUtils.getPrefShowRateApp(listener)) {
            MainActivity.exitDialogShown = true;
            RatingDialog dialog = new RatingDialog(listener);
            dialog.show();
        }
    }

    public final void postResultBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        AdViewHelper.showFullScreenAd(listener, () -> openSaveResult(bitmap));
    }

    private void openSaveResult(Bitmap bitmap) {
        ((FunctionActivity) listener).replaceFragment(SaveResultFragment.newInstance(bitmap, false).setListener(this), false);
    }

    /**
     * Runs on an io thread. Each photo is capped at a per-photo size chosen by the photo count;
     * failed decodes are skipped, so bitmaps, originalUris and collageItems grow together. The
     * return value is only a label because the observer ignores onNext, and an empty URI list
     * returns the text "null" rather than null.
     */
    private String loadCollageBitmaps() throws Exception {
        if (imageUris == null || imageUris.size() == 0) {
            return "null";
        }

        int resolution = PlatformUtil.getScreenWidthResolution(listener, imageUris.size());
        bitmaps.clear();

        for (int i = 0; i < imageUris.size(); i++) {
            Uri uri = imageUris.get(i);
            Bitmap bp = new ResizeImage(listener).getBitmapFromUri(listener, uri, resolution, resolution);
            if (bp != null) {
                bitmaps.add(bp);
                originalUris.add(uri);
                CollageItem collageItem = CollageItem.getCollageItemDefault();
                collageItems.add(collageItem);
            }
        }

        // A copy of the first photo becomes the source for blur and custom backgrounds.
        if ((bitmaps.size() > 0) && (bitmaps.get(0) != null)) {
            BitmapHelper.releaseBitmap(originalBitmap);
            originalBitmap = bitmaps.get(0).copy(Bitmap.Config.ARGB_8888, true);
        }
        return "Load Image";
    }

    /**
     * Runs on the main thread after the custom background loads: it stores a copy as
     * originalBitmap, switches background to the custom type and draws it at the background view's
     * size.
     */
    private void applyLoadedBackground(Bitmap bitmap) throws Exception {
        hideProgress();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        if (bitmap == null) {
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }

        BitmapHelper.releaseBitmap(originalBitmap);
        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        background = BackgroundUtil.getBackgroundCustomItem(listener);
        applyBackground(backgroundImage.getWidth(), backgroundImage.getHeight());
        background.thumb_path = "";
    }

    /**
     * Swaps in the new source bitmap and URI at position, then reruns that photo's stored filter
     * so the replacement keeps the same look.
     */
    private void replaceCollageBitmap(int position, Uri uri, Bitmap bitmap) throws Exception {
        hideProgress();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        if (bitmap == null) {
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            BitmapHelper.releaseBitmap(bitmaps.get(position));
            bitmaps.set(position, bitmap);
            imageUris.set(position, uri);
            CollageItem selectedItem = collageItems.get(position);
            if (selectedItem != null) {
                applyFilter(false, position, selectedItem.getFilterConfig(), selectedItem.getFilterIntensity(), selectedItem.getPosFilter(), selectedItem.getCurBrightness(), selectedItem.getCurContrast(), selectedItem.getCurSaturation(), selectedItem.getCurVignette(), selectedItem.getCurSharpen(), selectedItem.getCurTemp(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the collage from a new image selection. The old bitmaps are released after the new
     * ones are shown, and the lists are swapped only in onComplete, on the main thread.
     */
    public class ImageLoadTask {
        /**
         * The URIs picked in the gallery; resolution is set in execute from their count before
         * loading starts.
         */
        public List<Uri> uris;
        public int resolution;
        public List<Uri> newUris = new ArrayList<>();
        public List<CollageItem> newItems = new ArrayList<>();
        public List<Bitmap> newBitmaps = new ArrayList<>();

        public ImageLoadTask(List<Uri> uris) {
            this.uris = uris;
        }

        /**
         * Same decode rules as loadCollageBitmaps, but it writes only to the new lists, so the
         * collage on screen is untouched while decoding runs.
         */
        private String loadBitmaps() throws Exception {
            for (int i = 0; i < uris.size(); i++) {
                Uri uri = uris.get(i);
                Bitmap bp = new ResizeImage(listener).getBitmapFromUri(listener, uri, resolution, resolution);
                if (bp != null) {
                    newBitmaps.add(bp);
                    newUris.add(uri);

                    CollageItem collageItem = CollageItem.getCollageItemDefault();
                    newItems.add(collageItem);
                }
            }

            return "Update Bitmap";
        }

        /**
         * Shows progress, sizes the decode from the new URI count and starts the io-thread load;
         * all shared state changes happen in onComplete on the main thread.
         */
        @SuppressLint("CheckResult")
        public void execute() {
            showProgressOf(CollageFragment.this);
            resolution = PlatformUtil.getScreenWidthResolution(listener, uris.size());
            newUris.clear();
            newItems.clear();

            io.reactivex.Observable.fromCallable(() -> {
               return loadBitmaps();
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<String>() {
                @Override
                public void onNext(@io.reactivex.annotations.NonNull String s) {
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    hideProgressOf(CollageFragment.this);
                    if (loadDisposable != null) {
                        loadDisposable.dispose();
                    }
                }

                @Override
                public void onComplete() {
                    try {
                        // The old bitmaps are captured before the lists are cleared, so they can
                        // still be released later.
                        final List<Bitmap> oldBitmaps = new ArrayList<>(bitmaps);
                        getImageUris(CollageFragment.this).clear();
                        collageItems.clear();
                        bitmaps.clear();

                        imageUris.addAll(newUris);
                        collageItems.addAll(newItems);
                        bitmaps.addAll(newBitmaps);

                        // Every photo is reset to default filter settings, so filters from the
                        // previous selection do not carry over by index.
                        if (collageItems.size() > 0) {
                            for (int i = 0; i < collageItems.size(); i++) {
                                CollageItem item = CollageItem.getCollageItemDefault();
                                collageItems.set(i, item);
                            }
                        }

                        if (bitmaps.size() > 0) {
                            // A template is picked for the new photo count and the collage layout
                            // is replaced at the current view size.
                            template = CollageUtil.getFirstCollage(listener, imageUris.size());
                            if (collageView != null && template != null) {
                                collageView.replaceLayout(template.svg_item, collageView.getWidth(), collageView.getHeight());
                                refreshCollage(false);
                                // Both refreshCollage and this release are posted to
                                // containerLayout and run in order, so the collage receives the
                                // new bitmap list before the old bitmaps are released.
                                containerLayout.post(() -> {
                                    for (Bitmap old : oldBitmaps) {
                                        BitmapHelper.releaseBitmap(old);
                                    }
                                });
                            }
                        }

                        hideProgress();

                        if (loadDisposable != null) {
                            loadDisposable.dispose();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {
                }
            });
        }
    }
}
