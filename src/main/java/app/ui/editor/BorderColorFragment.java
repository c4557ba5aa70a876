/*
 * Shows the gradient strip and a width slider for a text sticker's border, and reports picks and
 * width changes to a BorderListener. borderWidth holds the real width, taken from the style in
 * newInstance or bindStyle. The slider and label show borderWidth - 3 on a 0..30 scale. Gradients
 * load as in the background picker, from the WatchedAdManager cache or from GradientUtil on an IO
 * thread. setColors prepends a null "no border color" entry before updateSelection matches the
 * style's border gradient and resyncs the slider. Picking a color can also change the width, so
 * one tap may produce both onBorderColorPicked and onBorderWidthChanged.
 */
package app.ui.editor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.hstech.photocollagemaker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.adapter.ColorAdapter4;
import app.ui.base.BaseCallbackFragment;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.manager.WatchedAdManager;
import textsticker.TextStickerItem;

public class BorderColorFragment extends BaseCallbackFragment implements ColorAdapter4.ColorListener {

    public TextStickerItem style;
    public int selectedIndex = -1;
    public List<ColorItem> colors = new ArrayList<>();
    public ColorAdapter4 colorAdapter;
    public BorderListener borderListener = null;
    public Disposable disposable;
    /**
     * Actual border width. The slider shows it minus 3, so width 3 displays as 0 and the 0..30
     * range covers widths 3 to 33.
     */
    public int borderWidth = 0;

    public RecyclerView colorList;
    public SeekBar borderBar;
    public TextView borderText;


