/*
 * Runs a photo collage editor. It reads a photo list and a template from its arguments, sizes the
 * collage view and the sticker overlay to the template's aspect ratio inside the container, and
 * decodes the photos on an RxJava io thread before handing them to the collage view on the main
 * thread. The lists imageUris, bitmaps and collageItems are indexed by photo cell, and the load,
 * swap, replace, crop and template-change paths each update them by index. Every editing panel is
 * a child fragment in the my_fragment container, and the type of the topmost one decides what back
 * presses, taps and sticker clicks do. Full-screen editors such as text input, gallery, crop and
 * the template store go through the host activity and report back through the callback interfaces.
 * Saving renders the collage, draws each sticker over it with a scaled matrix, and opens a result
 * screen.
 */
package app.collage;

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
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.collage.filter.CollageFilterFragment;
import app.collage.filter.CollageIntensityFragment;
import app.collage.ui.CollageSettingsFragment;
import app.collage.task.AdjustFilterJob;
import app.collage.ui.EditPhotoFragment;
import compat.AppColors;
import app.crop.CropFragment;
import app.gallery.GalleryFragment;
import sticker.fragment.StickerCategoryFragment;
import app.ui.base.BaseCallbackFragment;
import app.ui.dialog.BackgroundPickerDialog;
import app.ui.editor.TextEditFragment;
import app.ui.editor.TextInputFragment;
import app.ui.editor.TextMenuFragment;
import app.ui.fragment.PlainFragment;
import app.ui.fragment.SaveResultFragment;

import ads.AdViewHelper;
import ads.AnalyticsHelper;


import textsticker.RemoveStickerAction;
import textsticker.CallbackStickerAction;
import textsticker.ModeOneAction;
import textsticker.BaseDrawableSticker;
import textsticker.DrawableSticker;
import textsticker.TextStickerItem;

import com.zenbetix.htextsticker.stickerview.DefaultStickerTouchHandler;
import com.zenbetix.htextsticker.stickerview.Sticker;
import com.zenbetix.htextsticker.stickerview.StickerView;
import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.htextsticker.stickerview.model.ListTextArt;
import com.zenbetix.htextsticker.stickerview.model.ListTextFont;
import com.zenbetix.photocollagemaker.bean.CollageItem;
import com.zenbetix.photocollagemaker.bean.template.ListTemplate;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.Boast;
import com.zenbetix.photocollagemaker.util.FileUtils;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.zenbetix.photocollagemaker.util.PlatformUtil;
import com.zenbetix.photocollagemaker.util.ResizeImage;
import com.zenbetix.photocollagemaker.util.TemplateUtil;
import com.hstech.photocollagemaker.R;
import com.lib.collageview.customviews.CollageView;
import com.lib.collageview.helpers.svg.SVGItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Implements the callbacks of every panel and full-screen editor it opens, so each one reports
 * edits straight back here. The public fields below are the state that those callbacks read and
 * change.
 */
