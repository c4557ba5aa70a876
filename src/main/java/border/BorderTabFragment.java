/*
 * Drives a tab bar of border choices (solid colors, styles and frames) and pushes each choice's
 * rendered bitmap to a preview through PreviewListener. initViews builds three horizontal lists,
 * shows the style tab first and starts loadBorders. loadBorders reads styles and frames on an IO
 * thread and copies them into the adapter lists on the main thread. Picking a color, style or
 * frame clears the other two selections and the saved sticker matrix, so only one kind of border
 * is active at a time. Tapping the selected style again opens BorderEditFragment with this
 * fragment as its callback, and onEdited sends the edited bitmap to the preview while keeping its
 * matrix for the next edit.
 */
package border;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColorAdapter;
import app.adapter.FrameAdapter;
import app.adapter.FrameAdapter2;
import app.adapter.StyleAdapter;
import app.ui.base.BaseCallbackFragment;

import com.zenbetix.photocollagemaker.bean.frame.ListFrame;
import com.zenbetix.photocollagemaker.bean.style.ListStyle;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.BorderUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import compat.AppColors;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BorderTabFragment extends BaseCallbackFragment implements View.OnClickListener,
        ColorAdapter.OnColorClickListener, StyleAdapter.OnStyleSelectListener,
        FrameAdapter.FrameSelectListener, BorderEditFragment.EditCallback,
        FrameAdapter2.FrameSelectionListener {
    /**
     * Added to colorOffset before each call to createBitmapBorderColor, so an offset of 0 passes 5
     * and an offset of 10 passes 15.
     */
    public static final int COLOR_SHIFT = 5;

    /**
     * Every preview is rendered from this bitmap, which the host sets through setSourceBitmap.
     * Style and frame selections skip rendering while it is null.
     */
    public Bitmap sourceBitmap;
    public Disposable loadDisposable;

    public BorderTab currentTab = BorderTab.STYLE;
    public TextView colorTab, styleTab, frameTab;
    public RecyclerView colorList, styleList, frameList;
    public ColorAdapter colorAdapter;
    public StyleAdapter styleAdapter;
    public FrameAdapter2 frameAdapter;

    public List<ListStyle> styles = new ArrayList<>();
    public List<ListFrame> frames = new ArrayList<>();
    public int[] colorPalette;

    /**
     * -1 means nothing is selected in that list. After any selection handler runs, at most one of
     * the three indices is non-negative.
     */
    public int selectedColorIndex = -1;
    public int selectedStyleIndex = -1;
    public int selectedFrameIndex = -1;

    /**
     * Sticker placement returned by the last edit. Every new selection clears it, so the next
     * BorderEditFragment receives null until onEdited stores a new one.
     */
    public Matrix stickerMatrix = null;

    /**
     * Set by onColorOffsetChanged. colorValue keeps the last picked color, so an offset change can
     * re-render it without a new pick.
     */
    public int colorOffset = 0;
    public int colorValue = 0;

    public PreviewListener editFragment = null;

    /**
     * Filled on the IO thread by loadBorderData and copied into styles and frames on completion.
     * This keeps the lists the adapters hold changing only on the main thread.
     */
    public List<ListStyle> loadedStyles = new ArrayList<>();
    public List<ListFrame> loadedFrames = new ArrayList<>();

    /**
     * Clears all three selections and the matrix, disables the color controls and shows a mutable
     * ARGB_8888 copy of the source, so the preview is given a copy rather than the source itself.
     */
    @Override
    public void onNoneSelected() {
        selectedColorIndex = -1;
        selectedFrameIndex = -1;
        selectedStyleIndex = -1;
        if (colorAdapter != null) {
            colorAdapter.changeSelection(selectedColorIndex);
        }
        if (styleAdapter != null) {
            styleAdapter.updateSelection(selectedStyleIndex);
        }
        if (frameAdapter != null) {
            frameAdapter.updateSelection(selectedFrameIndex);
        }
        stickerMatrix = null;
        if (editFragment != null) {
            editFragment.setColorEnabled(false);
            if (sourceBitmap != null) {
                Bitmap newBm = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                editFragment.setPreviewBitmap(newBm);
            }
        }
    }

    @Override
    public void onFrameSelected(ListFrame frame, int position) {
        if (frame == null) {
            return;
        }
        // A null frame returns above before any state changes. Otherwise the frame is drawn around
        // the source, with false as the last argument, and the result is passed on only if
        // creation returned a bitmap.
        stickerMatrix = null;
        selectedFrameIndex = position;
        selectedColorIndex = -1;
        selectedStyleIndex = -1;
        if (colorAdapter != null) {
            colorAdapter.changeSelection(selectedColorIndex);
        }
        if (styleAdapter != null) {
            styleAdapter.updateSelection(selectedStyleIndex);
        }

        if (editFragment != null && sourceBitmap != null) {
            Bitmap bm = BorderUtil.createBitmapFrame(listener, sourceBitmap, frame, false);
            if (bm != null) {
                editFragment.setPreviewBitmap(bm);
            }
        }
    }

    @Override
    public void onColorSelected(int color, int position) {
        // Stores the color so onColorOffsetChanged can reuse it. Color controls are enabled
        // whenever a preview listener exists, even when rendering returns null.
        stickerMatrix = null;
        selectedFrameIndex = -1;
        selectedStyleIndex = -1;
        selectedColorIndex = position;
        if (frameAdapter != null) {
            frameAdapter.updateSelection(selectedFrameIndex);
        }
        if (styleAdapter != null) {
            styleAdapter.updateSelection(selectedStyleIndex);
        }

        colorValue = color;
        // Rendered before the editFragment check, so the bitmap is built even when no preview
        // listener is set.
        Bitmap newBm = BorderUtil.createBitmapBorderColor(sourceBitmap, colorValue, colorOffset + COLOR_SHIFT, 0.f);
        if (editFragment != null) {
            editFragment.setColorEnabled(true);
            if (newBm != null) {
                editFragment.setPreviewBitmap(newBm);
            }
        }
    }

    @Override
    public void onStyleSelected(ListStyle style, int position) {
        // A null argument returns before any selection is cleared, so it leaves the current border
        // in place; resetting goes through onStyleNoneClicked instead.
        if (style == null) {
            return;
        }
        stickerMatrix = null;
        selectedColorIndex = -1;
        selectedFrameIndex = -1;
        selectedStyleIndex = position;
        if (colorAdapter != null) {
            colorAdapter.changeSelection(selectedColorIndex);
        }
        if (frameAdapter != null) {
            frameAdapter.updateSelection(selectedFrameIndex);
        }

        if (editFragment != null && sourceBitmap != null) {
            Bitmap newBm = BorderUtil.createBitmapStyle(listener, sourceBitmap, style);
            if (newBm != null) {
                editFragment.setPreviewBitmap(newBm);
            }
        }
    }

    @Override
    public void onNoFrameSelected() {
        onNoneSelected();
    }

    /**
     * fromCallable runs loadBorderData on the IO scheduler and delivers its single string to the
     * main thread, where onNext ignores it. All the work happens in onComplete, which runs only
     * after loadBorderData has returned.
     */
    public final void loadBorders() {
        Observable.fromCallable(this::loadBorderData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

            @Override
            public void onNext(@io.reactivex.annotations.NonNull String string) {
            }

            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                loadDisposable = d;
            }

            @Override
            public void onComplete() {
                // The adapters were built over these same list objects in initViews, so the lists
                // are refilled in place rather than replaced, and then each adapter is told to
                // redraw.
                styles.clear();
                frames.clear();

                styles.addAll(loadedStyles);
                frames.addAll(loadedFrames);

                // Index 0 of each list holds null, so loaded items start at position 1; with 4
                // styles loaded, styles has 5 entries.
                styles.add(0, null);
                frames.add(0, null);

                if (colorAdapter != null) {
                    colorAdapter.notifyDataSetChanged();
                }
                if (styleAdapter != null) {
                    styleAdapter.notifyDataSetChanged();
                }
                if (frameAdapter != null) {
                    frameAdapter.notifyDataSetChanged();
                }
                if (loadDisposable != null) {
                    loadDisposable.dispose();
                }

                // The loaded lists are cleared only after their items were copied, so styles and
                // frames keep them.
                loadedStyles.clear();
                loadedFrames.clear();
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (loadDisposable != null) {
                    loadDisposable.dispose();
                }
                // On failure, styles and frames keep their earlier contents and only a toast is
                // shown.
                Toast.makeText(listener, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public BorderTabFragment setEditFragment(PreviewListener editFragment) {
        this.editFragment = editFragment;
        return this;
    }

    /**
     * Opens the edit screen with the current sticker matrix, which is null unless onEdited has run
     * since the last selection, and registers this fragment as its EditCallback. The host activity
     * must be a FunctionActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onSelectedStyleClicked(ListStyle style, int position) {
        if (style == null) {
            return;
        }
        BorderEditFragment editFragment = BorderEditFragment.newInstance(sourceBitmap, stickerMatrix, style);
        ((FunctionActivity) listener).replaceFragment(editFragment.setListener(this), false);
    }

    public final void initViews(View rootView) {
        // The color palette comes from a resource array as ints. The style and frame adapters
        // instead get the lists that loadBorders later refills.
        colorPalette = listener.getResources().getIntArray(R.array.color_design_picker_trans);
        colorTab = rootView.findViewById(R.id.tv_color);
        styleTab = rootView.findViewById(R.id.tv_style);
        frameTab = rootView.findViewById(R.id.tv_frame);
        colorTab.setOnClickListener(this);
        styleTab.setOnClickListener(this);
        frameTab.setOnClickListener(this);

        colorList = rootView.findViewById(R.id.rv_color);
        styleList = rootView.findViewById(R.id.rv_style);
        frameList = rootView.findViewById(R.id.rv_frame);
        colorList.setLayoutManager(new LinearLayoutManager(listener, LinearLayoutManager.HORIZONTAL, false));
        styleList.setLayoutManager(new LinearLayoutManager(listener, LinearLayoutManager.HORIZONTAL, false));
        frameList.setLayoutManager(new LinearLayoutManager(listener, LinearLayoutManager.HORIZONTAL, false));

        // Each adapter starts with the current selection index and sends clicks back to this
        // fragment through its listener field.
        colorAdapter = new ColorAdapter(listener, colorPalette, selectedColorIndex, true);
        colorAdapter.listener = this;
        styleAdapter = new StyleAdapter(listener, styles, selectedStyleIndex);
        styleAdapter.listener = this;
        frameAdapter = new FrameAdapter2(listener, frames, selectedFrameIndex);
        frameAdapter.listener = this;

        colorList.setAdapter(colorAdapter);
        styleList.setAdapter(styleAdapter);
        frameList.setAdapter(frameAdapter);

        // updateTabs must run after all three tabs and lists are bound, since it touches each of
        // them.
        updateTabs();
        loadBorders();
    }

    /**
     * Re-renders with the last picked color and the new offset plus COLOR_SHIFT. colorValue is 0
     * until a color has been picked.
     */
    public void onColorOffsetChanged(int value) {
        colorOffset = value;
        Bitmap newBm = BorderUtil.createBitmapBorderColor(sourceBitmap, colorValue, colorOffset + COLOR_SHIFT, 0.f);
        if (editFragment != null && newBm != null) {
            editFragment.setPreviewBitmap(newBm);
        }
    }

    /**
     * Runs on the IO thread. It replaces loadedStyles and loadedFrames with the returned lists
     * rather than filling them, and any exception reaches onError. The returned text is ignored.
     */
    private String loadBorderData() throws Exception {
        loadedStyles = BorderUtil.getListStyle(listener);
        loadedFrames = BorderUtil.getListAllFrame(listener);
        return "Load List Border";
    }

    /**
     * Colors the active tab's text with the accent color, dims the other two and shows only the
     * matching list.
     */
    public final void updateTabs() {
        FragmentActivity activity = listener;
        colorTab.setTextColor(AppColors.getColor(activity, currentTab == BorderTab.COLOR ? R.color.colorAccent : R.color.white_50));
        styleTab.setTextColor(AppColors.Compat.getColor(activity, currentTab == BorderTab.STYLE ? R.color.colorAccent : R.color.white_50));
        frameTab.setTextColor(AppColors.Compat.getColor(activity, currentTab == BorderTab.FRAME ? R.color.colorAccent : R.color.white_50));
        colorList.setVisibility(currentTab == BorderTab.COLOR ? View.VISIBLE : View.GONE);
        styleList.setVisibility(currentTab == BorderTab.STYLE ? View.VISIBLE : View.GONE);
        frameList.setVisibility(currentTab == BorderTab.FRAME ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each tab reacts only when it is not already current. Entering the color tab re-enables
        // the color controls only if a color is selected; entering style or frame disables them.
        switch (v.getId()) {
            case R.id.tv_color:
                if (currentTab != BorderTab.COLOR) {
                    currentTab = BorderTab.COLOR;
                    updateTabs();
                    if (editFragment != null && selectedColorIndex >= 0) {
                        editFragment.setColorEnabled(true);
                    }
                }
                break;
            case R.id.tv_style:
                if (currentTab != BorderTab.STYLE) {
                    currentTab = BorderTab.STYLE;
                    updateTabs();
                    if (editFragment != null) {
                        editFragment.setColorEnabled(false);
                    }
                }
                break;
            case R.id.tv_frame:
                if (currentTab != BorderTab.FRAME) {
                    currentTab = BorderTab.FRAME;
                    updateTabs();
                    if (editFragment != null) {
                        editFragment.setColorEnabled(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_square_border, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onStyleNoneClicked() {
        onNoneSelected();
    }

    @Override
    public void onEdited(Bitmap bitmap, Matrix matrix) {
        // A null bitmap leaves the preview and the matrix unchanged. Otherwise the matrix is kept
        // for the next edit of the style.
        if (bitmap == null) {
            return;
        }
        stickerMatrix = matrix;
        if (editFragment != null) {
            editFragment.setPreviewBitmap(bitmap);
        }
    }

    /**
     * Receives each rendered border bitmap, and whether the color-specific controls should be
     * active.
     */
    public interface PreviewListener {
        void setPreviewBitmap(Bitmap newBm);
        void setColorEnabled(boolean b);
    }

    public enum BorderTab {
        COLOR, STYLE, FRAME;

        public static BorderTab[] getAll() {
            return new BorderTab[] {COLOR, STYLE, FRAME};
        }
    }
}
