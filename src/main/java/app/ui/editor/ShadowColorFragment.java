/*
 * Edits a text sticker's shadow: its gradient color, blur radius and X/Y offsets. setColors puts a
 * null entry at position 0 of the color list, so only an index above 0 means a real shadow color.
 * An index of 0 or -1 disables the three seek bars and blanks their labels. The shadowX, shadowY
 * and radius fields are seeded from the sticker in newInstance or setSticker and pushed into the
 * views when those exist. User changes update the fields and labels and are forwarded to a
 * ShadowCallback.
 */
package app.ui.editor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.schedulers.Schedulers;

import app.adapter.ColorAdapter4;
import app.ui.base.BaseCallbackFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.photocollagemaker.ui.view.CenterSeekBar;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.hstech.photocollagemaker.R;

import io.reactivex.disposables.Disposable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.manager.WatchedAdManager;

import io.reactivex.Observable;

public class ShadowColorFragment extends BaseCallbackFragment implements ColorAdapter4.ColorListener {
    public RecyclerView colorRecyclerView;
    public SeekBar radiusSeekBar;
    public TextView radiusValueView;
    public CenterSeekBar xSeekBar;
    public CenterSeekBar ySeekBar;
    public TextView xValueView;
    public TextView yValueView;
    public int selectedIndex = -1;
    /**
     * Shadow blur radius, kept in the 1..30 range by mapping it to seek bar progress 0..29.
     */
    public int radius;
    /**
     * Current offsets, in whole units, as last set by the sticker or by the center seek bars.
     */
    public int shadowX = 0, shadowY = 0;

    public List<ColorItem> colors = new ArrayList<>();
    public ColorAdapter4 colorAdapter;
    public ShadowCallback listener = null;
    public Disposable disposable;
    public textsticker.TextStickerItem sticker;

    /**
     * Copies the sticker's shadow values up front so that initViews can position the seek bars
     * before any setSticker call.
     */
    public static ShadowColorFragment newInstance(textsticker.TextStickerItem sticker) {
        ShadowColorFragment f = new ShadowColorFragment();
        f.sticker = sticker;
        if (sticker != null) {
            f.shadowX = sticker.getShadowX();
            f.shadowY = sticker.getShadowY();
            f.radius = sticker.getShadowRadius();
        }
        return f;
    }