    /**
     * Receives the async list on the main thread, stores it, then disposes the one-shot
     * subscription.
     */
    private void onColorsLoaded(List<ColorItem> result) throws Exception {
        setColors(result);

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static BorderColorFragment newInstance(TextStickerItem style) {
        BorderColorFragment fragment = new BorderColorFragment();

        fragment.style = style;

        if (style != null) {
            // Copied now so bindViews can position the slider before any color list exists.
            fragment.borderWidth = style.getBorderWidth();
        }

        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onColorSelected(ColorItem color, int index) {

        this.selectedIndex = index;

        // Index 0 is the null entry and -1 means no selection, so width editing is enabled only
        // for a real gradient.
        this.borderBar.setEnabled(selectedIndex > 0);

        // The width adjustments below run only when a listener is set, and only after it has been
        // told of the pick.
        if (this.borderListener != null) {
            this.borderListener.onBorderColorPicked(color, index);

            if (color != null) {
                // Cập nhật độ rộng
                if (borderWidth == 0) {
                    // A gradient picked while the width is 0 gets width 20, and the label then
                    // reads 20 - 3 = 17. A non-zero width is kept as it is.
                    borderWidth = 20;

                    if (borderBar != null) {
                        borderBar.setProgress(borderWidth);
                    }

                    if (borderText != null) {
                        borderText.setText((borderWidth - 3) + "");
                    }

                    borderListener.onBorderWidthChanged(borderWidth);
                }
            } else {
                // Choosing the null entry resets to the minimum width 3, which is progress 0 and
                // label 0, and reports width 3.
                borderWidth = 3;

                if (borderBar != null) {
                    borderBar.setProgress(borderWidth - 3);
                }

                if (borderText != null) {
                    borderText.setText((borderWidth - 3) + "");
                }

                borderListener.onBorderWidthChanged(borderWidth);
            }
        }
    }

    /**
     * Same source order as the background picker: cached gradients if there are any, else
     * GradientUtil on the IO scheduler with delivery on the main thread.
     */
    public final void loadColors() {
        if (WatchedAdManager.getInstance().getColorGradients() != null
                && WatchedAdManager.getInstance().getColorGradients().size() > 0) {
            setColors(WatchedAdManager.getInstance().getColorGradients());
        } else {
            disposable = Observable.fromCallable(new Callable<List<ColorItem>>() {
                @Override
                public List<ColorItem> call() {
                    return GradientUtil.getListColorGradient();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onColorsLoaded);
        }
    }

    public BorderColorFragment setListener(BorderListener listener) {
        this.borderListener = listener;
        return this;
    }

    @SuppressLint("SetTextI18n")
    public final void bindViews(View view) {
        this.colorList = view.findViewById(R.id.recycler_view);
        this.borderBar = view.findViewById(R.id.seek_bar);
        this.borderText = view.findViewById(R.id.tv_border);

        // The adapter shares this.colors, so later in-place edits by setColors show up after
        // notifyDataSetChanged.
        this.colorAdapter = new ColorAdapter4(this.listener, this.colors, this.selectedIndex, true);
        this.colorAdapter.listener = this;

        this.colorList.setLayoutManager(new LinearLayoutManager(listener, LinearLayoutManager.HORIZONTAL, false));
        this.colorList.setAdapter(this.colorAdapter);

        // Bar progress is the width minus 3
        this.borderBar.setMax(30);
        // Example: width 12 from the style gives progress 9 and label 9. With no style borderWidth
        // is 0, so the requested progress -3 is clamped to 0 by SeekBar while the label reads -3.
        this.borderBar.setProgress(borderWidth - 3);
        this.borderText.setText((borderWidth - 3) + "");
        this.borderBar.setEnabled(this.selectedIndex > 0);

        // Called after the adapter and slider exist, so a cached list can update them at once.
        loadColors();

        // Seek bar listener
        this.borderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags change borderWidth. For example, progress 9 becomes width 12 and
                // is reported as 12.
                if (b) {
                    borderWidth = i + 3;
                    if (borderText != null) {
                        borderText.setText((borderWidth - 3) + "");
                    }

                    if (borderListener != null) {
                        borderListener.onBorderWidthChanged(borderWidth);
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
    }

    /**
     * Finds the first non-null entry whose color array equals the style's border gradient, or
     * leaves -1. It then pushes borderWidth to the slider and label.
     */
    public final void updateSelection() {

        this.selectedIndex = -1;

        // Without a style nothing is updated, including the slider.
        if (style == null) return;

        ColorItem borderGradient = style.getBorderGradient();

        if (borderGradient != null) {
            for (int j = 0; j < colors.size(); j++) {
                if (colors.get(j) != null && Arrays.equals(borderGradient.getColors(), colors.get(j).getColors())) {
                    this.selectedIndex = j;
                    break;
                }
            }
        }

        // Width comes from borderWidth kept here, which bindStyle takes from the style passed to it.
        int width = borderWidth - 3;

        // The null checks let this run before bindViews has set the views.
        if (borderBar != null) {
            borderBar.setProgress(width);
            borderBar.setEnabled(selectedIndex > 0);
        }

        if (borderText != null) {
            borderText.setText("" + width);
        }
    }

    public void bindStyle(TextStickerItem style) {

        if (style != null) {
            this.style = style;
            // Width is read before updateSelection so the slider shows the new style's width.
            this.borderWidth = style.getBorderWidth();

            updateSelection();

            if (this.colorAdapter != null) {
                // Passes the recomputed index on to the adapter.
                this.colorAdapter.updateSelection(this.selectedIndex, true);
            }

            if (this.colorList != null && selectedIndex >= 0 && selectedIndex < colors.size()) {
                this.colorList.smoothScrollToPosition(selectedIndex);
            }
        }
    }

    /**
     * Null or empty input is ignored and keeps the current list.
     */
    public final void setColors(List<ColorItem> colors) {

        if (colors != null && colors.size() != 0) {

            this.colors.clear();

            this.colors.addAll(colors);

            // First entry stands for "no border color"
            this.colors.add(0, null);

            // Runs after the null entry is inserted, so the matched index already counts it:
            // source index 4 becomes position 5.
            updateSelection();

            if (this.colorAdapter != null) {
                this.colorAdapter.updateSelection(this.selectedIndex, false);
                // The list was changed in place, so the adapter has to be told to redraw it.
                this.colorAdapter.notifyDataSetChanged();
            }

            if (this.colorList != null && selectedIndex >= 0 && selectedIndex < this.colors.size()) {
                this.colorList.smoothScrollToPosition(selectedIndex);
            }
        }
    }

    public interface BorderListener {
        void onBorderColorPicked(ColorItem color, int index);

        void onBorderWidthChanged(int width);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_color_child_border, viewGroup, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

}