public class CollageFragment extends BaseCallbackFragment
        implements View.OnClickListener, CollageFilterFragment.FilterAdjustListener,
        TextInputFragment.TextInputCallback, StickerCategoryFragment.BitmapCallback,
        TextEditFragment.TextEditCallback, CollageView.PhotoActionListener,
        BackgroundPickerDialog.BackgroundPickerListener, CollageIntensityFragment.CollageCallback,
        GalleryFragment.GalleryCallback, TextMenuFragment.TextMenuCallback,
        EditPhotoFragment.EditActionListener, CropFragment.CropListener,
        StoreTemplateFragment.OnTemplateChosenListener {

    /**
     * The layout in use. Its width and height set the aspect ratio, svg_item sets the cell shapes,
     * frame_path names the overlay asset and img_cnt gives the cell count. It is null until the
     * arguments or TemplateUtil supply one.
     */
    public ListTemplate template = null;
    /**
     * The argument keys written by newInstance and read back in onCreate.
     */
    public static final String KEY_LIST_URI = "EXTRA_LIST_URI";
    public static final String KEY_ITEM = "EXTRA_ITEM";
    public static final String KEY_CUR_CATEGORY_TEMPLATE = "EXTRA_CUR_CATEGORY_TEMPLATE";

    /**
     * Source of each loaded photo. After a load completes it holds only the uris whose bitmaps
     * decoded, so index i here matches index i in bitmaps.
     */
    public List<Uri> imageUris = new ArrayList<>();
    /**
     * Per-cell filter and adjustment settings. Crop and replace read them to apply a cell's look
     * again to its new bitmap.
     */
    public List<CollageItem> collageItems = new ArrayList<>();
    public int categoryPosition = 0;
    /**
     * Uris whose bitmaps decoded during the background pass. onComplete moves them into imageUris,
     * so a photo that fails to decode drops out of both lists together. Example: with 4 uris and
     * one unreadable file, 3 bitmaps and 3 pending uris result.
     */
    public List<Uri> pendingUris = new ArrayList<>();
    /**
     * Shared by the reload, replace and template-update paths, and each of them disposes it when
     * its work ends.
     */
    public io.reactivex.disposables.Disposable loadDisposable;
    public StickerView stickerView;
    public CollageView collageView;
    /**
     * Decoded photo bitmaps owned by this fragment. A replaced entry is released before the new
     * one is set, and onDestroyView releases all of them.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Frame overlay loaded from assets for the current template. The collage view draws it over
     * the photos.
     */
    public Bitmap templateBitmap;
    public View containerLayout;
    /**
     * True between onResume and onStop.
     */
    public boolean isResumed = true;
    public View progressLayout;
    /**
     * Built in setupStickerIcons. The delete, resize and flip icons are the set attached to
     * whichever sticker is selected.
     */
    public DrawableSticker deleteIcon;
    public DrawableSticker resizeIcon;
    public DrawableSticker flipIcon;
    public DrawableSticker editIcon;
    /**
     * setTopPanelVisible shows topLayout and bottomLayout in turn, never both at once.
     * hideNativeView follows bottomLayout.
     */
    public View topLayout;
    public View bottomLayout;
    public View hideNativeView;

    /**
     * Packs the uris, the template and the category index into the arguments bundle so they
     * survive fragment recreation. onCreate reads them back.
     */
    public static CollageFragment newInstance(ArrayList<Uri> uris, ListTemplate listTemplate, int id) {
        CollageFragment fragment = new CollageFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_LIST_URI, uris);
        args.putParcelable(KEY_ITEM, listTemplate);
        args.putInt(KEY_CUR_CATEGORY_TEMPLATE, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments the fields keep their defaults: empty lists, a null template (loadTemplate
     * then falls back to the first template) and category 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Replaces the default empty list with the bundled one. getParcelableArrayList returns
            // null for a missing key, and loadBitmaps checks for null before reading it.
            imageUris = getArguments().getParcelableArrayList(KEY_LIST_URI);
            template = getArguments().getParcelable(KEY_ITEM);
            categoryPosition = getArguments().getInt(KEY_CUR_CATEGORY_TEMPLATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching. All wiring happens in onViewCreated once the view exists.
        return inflater.inflate(R.layout.fragment_template, container, false);
    }

    /**
     * Releases every photo bitmap and the frame, then lets the sticker and collage views free
     * their own resources. super.onDestroyView runs last so the views are still present while they
     * are released.
     */
    @Override
    public void onDestroyView() {
        if (bitmaps != null && bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                BitmapHelper.releaseBitmap(bitmaps.get(i));
            }
        }

        BitmapHelper.releaseBitmap(templateBitmap);
        if (stickerView != null) {
            stickerView.release();
        }

        if (collageView != null) {
            collageView.release();
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the flag reflects the visible state again after a stop.
        isResumed = true;
    }

    @Override
    public void onStop() {
        // Cleared before super.onStop so the flag is already false while the stop is handled.
        isResumed = false;
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All view lookups and listeners are set before the screen event is logged.
        setupViews(view);

        // The event is logged only when the analytics helper has an instance.
        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.instance.logItemEvent("on_screen_template");
        }
    }

    /**
     * Order matters here. collageView, stickerView and containerLayout must be found before
     * loadTemplate posts the layout pass and before setupStickerIcons attaches its listener to
     * stickerView.
     */
    public final void setupViews(View view) {
        loadNativeAd(view);

        view.findViewById(R.id.btn_save).setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_template).setOnClickListener(this);
        view.findViewById(R.id.btn_filter).setOnClickListener(this);
        view.findViewById(R.id.btn_sticker).setOnClickListener(this);
        view.findViewById(R.id.btn_text).setOnClickListener(this);

        collageView = view.findViewById(R.id.collage_view);
        progressLayout = view.findViewById(R.id.layout_progress);
        containerLayout = view.findViewById(R.id.layout_container);
        // A tap on the container around the collage clears selections through handleContainerTap.
        containerLayout.setOnClickListener(this);

        topLayout = view.findViewById(R.id.layout_top);
        bottomLayout = view.findViewById(R.id.layout_bot);
        hideNativeView = view.findViewById(R.id.view_hide_native);

        stickerView = view.findViewById(R.id.sticker_view);

        // Puts the base panel into my_fragment with replace. handleBackPress recognises this panel
        // as the root state and opens the background picker instead of closing anything.
        showFragment(new PlainFragment());
        loadTemplate();
        setupStickerIcons();
    }

    /**
     * Shows a small native ad in the native_view frame.
     */
    public final void loadNativeAd(View view) {
        FrameLayout layout = view.findViewById(R.id.native_view);
        AdViewHelper.showNativeSmallDark(listener, layout, "NATIVE_TEMPLATE");
    }

    /**
     * Falls back to the first available template. If there is still none, nothing is laid out or
     * loaded and the collage stays as inflated.
     */
    public final void loadTemplate() {
        if (template == null) {
            template = TemplateUtil.getFirstTemplate(listener);
        }

        if (template == null) return;

        // Posted so the layout pass runs after the container has been measured, because getWidth
        // and getHeight return 0 before layout.
        containerLayout.post(this::layoutCollageViews);
    }

    @SuppressLint("CheckResult")
    public final void reloadCollage() {
        // Cleared first because loadBitmaps appends to it and onComplete copies all of it into
        // imageUris.
        pendingUris.clear();
        showProgress();
        // The work is created from loadBitmaps on the scheduler from io.reactivex.schedulers.Schedulers, and results are
        // observed on the one from io.reactivex.android.schedulers.AndroidSchedulers. The callbacks below touch views, so they rely on the
        // observing scheduler being the main thread.
        Observable.fromCallable(this::loadBitmaps)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {
                        // Kept so that onError and onComplete can dispose the subscription when
                        // the load ends.
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {

                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // imageUris is left as it was, but bitmaps may be partly refilled because
                        // loadBitmaps clears it before its loop.
                        hideProgress();
                        if (loadDisposable != null) {
                            loadDisposable.dispose();
                        }
                        Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        // Only the successfully decoded uris are kept, so index i of imageUris
                        // matches index i of bitmaps.
                        imageUris.clear();
                        imageUris.addAll(pendingUris);
                        pendingUris.clear();

                        // Hands the new bitmaps and frame to the collage view and makes it
                        // visible. layoutCollageViews hid it until this point.
                        updateCollageView();

                        if (loadDisposable != null && !loadDisposable.isDisposed()) {
                            loadDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Runs on the io thread. The returned string only carries the completion signal. For an empty
     * or null uri list it returns at once, so no frame is loaded and onComplete leaves imageUris
     * empty.
     */
    private String loadBitmaps() throws Exception {
        if (imageUris == null || imageUris.size() == 0) {
            return "null";
        }

        // One target size is computed from the screen resolution and the photo count and passed as
        // both the requested width and height for every photo.
        int screenResize = PlatformUtil.getScreenWidthResolution(listener, imageUris.size());
        // bitmaps is cleared here, but collageItems is not, and each decoded photo appends one
        // default item.
        bitmaps.clear();
        for (int i = 0; i < imageUris.size(); i++) {
            Uri uri = imageUris.get(i);
            Bitmap bitmap = new ResizeImage(listener)
                    .getBitmapFromUri(listener, uri, screenResize, screenResize);
            // A photo that fails to decode is skipped, so its uri never reaches pendingUris and
            // the lists stay aligned.
            if (bitmap != null) {
                bitmaps.add(bitmap);
                pendingUris.add(uri);
                CollageItem collageItem = CollageItem.getCollageItemDefault();
                collageItems.add(collageItem);
            }
        }

        if (template != null) {
            // The frame is loaded on the same background thread as the photos.
            templateBitmap = BitmapHelper.loadBitmapFromAssets(listener, template.frame_path);
        }

        return "Load Image";
    }

    /**
     * Fits the template's aspect ratio inside the container. Example: a 1080x1600 container and a
     * 1000x1000 template give a ratio of 1.0. Since 1080/1600 = 0.675 is not above 1.0, the width
     * is kept and the result is 1080x1080. A 1200x800 container gives 1.5, so the height is kept
     * and the result is 800x800.
     */
    private void layoutCollageViews() {
        int ww = containerLayout.getWidth();
        int hh = containerLayout.getHeight();
        // template is not null here because loadTemplate returns before posting this pass when it
        // is.
        float imageRatio = template.width * 1.0f / template.height;
        int w, h;
        if (1.0f * ww / hh > imageRatio) {
            h = hh;
            w = (int) (h * imageRatio);
        } else {
            w = ww;
            h = (int) (w / imageRatio);
        }

        ViewGroup.LayoutParams params = collageView.getLayoutParams();
        params.width = w;
        params.height = h;
        collageView.setLayoutParams(params);

        // The sticker overlay gets the same size as the collage so that sticker coordinates line
        // up with the photos. saveCollage also scales stickers by this view's width.
        ViewGroup.LayoutParams stickerParams = stickerView.getLayoutParams();
        stickerParams.width = w;
        stickerParams.height = h;
        stickerView.setLayoutParams(stickerParams);

        if (template != null) {
            SVGItem item = template.svg_item;
            collageView.setLayoutStyle(item);
            collageView.setListener(this);
            // The listener is set before the photos are laid out, so touches on cells reach
            // onPhotoTouched.
            collageView.postLayoutPhotos(w, h);
        }

        // Kept hidden until updateCollageView sets the bitmaps, so empty cells are not shown while
        // loading.
        collageView.setVisibility(View.INVISIBLE);

        // Loading starts only after both views have their final size.
        reloadCollage();
    }

    /**
     * The listener is set so that onBitmapReady receives the chosen sticker image.
     */
    private void openStickerView() {
        StickerCategoryFragment fragment = new StickerCategoryFragment();
        fragment.listener = this;
        showChildFragmentNoStack(fragment);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                handleBackPress();
                break;
            case R.id.btn_save:
                saveCollage();
                break;
            case R.id.btn_filter:
                // Opens the filter panel in apply-to-all mode at index 0, using the first photo
                // and its settings as the preview. Without photos it shows a toast instead.
                if (collageItems.size() > 0 && bitmaps.size() > 0) {
                    CollageItem item = collageItems.get(0);
                    Bitmap bitmap = bitmaps.get(0);
                    showChildFragment(CollageFilterFragment.newInstance(item, bitmap, true, 0).setListener(this));
                    setTopPanelVisible(false);
                } else {
                    Toast.makeText(listener, getString(R.string.no_photos), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_sticker:
                openStickerView();
                break;
            case R.id.btn_text:
                ((FunctionActivity) listener).replaceFragment(TextInputFragment.newInstance("", null).setListener(this), false);
                setTopPanelVisible(false);
                break;
            case R.id.btn_template:
                // The template store opens only after the full-screen ad callback runs.
                AdViewHelper.showFullScreenAd(listener, this::openTemplateSelector);
                break;
            case R.id.layout_container:
                handleContainerTap();
                break;
        }
    }

    /**
     * Deselects stickers and photos. If the filter panel is on top it is only told to mark an
     * update as pending and stays open. Otherwise every editor panel is closed.
     */
    public final void handleContainerTap() {
        if (stickerView != null) {
            stickerView.setShowIcons(false);
        }

        if (collageView != null) {
            collageView.unselectAll();
        }

        // Only the topmost fragment in my_fragment is checked for the filter panel.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded() && fragment instanceof CollageFilterFragment) {
            ((CollageFilterFragment) fragment).markUpdatePending();
        } else {
            removeEditorFragments();
        }
    }

    /**
     * Walks every child fragment. A match is removed by popping its named back-stack entry, which
     * also pops any entries above it.
     */
    public final void removeEditorFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment f : fragments) {
            if (f != null && f.isAdded()) {
                if (f instanceof EditPhotoFragment) {
                    removeFragment(f);
                    setTopPanelVisible(true);
                }

                if (f instanceof CollageFilterFragment) {
                    removeFragment(f);
                    setTopPanelVisible(true);
                }

                if (f instanceof TextMenuFragment) {
                    removeFragment(f);
                    setTopPanelVisible(true);
                }

                if (f instanceof TextEditFragment) {
                    removeFragment(f);
                    setTopPanelVisible(true);
                }
            }
        }
    }

    /**
     * Closes whichever child panel is on top. At the base PlainFragment it opens the background
     * picker instead. The settings panel stays; only the top panel is shown again.
     */
    public void handleBackPress() {
        // The branch is chosen by the topmost fragment in my_fragment. The intensity panel is
        // popped without changing the top panel or the selection.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment instanceof PlainFragment) {
            showTemplateDialog();
        } else if (fragment instanceof CollageIntensityFragment) {
            removeFragment(fragment);
        } else if (fragment instanceof CollageFilterFragment) {
            removeFragment(fragment);
            setTopPanelVisible(true);
            if (collageView != null) {
                collageView.unselectAll();
            }
        } else if (fragment instanceof EditPhotoFragment) {
            removeFragment(fragment);
            if (collageView != null) {
                collageView.unselectAll();
            }
            setTopPanelVisible(true);
        } else if (fragment instanceof CollageSettingsFragment) {
            setTopPanelVisible(true);
        } else if (fragment instanceof TextMenuFragment) {
            removeFragment(fragment);
            setTopPanelVisible(true);
            // Also hides the sticker handles so that no text sticker looks selected after its menu
            // closes.
            if (stickerView != null) stickerView.setShowIcons(false);
        } else if (fragment instanceof TextEditFragment) {
            removeFragment(fragment);
            setTopPanelVisible(true);
        } else if (fragment instanceof StickerCategoryFragment) {
            removeFragment(fragment);
            setTopPanelVisible(true);
        }
    }

    @Override
    public void onCloseRequested() {
        ((FunctionActivity) listener).closeTopFragment();
    }

    /**
     * The cast expects a text sticker to be current, so this callback should fire only while one
     * is selected. Every text-style callback below follows the same pattern: change the current
     * sticker, then redraw.
     */
    @Override
    public void onTextAlphaChanged(int angle) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        icon.setAlpha(angle);
        stickerView.invalidate();
    }

    /**
     * Closes an open photo editor, clears the photo selection and shows the top panel. onFilter
     * uses it when an index is out of range.
     */
    public void restoreState() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded() && fragment instanceof EditPhotoFragment) {
            removeFragment(fragment);
        }

        if (collageView != null) {
            collageView.unselectAll();
        }

        setTopPanelVisible(true);
    }

    /**
     * Does nothing until both the view and a template exist. Otherwise it passes the frame and the
     * shared bitmap list to the view.
     */
    public final void updateCollageView() {
        if (collageView == null) return;
        if (template == null) return;

        collageView.setBitmapTemplate(templateBitmap);
        collageView.setListBitmap(bitmaps);
        collageView.setVisibility(View.VISIBLE);
        collageView.invalidate();
    }

    /**
     * Pops each editing panel by its class name. The inclusive pop also removes panels stacked
     * above it, while PlainFragment and the intensity panel are not matched by name.
     */
    public final void removeChildFragments() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof CollageFilterFragment
                    || f instanceof EditPhotoFragment
                    || f instanceof CollageSettingsFragment
                    || f instanceof TextMenuFragment
                    || f instanceof TextEditFragment
                    || f instanceof StickerCategoryFragment) {
                removeFragment(f);
            }
        }
    }

    @Override
    public void onCancelled() {
        setTopPanelVisible(true);
    }

    /**
     * Applies or clears text art on the current text sticker. When the old or the new art is a
     * label, a sticker wider than half the view is scaled down to half its width; otherwise it is
     * centred. Example: in a 1000 px view a 700 px sticker is scaled by 500/700 ≈ 0.714, and a 400
     * px one is only centred.
     */
    @Override
    public void onTextArtApplied(ListTextArt art, int color) {
        if (stickerView == null) return;
        TextStickerItem sticker = (TextStickerItem) stickerView.getCurrentSticker();
        if (sticker == null) return;

        boolean oldLabel = sticker.getTextArt() != null && sticker.getTextArt().is_label;
        // Resets first so that properties of the previous art do not carry over into the new one.
        sticker.reset();
        if (art != null) {
            sticker.applyTextArt(art);
        }
        sticker.updateLayout();

        boolean newLabel = art != null && art.is_label;
        if (newLabel || oldLabel) {
            if (sticker.getWidth() > stickerView.getWidth() * 0.5f) {
                float scale = (stickerView.getWidth() * 0.5f) / sticker.getWidth();
                stickerView.scaleSticker(sticker, scale);
            } else {
                stickerView.centerSticker(sticker);
            }
        }

        stickerView.invalidate();

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        // Keeps an open style panel in step with the sticker's new state.
        if (fragment != null && fragment.isAdded() && fragment instanceof TextEditFragment) {
            ((TextEditFragment) fragment).applySticker(sticker, false);
        }
    }

    @Override
    public void onTextStyleChanged(int style) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        icon.setTextStyle(style);
        stickerView.invalidate();
    }

    /**
     * Resets the sticker to plain text coloured with the first gradient entry. It is centred again
     * only when the art it had before was a label, since a label changes the sticker's size.
     */
    @Override
    public void onStyleReset() {
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        boolean selectedOld = icon.getTextArt() != null && icon.getTextArt().is_label;
        icon.reset();
        icon.setTextGradient(GradientUtil.getFirstColorItem(), 0);
        if (selectedOld) {
            stickerView.centerSticker(icon);
        }

        stickerView.invalidate();

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded() && fragment instanceof TextEditFragment) {
            ((TextEditFragment) fragment).applySticker(icon, false);
        }
    }

    @Override
    public void onStyleCleared() {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        // Unlike onStyleReset, this clears only the style and leaves the text art and colour
        // alone.
        icon.resetStyle();
        stickerView.invalidate();
    }

    @Override
    public void onTextColorChanged(ColorItem item, int style) {
        // A null colour is ignored here, while the border, shadow and fill callbacks treat null as
        // a request to clear that effect.
        if (item == null) return;
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        icon.setTextGradient(item, style);
        stickerView.invalidate();
    }

    @Override
    public void onBorderColorChanged(ColorItem item, int style) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        if (item == null) {
            // A null colour removes the border.
            icon.clearBorder();
        } else {
            icon.setBorderGradient(item, style);
        }

        stickerView.invalidate();
    }

    @Override
    public void onShadowColorChanged(ColorItem item, int style) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        if (item == null) {
            // A null colour removes the shadow.
            icon.clearShadow();
        } else {
            icon.setShadowGradient(item, style);
        }
        stickerView.invalidate();
    }

    @Override
    public void onFillColorChanged(ColorItem item, int style) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        if (item == null) {
            // A null colour removes the fill.
            icon.clearFill();
        } else {
            icon.setFillGradient(item, style);
        }
        stickerView.invalidate();
    }

    @Override
    public void onFontChanged(ListTextFont font) {
        if (font == null) return;
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        // Applies the font's file path to the sticker. A null font is ignored.
        icon.setFont(font.font_path, true);
        stickerView.invalidate();
    }

    @Override
    public void onAlignmentChanged(Layout.Alignment alignment) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        icon.setAlignment(alignment);
        stickerView.invalidate();
    }

    /**
     * The top panel is shown again even when the text is null. A new sticker is built 100 px
     * narrower than the overlay, for example 980 px in a 1080 px view, centred and coloured with
     * the first gradient entry, and then its menu opens.
     */
    @Override
    public void onTextAccepted(String text, TextStickerItem item) {
        setTopPanelVisible(true);
        if (text == null || stickerView == null) return;

        if (item == null) {
            TextStickerItem i = new TextStickerItem(listener,
                    stickerView.getWidth() - 100, text);
            i.setText(text);
            i.setTextGradient(GradientUtil.getFirstColorItem(), 0);
            i.setAlignment(Layout.Alignment.ALIGN_CENTER);
            i.updateLayout();

            stickerView.addSticker(i);
            showStickerEditor(i);
            stickerView.setShowIcons(true);
            // New text stickers get the same three handles as image stickers.
            stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
        } else {
            // keep the text centred on the same point after the text changes its size
            PointF before = item.getCurrentCenter();
            item.setText(text);
            PointF after = item.getCurrentCenter();
            // Example: a centre of (500, 300) before and (520, 310) after gives a translation of
            // (-20, -10).
            float x = before.x - after.x;
            float y = before.y - after.y;
            Matrix matrix = item.getMatrix();
            matrix.postTranslate(x, y);
            stickerView.invalidate();
        }
    }

    @Override
    public void onBorderWidthChanged(int alpha) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        // The value is passed through unchanged as the border width.
        icon.setBorderWidth(alpha);
        stickerView.invalidate();
    }

    @Override
    public void onFillAlphaChanged(int alpha) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;
        // The value is passed through unchanged as the fill opacity.
        icon.setFillAlpha(alpha);
        stickerView.invalidate();
    }

    @Override
    public void onUnderlineChanged(boolean isVisible) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;

        icon.setUnderline(isVisible);
        stickerView.invalidate();
    }

    @Override
    public void onShadowRadiusChanged(int alpha) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;

        // The value is passed through unchanged as the shadow radius.
        icon.setShadowRadius(alpha);
        stickerView.invalidate();
    }

    @Override
    public void onLineSpacingChanged(float x) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;

        // The new spacing goes in as the first argument, with 1 as the second.
        icon.setSpacing(x, 1);
        stickerView.invalidate();
    }

    @Override
    public void onLetterSpacingChanged(float x) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;

        // Letter spacing takes the value as given.
        icon.setLetterSpacingValue(x);
        stickerView.invalidate();
    }

    @Override
    public void onAllCapsChanged(boolean isLocked) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;

        icon.setAllCaps(isLocked);
        stickerView.invalidate();
    }

    @Override
    public void onShadowYChanged(int x) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;

        // Sets the vertical shadow offset, the counterpart of onShadowXChanged.
        icon.setShadowY(x);
        stickerView.invalidate();
    }

    /**
     * Closes an open style panel first, then opens text input over the sticker menu with the
     * sticker's current text so that onTextAccepted edits that sticker in place.
     */
    @Override
    public void onEditText(TextStickerItem i) {
        if (i == null) return;
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
        if (fragment != null && fragment.isAdded() && fragment instanceof TextEditFragment) {
            removeFragment(fragment);
        }

        setTopPanelVisible(false);
        ((FunctionActivity) listener).replaceFragment(TextInputFragment.newInstance(i.getText(), i)
                .setListener(this), false);
    }

    /**
     * Wraps the chosen image in a drawable sticker. If it is smaller than the overlay in both
     * dimensions it is halved about its own centre: a 400x300 image in a 1080x1080 view is scaled
     * around (200, 150) to 200x150. Larger images are added at their natural size.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap == null) return;
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        BaseDrawableSticker imageSticker = new BaseDrawableSticker(drawable);

        if (imageSticker.getWidth() < stickerView.getWidth()
                && imageSticker.getHeight() < stickerView.getHeight()) {
            imageSticker.matrix.postScale(0.5f, 0.5f, imageSticker.getWidth() >> 1,
                    imageSticker.getHeight() >> 1);
        }

        stickerView.addSticker(imageSticker);
        stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
        stickerView.setShowIcons(true);
    }

    /**
     * Builds the four handle icons and gives each its action. The edit icon routes through a
     * callback to handleStickerTapped. The listener registered here does work only for clicks and
     * deletions.
     */
    public final void setupStickerIcons() {
        deleteIcon = new DrawableSticker(AppColors.getDrawable(listener, R.drawable.icon_delete), 0);
        deleteIcon.setActionListener(new RemoveStickerAction());
        resizeIcon = new DrawableSticker(AppColors.ColorRes.getDrawable(listener, R.drawable.icon_resize), 3);
        resizeIcon.setActionListener(new DefaultStickerTouchHandler());
        flipIcon = new DrawableSticker(AppColors.ColorRes.getDrawable(listener, R.drawable.icon_flip), 1);
        flipIcon.setActionListener(new ModeOneAction());
        editIcon = new DrawableSticker(AppColors.ColorRes.getDrawable(listener, R.drawable.icon_edit), 2);
        CallbackStickerAction event = new CallbackStickerAction();
        event.listener = this::handleStickerTapped;
        editIcon.setActionListener(event);

        stickerView.setOnStickerOperationListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerMoved(@NonNull Sticker sticker, int index) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Resolves the current sticker from the view rather than from the argument.
                if (stickerView == null) return;
                int index = stickerView.getCurrentStickerPosition();
                Sticker icon = stickerView.getCurrentSticker();
                if (icon == null) return;

                // bring the touched sticker to the top
                if (index < stickerView.getStickersList().size() - 1) {
                    stickerView.moveSticker(index, stickerView.getStickersList().size() - 1);
                }

                // Tapping an image sticker closes any sticker or text panel, since those panels
                // edit text stickers.
                if (icon instanceof BaseDrawableSticker) {
                    stickerView.setShowIcons(true);
                    stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));

                    List<Fragment> fragments = getChildFragmentManager().getFragments();
                    for (Fragment f : fragments) {
                        if ((f instanceof StickerCategoryFragment
                                || f instanceof TextMenuFragment
                                || (f instanceof TextEditFragment))
                                && f.isAdded()) {
                            removeFragment(f);
                            setTopPanelVisible(true);
                        }
                    }
                } else if (icon instanceof TextStickerItem) {
                    stickerView.setShowIcons(true);
                    stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
                    // Tapping a text sticker opens its menu, or updates a menu or style panel that
                    // is already open.
                    showStickerEditor((TextStickerItem) icon);
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker, int index) {
                // A deleted sticker may be the one a panel was editing, so all editing panels
                // close.
                removeChildFragments();
                setTopPanelVisible(true);
            }
        });
    }

    /**
     * Only text stickers open an editor. For image stickers the edit action does nothing.
     */
    private void handleStickerTapped(StickerView view) {
        if (view == null) return;
        Sticker icon = view.getCurrentSticker();
        if (icon instanceof BaseDrawableSticker) {

        } else if (icon instanceof TextStickerItem) {
            showStickerEditor((TextStickerItem) icon);
        }
    }

    /**
     * act 1 opens the photo editor for the selected cell, act 2 shows an ad and then the gallery
     * for that cell, and act 3 acts like a tap on the container. Any other value is ignored.
     */
    @Override
    public void onPhotoTouched(int act, int position) {
        switch (act) {
            case 1:
                openPhotoEditor();
                break;
            case 2:
                AdViewHelper.showFullScreenAd(listener, () -> openCollageItemMenu(position));
                break;
            case 3:
                handleContainerTap();
                break;
        }
    }

    @Override
    public void onFlipVertical(int position) {
        if (collageView != null) {
            // The collage view acts on its selected photo, so position is not used here or by the
            // move, zoom and rotate callbacks below.
            collageView.flipSelectedPhotoVertical();
        }
    }

    @Override
    public void onFlipHorizontal(int position) {
        if (collageView != null) {
            collageView.flipSelectedPhotoHorizontal();
        }
    }

    @Override
    public void onRotate(int angle) {
        if (collageView != null) {
            // Each call rotates clockwise. The angle argument is not used.
            collageView.rotatePhotoClockwise();
        }
    }

    @Override
    public void onMoveLeft(int position) {
        if (collageView == null) return;
        collageView.moveLeft();
    }

    @Override
    public void onMoveRight(int position) {
        if (collageView == null) return;
        collageView.moveRight();
    }

    @Override
    public void onMoveUp(int position) {
        if (collageView == null) return;
        collageView.moveUp();
    }

    @Override
    public void onMoveDown(int position) {
        if (collageView == null) return;
        collageView.moveDown();
    }

    @Override
    public void onZoomIn(int position) {
        if (collageView == null) return;
        collageView.zoomIn();
    }

    @Override
    public void onZoomOut(int position) {
        if (collageView == null) return;
        collageView.zoomOut();
    }

    @Override
    public void onDelete(int position) {

    }

    @Override
    public void onReplace(int position) {
        // The gallery opens for this cell after the ad callback, the same route as act 2 in
        // onPhotoTouched.
        AdViewHelper.showFullScreenAd(listener, () -> openCollageItemSettings(position));
    }

    @Override
    public void onCrop(int position) {
        // The crop screen opens for this cell after the ad callback.
        AdViewHelper.showFullScreenAd(listener, () -> openImageEditorShortcut(position));
    }

    /**
     * Opens the filter panel for one cell in single-photo mode, closing an open photo editor
     * first. An index outside collageItems shows an error toast and resets the panels through
     * restoreState.
     */
    @Override
    public void onFilter(int position) {
        if (collageView == null) return;
        if (position >= 0 && position < collageItems.size()) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_fragment);
            if (fragment != null && fragment.isAdded() && fragment instanceof EditPhotoFragment) {
                removeFragment(fragment);
            }
            if (collageItems.size() > 0 && bitmaps.size() > 0) {
                showChildFragment(CollageFilterFragment.newInstance(collageItems.get(position), bitmaps.get(position),
                        false, position).setListener(this));
            }
            setTopPanelVisible(false);
            return;
        }
        Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
        restoreState();
    }

    /**
     * Mirrors a swap made in the collage view. Each list is checked against its own size, and a
     * swap happens only where both indices fit.
     */
    @Override
    public void onPhotoSwapped(int from, int to) {
        if (from >= 0 && to >= 0) {
            if (from < imageUris.size() && to < imageUris.size()) {
                Collections.swap(imageUris, from, to);
            }
            if (from < bitmaps.size() && to < bitmaps.size()) {
                Collections.swap(bitmaps, from, to);
            }
            if (from < collageItems.size() && to < collageItems.size()) {
                Collections.swap(collageItems, from, to);
            }
        }
    }

    /**
     * Checks the index against bitmaps and collageItems before loading, so replaceImageAt can
     * index both. Decoding uses the same size rule as loadBitmaps, based on the current photo
     * count.
     */
    @Override
    public void onResultReplace(Uri uri, int position) {
        if (uri == null) return;
        if (collageView == null) return;

        if (position < 0 || position >= bitmaps.size()) return;
        if (position >= collageItems.size()) return;

        showProgress();
        loadDisposable = Observable.fromCallable(new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() {
                        int screenSize = PlatformUtil.getScreenWidthResolution(listener, imageUris.size());
                        Bitmap bitmap = new ResizeImage(listener)
                                .getBitmapFromUri(listener, uri, screenSize, screenSize);
                        if (bitmap == null) {
                            // fromCallable treats a null return as an error, so a failed decode
                            // becomes a 10x10 blank bitmap and the replacement still goes through.
                            bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                        }
                        return bitmap;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bitmap -> replaceImageAt(position, uri, bitmap));
    }

    /**
     * Releases the old bitmap before it is overwritten. It then applies the cell's stored filter
     * and adjustments again with replace set to true, so the new photo keeps the cell's look.
     */
    private void replaceImageAt(int position, Uri uri, Bitmap bitmap) throws Exception {
        hideProgress();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        if (bitmap == null) {
            Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Bitmap b = bitmaps.get(position);
            BitmapHelper.releaseBitmap(b);
            bitmaps.set(position, bitmap);
            imageUris.set(position, uri);
            CollageItem collageItem = collageItems.get(position);
            if (collageItem != null) {
                applyFilterToCollage(false, position, collageItem.getFilterConfig(), collageItem.getFilterIntensity(),
                        collageItem.getPosFilter(), collageItem.getCurBrightness(), collageItem.getCurContrast(),
                        collageItem.getCurSaturation(), collageItem.getCurVignette(), collageItem.getCurSharpen(),
                        collageItem.getCurTemp(), true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFilterChanged(boolean isOneItem, int position, float filter) {
        // Opens the intensity panel over the current panel for the given mode and index.
        showChildFragment(CollageIntensityFragment.newInstance(isOneItem, position, filter)
                .setCallback(this));
    }

    /**
     * Adds rather than replaces, so the panel stacks over the one below it. The back-stack entry
     * is named by class name so that removeFragment can pop it.
     */
    public final void showChildFragment(Fragment fragment) {
        String name = fragment.getClass().getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.my_fragment, fragment);
        transaction.addToBackStack(name);
        transaction.commit();
    }

    /**
     * Runs the same transaction as showChildFragment: added, and named on the back stack by class
     * name.
     */
    public final void showChildFragmentNoStack(Fragment fragment) {
        String name = fragment.getClass().getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.my_fragment, fragment);
        transaction.addToBackStack(name);
        transaction.commit();
    }

    @Override
    public void onResult(Uri uri) {

    }

    @Override
    public void onResultLitener(List<Uri> list, boolean hasChanged) {

    }

    @Override
    public void onTemplateChosen(ListTemplate template, int position) {
        // A null choice keeps the current template. Otherwise the new template and category are
        // stored before the updater reads them.
        if (template == null) return;
        this.template = template;
        this.categoryPosition = position;
        new TemplateUpdater().startUpdate();
    }

    /**
     * Stages the lists for a new template off the main thread and swaps them in only on success.
     * Its bitmaps field shadows the fragment's own, so the fragment's list is written as
     * CollageFragment.this.bitmaps.
     */
    public class TemplateUpdater {
        public List<Uri> uris = new ArrayList<>();
        public List<CollageItem> items = new ArrayList<>();
        public List<Bitmap> bitmaps = new ArrayList<>();
        private Bitmap frame;

        public TemplateUpdater() {

        }

        @SuppressLint("CheckResult")
        public void startUpdate() {
            // The staging lists are cleared so that a second run does not append to the results of
            // an earlier one.
            if (template == null) return;
            showProgress();
            uris.clear();
            items.clear();
            bitmaps.clear();
            Observable.fromCallable(this::updateBitmaps)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull String s) {

                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            // The staged copies and frame are released. The fragment's own lists
                            // were never touched, so the previous collage stays as it was.
                            hideProgress();
                            for (int i = 0; i < TemplateUpdater.this.bitmaps.size(); i++) {
                                BitmapHelper.releaseBitmap(TemplateUpdater.this.bitmaps.get(i));
                            }
                            BitmapHelper.releaseBitmap(frame);
                            if (loadDisposable != null) {
                                loadDisposable.dispose();
                            }
                        }

                        // Swaps the lists built in updateBitmaps into the fragment. The old
                        // bitmaps and frame are released after layoutViews has set the new ones.
                        @Override
                        public void onComplete() {
                            try {
                                // The old bitmaps and frame are captured before the lists are
                                // cleared so they can be released later.
                                List<Bitmap> oldBitmaps = new ArrayList<>(CollageFragment.this.bitmaps);
                                Bitmap oldFrame = templateBitmap;
                                imageUris.clear();
                                collageItems.clear();
                                CollageFragment.this.bitmaps.clear();

                                imageUris.addAll(uris);
                                collageItems.addAll(items);
                                CollageFragment.this.bitmaps.addAll(TemplateUpdater.this.bitmaps);
                                templateBitmap = frame;
                                // Every cell's settings go back to the default, so filter settings
                                // from the previous template are not kept.
                                collageItems.replaceAll(collageItem -> CollageItem.getCollageItemDefault());

                                if (collageView != null && template != null) {
                                    // Gives the collage view the new cell layout at its current
                                    // size before refreshLayout resizes it.
                                    collageView.replaceLayout(template.svg_item, collageView.getWidth(),
                                            collageView.getHeight());
                                }

                                refreshLayout();
                                // Both refreshLayout and this release are posted on
                                // containerLayout, so they run in that order. The old bitmaps are
                                // freed only after layoutViews has handed the new ones to the
                                // view.
                                containerLayout.post(() -> {
                                    for (int i = 0; i < oldBitmaps.size(); i++) {
                                        BitmapHelper.releaseBitmap(oldBitmaps.get(i));
                                    }
                                    BitmapHelper.releaseBitmap(oldFrame);
                                });
                                hideProgress();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            if (loadDisposable != null) {
                                loadDisposable.dispose();
                            }
                        }
                    });
        }

        /**
         * Builds the new template's photo lists in the TemplateUpdater fields from the fragment's
         * current lists. Each kept photo is copied, and onComplete releases the fragment's old
         * bitmaps after it swaps in the copies. Example: a 3-cell
         * template over 5 photos keeps photos 0 to 2 and drops 3 and 4. A 4-cell template over
         * 2 photos keeps both and adds two cells with a null uri and a null bitmap.
         */
        private String updateBitmaps() throws Exception {
            try {
                // keep as many photos as the new template has cells, padding with empty cells
                int templateCount = template.img_cnt;
                if (templateCount == imageUris.size()) {
                    uris.addAll(imageUris);
                    items.addAll(collageItems);
                    for (int i = 0; i < CollageFragment.this.bitmaps.size(); i++) {
                        // Copies are staged so that onComplete can release the fragment's
                        // originals without affecting the new lists.
                        Bitmap bmp = CollageFragment.this.bitmaps.get(i).copy(Bitmap.Config.ARGB_8888, true);
                        bitmaps.add(bmp);
                    }
                } else if (templateCount < imageUris.size()) {
                    for (int i = 0; i < imageUris.size(); i++) {
                        if (i < templateCount) {
                            uris.add(imageUris.get(i));
                            items.add(collageItems.get(i));
                            Bitmap bmp = CollageFragment.this.bitmaps.get(i).copy(Bitmap.Config.ARGB_8888, true);
                            bitmaps.add(bmp);
                        }
                    }
                } else {
                    for (int i = 0; i < templateCount; i++) {
                        if (i < imageUris.size()) {
                            uris.add(imageUris.get(i));
                            items.add(collageItems.get(i));
                            Bitmap bmp = CollageFragment.this.bitmaps.get(i).copy(Bitmap.Config.ARGB_8888, true);
                            bitmaps.add(bmp);
                        } else {
                            uris.add(null);
                            // A null bitmap marks an empty cell in the list given to the collage
                            // view.
                            bitmaps.add(null);
                            CollageItem collageItem = CollageItem.getCollageItemDefault();
                            items.add(collageItem);
                        }
                    }
                }

                // The new frame is staged here; onComplete swaps it in and releases the old one.
                // A failure is passed on to onError, which leaves the fragment's bitmaps as they are.
                frame = BitmapHelper.loadBitmapFromAssets(listener, template.frame_path);
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown so that RxJava delivers it to onError.
                throw e;
            }
            return "Update Bitmap";
        }

        /**
         * Posted so that layoutViews reads the container size after any pending layout.
         */
        public final void refreshLayout() {
            if (template == null) return;
            containerLayout.post(this::layoutViews);
        }

        /**
         * Uses the same aspect-ratio fit as layoutCollageViews, then sets the frame, the cell
         * layout and the photos directly, without reloading from uris.
         */
        private void layoutViews() {
            int ww = containerLayout.getWidth();
            int hh = containerLayout.getHeight();
            float imageRatio = template.width * 1.0f / template.height;
            int w, h;
            if (1.0f * ww / hh > imageRatio) {
                h = hh;
                w = (int) (h * imageRatio);
            } else {
                w = ww;
                h = (int) (w / imageRatio);
            }

            ViewGroup.LayoutParams params = collageView.getLayoutParams();
            params.width = w;
            params.height = h;
            collageView.setLayoutParams(params);

            ViewGroup.LayoutParams stickerParams = stickerView.getLayoutParams();
            stickerParams.width = w;
            stickerParams.height = h;
            stickerView.setLayoutParams(stickerParams);

            collageView.setBitmapTemplate(templateBitmap);

            SVGItem item = template.svg_item;
            collageView.setLayout(item, w, h);
            collageView.setListBitmap(CollageFragment.this.bitmaps);
            collageView.invalidate();

        }
    }

    /**
     * Replaces whatever is in my_fragment. setupViews uses it for the base panel.
     */
    public final void showFragment(Fragment fragment) {
        String name = fragment.getClass().getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.my_fragment, fragment);
        transaction.addToBackStack(name);
        transaction.commit();
    }

    /**
     * Pops the back-stack entry named by the fragment's class, together with any entries above it.
     * A fragment that was added without that name is not affected.
     */
    public final void removeFragment(Fragment fragment) {
        String name = fragment.getClass().getName();
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Checks for a missing progress view, since background callbacks may run when the view is
     * gone.
     */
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
     * Starts one filter job on the bitmap at position. Its callback receives the result, whether
     * to continue and the index it processed, then hands them to applyFilterAndContinue. An index
     * outside bitmaps does nothing, so any progress shown stays visible.
     */
    public final void applyFilterToCollage(boolean apply, int position, String name, float intensity,
                                           int pos, float light, float contrast, float saturation,
                                           float vignette, float sharp, float warm, boolean replace) {
        if (collageView == null) return;
        if (position < 0 || position >= bitmaps.size()) return;

        Bitmap b = bitmaps.get(position);
        AdjustFilterJob job = new AdjustFilterJob(apply, position, b, name, intensity, light,
                contrast, saturation, vignette, sharp, warm);
        job.callback = (bitmap, keepGoing, nextIndex) ->
                applyFilterAndContinue(name, intensity, pos, light, contrast, saturation, vignette,
                        sharp, warm, position, replace, bitmap, keepGoing, nextIndex);
        job.execute();
    }

    /**
     * Stores the settings on the item at index and gives the result to the collage view at
     * position. Example: apply-to-all over 3 photos runs index 0, then 1, then 2. At 2, index
     * equals bitmaps.size() - 1, so progress is hidden.
     */
    private void applyFilterAndContinue(String name, float intensity, int filterPos,
                                        float light, float contrast, float saturation, float vignette,
                                        float sharp, float temp, int position, boolean replace,
                                        Bitmap result, boolean keepGoing, int index) {
        if (result != null) {
            if (index < collageItems.size()) {
                CollageItem item = collageItems.get(index);
                item.setFilterConfig(name);
                item.setFilterIntensity(intensity);
                item.setPosFilter(filterPos);
                item.setCurBrightness(light);
                item.setCurContrast(contrast);
                item.setCurSaturation(saturation);
                item.setCurVignette(vignette);
                item.setCurSharpen(sharp);
                item.setCurTemp(temp);
            }

            // A null result leaves the cell unchanged but still lets the chain continue.
            collageView.setPhotoBitmap(position, result, replace);
        }

        // when applying to all photos, continue with the next one
        if (keepGoing) {
            if (index < bitmaps.size() - 1) {
                applyFilterToCollage(true, index + 1, name, intensity, filterPos, light, contrast,
                        saturation, vignette, sharp, temp, replace);
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
        }
    }

    @Override
    public void onDialogDismissed() {

    }

    public final void showTemplateDialog() {
        // Shown through the activity's fragment manager, not this fragment's child manager, so it
        // is not part of the my_fragment stack.
        BackgroundPickerDialog dialog = new BackgroundPickerDialog();
        dialog.listener = this;
        dialog.show(listener.getSupportFragmentManager(), BackgroundPickerDialog.class.getSimpleName());
    }

    @Override
    public void onShadowXChanged(int opacity) {
        if (stickerView == null) return;
        TextStickerItem icon = (TextStickerItem) stickerView.getCurrentSticker();
        if (icon == null) return;

        icon.setShadowX(opacity);
        stickerView.invalidate();
    }

    /**
     * Hides the sticker handles, then either points an open photo editor at the selected cell or
     * refreshes an open filter panel with that cell's item and bitmap. Otherwise, and when the
     * index is out of range for the filter panel, it closes all panels and opens a fresh photo
     * editor.
     */
    public final void openPhotoEditor() {
        if (stickerView != null) {
            stickerView.setShowIcons(false);
        }

        if (collageView == null)
            return;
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
                if (position >= 0 && position < collageItems.size() && position < bitmaps.size()) {
                    CollageItem item = collageItems.get(position);
                    Bitmap b = bitmaps.get(position);
                    ((CollageFilterFragment) fragment).updateItem(item, b, position);
                    return;
                }
            } else if (fragment instanceof CollageIntensityFragment) {
                // The intensity panel is popped here because removeChildFragments does not match
                // it.
                removeFragment(fragment);
            }
        }

        removeChildFragments();
        showChildFragment(EditPhotoFragment.newInstance(position, imageUris.size(), true).setListener(this));
    }

    /**
     * Reuses an open sticker menu or style panel by giving it the sticker. Any other open panel is
     * closed first, and then a new sticker menu opens.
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
            removeChildFragments();
        }
        stickerView.setShowIcons(true);
        showChildFragment(TextMenuFragment.newInstance(sticker).setListener(this));
    }

    private void openCollageItemMenu(int position) {
        // Forwards to openCollageItemEditor with the same cell index.
        openCollageItemEditor(position);
    }

    private void openCollageItemSettings(int position) {
        // Forwards to openCollageItemEditor with the same cell index.
        openCollageItemEditor(position);
    }

    /**
     * Opens the gallery screen with the cell index in its bundle and this fragment as the gallery
     * callback.
     */
    public final void openCollageItemEditor(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_COLLAGE_POSITION", position);
        ((FunctionActivity) listener).replaceFragment(GalleryFragment.newInstance(15, bundle).setGalleryCallback(this), false);
    }

    public final void openGalleryForCollage() {
        Bundle bundle = new Bundle();
        // The cast holds because imageUris is only ever assigned the initial ArrayList or the
        // ArrayList returned by getParcelableArrayList.
        bundle.putParcelableArrayList("EXTRA_LIST_COLLAGE_URI", (ArrayList<Uri>) imageUris);
        ((FunctionActivity) listener).replaceFragment(GalleryFragment.newInstance(16, bundle).setGalleryCallback(this), false);
    }

    private void openTemplateSelector() {
        ((FunctionActivity) listener).replaceFragment(StoreTemplateFragment.newInstance(false, categoryPosition).setListener(this), false);
    }

    private void openImageEditorShortcut(int position) {
        // Forwards to openImageEditor with the same cell index.
        openImageEditor(position);
    }

    /**
     * Shows either the top bar or the bottom bar. hideNativeView is shown together with the bottom
     * bar. Does nothing before the views are found.
     */
    public final void setTopPanelVisible(boolean isVisible) {
        if (topLayout == null || bottomLayout == null) return;
        if (isVisible) {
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

    @Override
    public void onMenuItemSelected(int id, TextStickerItem item) {
        if (item == null) return;
        // Menu id 0 opens full-screen text input for the sticker. Every other id opens the style
        // panel with that id.
        if (id == 0) { // Edit
            setTopPanelVisible(false);
            ((FunctionActivity) listener).replaceFragment(TextInputFragment.newInstance(item.getText(), item)
                    .setListener(this), false);
        } else {
            setTopPanelVisible(false);
            showChildFragmentNoStack(TextEditFragment.newInstance(id, item).setListener(this));
        }
    }

    /**
     * Opens the crop screen for the cell's uri. The result returns to onCropped with this position
     * as the id.
     */
    public final void openImageEditor(int position) {
        ((FunctionActivity) listener).replaceFragment(CropFragment.newInstance(null, position,
                imageUris.get(position), collageItems.size(), null, null).setListener(this), false);
    }

    /**
     * Swaps in the cropped bitmap after releasing the old one, then applies the cell's stored
     * filter and adjustments again so the crop keeps the cell's look.
     */
    @Override
    public void onCropped(Bitmap bitmap, int id, RectF region) {
        if (collageView == null) return;
        if (id < 0 || id >= bitmaps.size() || id >= collageItems.size()) return;
        if (bitmap == null) return;

        Bitmap temp = bitmaps.get(id);
        BitmapHelper.releaseBitmap(temp);
        bitmaps.set(id, bitmap);
        CollageItem item = collageItems.get(id);
        if (item != null) {
            applyFilterToCollage(false, id, item.getFilterConfig(), item.getFilterIntensity(),
                    item.getPosFilter(), item.getCurBrightness(), item.getCurContrast(), item.getCurSaturation(),
                    item.getCurVignette(), item.getCurSharpen(), item.getCurTemp(), true);
        }
    }

    /**
     * Renders the collage scaled so that its larger side fits the screen width resolution.
     * Example: with a 1080 resolution and a 900x1200 view, min(1.2, 0.9) = 0.9 gives 810x1080. A
     * 600x600 view with a 720 resolution renders at 720x720 and is then upscaled by 1.5 to
     * 1080x1080.
     */
    public final void saveCollage() {
        removeChildFragments();
        if (collageView == null) return;
        collageView.unselectAll();
        int bmpW = collageView.getWidth();
        int bmpH = collageView.getHeight();
        float radio = Math.min((float) PlatformUtil.getWidthResolution(listener) / bmpW,
                (float) PlatformUtil.getWidthResolution(listener) / bmpH);
        Bitmap bitmap = collageView.renderToBitmap((int) (bmpW * radio), (int) (bmpH * radio));

        Canvas canvas;
        int pWidth = bitmap.getWidth();
        int pHeight = bitmap.getHeight();

        // small results are upscaled so the shorter scale reaches 1080 px
        if (pWidth < 1080 && pHeight < 1080) {
            float bitmapRatio = 1080f / pWidth;
            float heightRatio = 1080f / pHeight;
            float maxRatio = Math.max(bitmapRatio, heightRatio);
            pWidth = (int) (pWidth * maxRatio);
            pHeight = (int) (pHeight * maxRatio);
        }

        Bitmap saver = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(saver);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        // White fills any transparent area of the rendered collage.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, pWidth, pHeight), paint);

        // Maps sticker coordinates from the overlay to the output. Example: an 810 px output over
        // a 900 px overlay gives 0.9.
        float ratio = pWidth * 1.0f / stickerView.getWidth();

        if (stickerView != null) {
            stickerView.setShowIcons(false);
            removeChildFragments();
            for (int i = 0; i < stickerView.getStickersList().size(); i++) {
                Sticker sticker = stickerView.getStickersList().get(i);
                Matrix matrix = new Matrix();
                // Draws with a copy so the live sticker's matrix is not changed.
                matrix.set(sticker.getMatrix());
                matrix.postScale(ratio, ratio);
                sticker.drawWithMatrix(canvas, matrix);
            }
        }

        String message = getResources().getString(R.string.no_space_left_on_device1) + "2MB"
                + getResources().getString(R.string.no_space_left_on_device2);

        // Storage is checked only after drawing. When storage is low, a toast is shown and the
        // rendered bitmaps are not passed on.
        if (FileUtils.isStorageLow()) {
            Boast.cancel();
            Boast.makeText(listener, message, Toast.LENGTH_SHORT).show();
            return;
        }
        showSaveResult(saver);
    }

    public final void showSaveResult(Bitmap bitmap) {
        if (bitmap == null) return;
        // The result screen opens after the full-screen ad callback. A null bitmap stops here.
        AdViewHelper.showFullScreenAd(listener, () -> showPreview(bitmap));
    }

    private void showPreview(Bitmap bitmap) {
        ((FunctionActivity) listener).replaceFragment(SaveResultFragment.newInstance(bitmap, false), false);
    }

    @Override
    public void onGalleryClosed() {

    }

    /**
     * Uses the settings of the item at index with the new intensity. In apply-to-all mode the
     * chain starts at 0 whatever the index. Otherwise only that cell is filtered.
     */
    @Override
    public void onIntensityChanged(boolean apply, float intensity, int index) {
        if (index < 0 || index >= bitmaps.size()) return;
        showProgress();
        CollageItem item = collageItems.get(index);
        if (apply) {
            applyFilterToCollage(true, 0, item.getFilterConfig(), intensity,
                    item.getPosFilter(), item.getCurBrightness(), item.getCurContrast(),
                    item.getCurSaturation(), item.getCurVignette(), item.getCurSharpen(),
                    item.getCurTemp(), false);
        } else {
            applyFilterToCollage(false, index, item.getFilterConfig(), intensity,
                    item.getPosFilter(), item.getCurBrightness(), item.getCurContrast(),
                    item.getCurSaturation(), item.getCurVignette(), item.getCurSharpen(),
                    item.getCurTemp(), false);
        }
    }

    @Override
    public void onAdjustmentChanged(boolean apply, int index, String name, float intensity,
                                    int pos, float light, float contrast, float saturation,
                                    float vignette, float sharp, float warm) {
        // Progress is shown before the job starts and hidden by applyFilterAndContinue when the
        // chain ends.
        showProgress();
        if (apply) {
            // In apply-to-all mode every cell gets these values, starting from index 0.
            applyFilterToCollage(true, 0, name, intensity, pos, light, contrast, saturation,
                    vignette, sharp, warm, false);
        } else {
            applyFilterToCollage(false, index, name, intensity, pos, light, contrast, saturation,
                    vignette, sharp, warm, false);
        }
    }
}