    /**
     * Color click event: enables the seek bars and notifies the listener
     *
     * @param gradient:      selected gradient object
     * @param selectedIndex: selected gradient index
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onColorSelected(ColorItem gradient, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Index 0 is the null placeholder, so choosing it turns the controls off.
        radiusSeekBar.setEnabled(selectedIndex > 0);
        xSeekBar.setEnabled(this.selectedIndex > 0);
        ySeekBar.setEnabled(this.selectedIndex > 0);
        // Default offsets and label updates happen only while a listener is set.
        if (listener != null) {
            // notify to listener
            listener.onColorSelected(gradient, selectedIndex);

            // if both offsets are zero -> init progress for the offset seek bars
            if (shadowX == 0 && shadowY == 0) {
                shadowX = 4;
                shadowY = 4;
                xSeekBar.setProgress(shadowX);
                ySeekBar.setProgress(shadowY);
                listener.onOffsetXChanged(shadowX);
                listener.onOffsetYChanged(shadowY);
            }
            // Labels stay blank while no real shadow color is selected.
            xValueView.setText(this.selectedIndex > 0 ? (shadowX + "") : "");
            yValueView.setText(this.selectedIndex > 0 ? (shadowY + "") : "");
            radiusValueView.setText(this.selectedIndex > 0 ? (radius + "") : "");
        }
    }

    /**
     * Set shadow callback
     */
    public ShadowColorFragment setListener(ShadowCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Cached gradients are used directly when present. Otherwise the list is built on the
     * Schedulers.io() thread and delivered on the Android main thread.
     */
    public final void loadColors() {
        if (WatchedAdManager.getInstance().getGradients() != null && WatchedAdManager.getInstance().getGradients().size() > 0) {
            setColors(WatchedAdManager.getInstance().getGradients());
            return;
        }
        disposable = Observable.fromCallable(new Callable<List<ColorItem>>() {
            @Override
            public List<ColorItem> call() {
                List<ColorItem> gradientSet = GradientUtil.getListColorGradient();
                return gradientSet;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onColorsLoaded);
    }

    private void onColorsLoaded(List<ColorItem> gradientSet) throws Exception {
        setColors(gradientSet);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Init views for gradient fragment
     */
    @SuppressLint("SetTextI18n")
    public final void initViews(View v) {
        //recycler view loads available gradients
        colorRecyclerView = v.findViewById(R.id.recycler_view);
        radiusSeekBar = v.findViewById(R.id.seek_bar_radius);
        xSeekBar = v.findViewById(R.id.seek_bar_x);
        ySeekBar = v.findViewById(R.id.seek_bar_y);
        radiusValueView = v.findViewById(R.id.tv_radius);
        xValueView = v.findViewById(R.id.tv_x);
        yValueView = v.findViewById(R.id.tv_y);

        // The adapter shares the colors list, including the null placeholder that setColors
        // inserts at 0.
        colorAdapter = new ColorAdapter4(activity, colors, selectedIndex, true);
        colorAdapter.listener = this;

        colorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colorRecyclerView.setAdapter(colorAdapter);
        // Max 29 with the progress + 1 mapping below gives radius 1 to 30.
        radiusSeekBar.setMax(29);
        xValueView.setText(selectedIndex > 0 ? (shadowX + "") : "");
        yValueView.setText(selectedIndex > 0 ? (shadowY + "") : "");
        radiusValueView.setText(selectedIndex > 0 ? (radius + "") : "");
        // For example, radius 5 from the sticker gives progress 4.
        radiusSeekBar.setProgress(radius - 1);
        xSeekBar.setProgress(shadowX);
        ySeekBar.setProgress(shadowY);
        radiusSeekBar.setEnabled(selectedIndex > 0);
        xSeekBar.setEnabled(this.selectedIndex > 0);
        ySeekBar.setEnabled(this.selectedIndex > 0);
        // change callback: apply radius
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    radius = progress + 1;
                    radiusValueView.setText("" + radius);
                    if (listener != null) {
                        listener.onRadiusChanged(radius);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // change callback: apply offset x
        xSeekBar.setOnSeekBarChangeListener((centerSeekBar, progress) -> onShadowXChanged(centerSeekBar, progress));

        // change callback: offset y
        ySeekBar.setOnSeekBarChangeListener((centerSeekBar, progress) -> onShadowYChanged(centerSeekBar, progress));

        // Runs last so that, on the synchronous cache path, syncSelection finds the views already
        // bound and refreshes their labels and enabled state.
        loadColors();
    }

    /**
     * Converts the double progress to an int offset by truncating toward zero. For example, 3.8
     * gives 3, -2.7 gives -2, and anything strictly between -1 and 1 gives 0.
     */
    private void onShadowXChanged(CenterSeekBar centerSeekBar, double progress) {
        double x = progress;
        if (progress > -1 && progress < 1) {
            x = 0;
        }
        shadowX = (int) x;
        xValueView.setText("" + shadowX);
        if (listener != null) {
            listener.onOffsetXChanged(shadowX);
        }
    }

    /**
     * Same conversion as onShadowXChanged, applied to the Y offset.
     */
    private void onShadowYChanged(CenterSeekBar centerSeekBar, double progress) {
        double y = progress;
        if (progress > -1 && progress < 1) {
            y = 0;
        }
        shadowY = (int) y;
        yValueView.setText("" + shadowY);
        if (listener != null) {
            listener.onOffsetYChanged(shadowY);
        }
    }

    /**
     * Matches the sticker's shadow gradient by color content. Because position 0 holds null and is
     * skipped, the result is either -1 or 1 and above, never 0. The null checks allow this to run
     * before initViews, for example from setSticker.
     */
    public final void syncSelection() {
        selectedIndex = -1;
        if (sticker == null) return;
        ColorItem stickerShadowColor = sticker.getShadowGradient();
        if (stickerShadowColor != null) {
            for (int i = 0; i < colors.size(); i++) {
                if (colors.get(i) != null && Arrays.equals(stickerShadowColor.getColors(), colors.get(i).getColors())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        if (xValueView != null && yValueView != null && radiusValueView != null) {
            xValueView.setText(selectedIndex > 0 ? (shadowX + "") : "");
            yValueView.setText(selectedIndex > 0 ? (shadowY + "") : "");
            radiusValueView.setText(selectedIndex > 0 ? (radius + "") : "");
        }
        if (radiusSeekBar != null && xSeekBar != null && ySeekBar != null) {
            radiusSeekBar.setEnabled(selectedIndex > 0);
            xSeekBar.setEnabled(this.selectedIndex > 0);
            ySeekBar.setEnabled(this.selectedIndex > 0);
        }
    }

    /**
     * Bind sticker data
     */
    public void setSticker(textsticker.TextStickerItem sticker) {
        if (sticker == null) {
            return;
        }
        this.sticker = sticker;
        // The fields are refreshed even without views, so a later initViews shows the new
        // sticker's values.
        shadowX = sticker.getShadowX();
        shadowY = sticker.getShadowY();
        radius = sticker.getShadowRadius();
        // Seek bars are set before syncSelection, which then enables or disables them to match the
        // new selection.
        if (radiusSeekBar != null && xSeekBar != null && ySeekBar != null) {
            radiusSeekBar.setProgress(radius - 1);
            xSeekBar.setProgress(shadowX);
            ySeekBar.setProgress(shadowY);
        }
        syncSelection();
        if (colorAdapter != null) {
            colorAdapter.updateSelection(selectedIndex, true);
        }
        if (colorRecyclerView != null && selectedIndex >= 0 && selectedIndex < colors.size()) {
            colorRecyclerView.scrollToPosition(selectedIndex);
        }
    }

    /**
     * Set available gradients & sync selection to bound sticker
     */
    public final void setColors(List<ColorItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        colors.clear();
        colors.addAll(items);
        // The placeholder is inserted after the copy, so the source list is left alone. For
        // example, 10 gradients give 11 entries, with gradient k at index k + 1.
        colors.add(0, null);
        syncSelection();
        if (colorAdapter != null) {
            colorAdapter.updateSelection(selectedIndex, false);
            colorAdapter.notifyDataSetChanged();
        }
        // Scrolls only to a real match, which is never the placeholder.
        if (colorRecyclerView != null && selectedIndex >= 0 && selectedIndex < colors.size()) {
            colorRecyclerView.scrollToPosition(selectedIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_color_child_shadow, container, false);
        return v;
    }

    //======= Lifecycle methods ========

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Shadow callback
     */
    public interface ShadowCallback {
        /**
         * selectedIndex counts the null placeholder, so 0 means no shadow color.
         */
        void onColorSelected(ColorItem gradient, int selectedIndex);

        void onRadiusChanged(int radius);

        void onOffsetXChanged(int x);

        void onOffsetYChanged(int y);
    }
}
