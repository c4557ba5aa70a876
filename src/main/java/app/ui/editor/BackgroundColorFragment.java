/*
 * Shows a horizontal strip of gradient fills and an opacity slider for a text sticker's
 * background, and reports picks and slider drags to a ColorListener. The gradients come from the
 * WatchedAdManager cache when it has any. Otherwise GradientUtil builds them on an IO thread and
 * they are delivered on the main thread. Either way they reach setColors, which prepends a null
 * "no color" entry. updateSelection then finds the style's current fill gradient in that list, and
 * bindStyle and setColors push the result to the adapter and scroll to it. bindStyle and user
 * picks touch the opacity views directly, so they rely on onViewCreated having bound them.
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

public class BackgroundColorFragment extends BaseCallbackFragment implements ColorAdapter4.ColorListener {

    public TextStickerItem style;
    /**
     * Position in colors of the highlighted entry. -1 means none and 0 is the prepended null
     * entry, so only values above 0 enable the opacity bar.
     */
    public int selectedIndex = -1;
    /**
     * The same list instance is handed to the adapter in bindViews, so setColors edits it in place
     * instead of replacing it.
     */
    public List<ColorItem> colors = new ArrayList<>();
    public ColorAdapter4 colorAdapter;
    public ColorListener colorListener = null;
    public Disposable disposable;

    // Alpha range shown on the opacity bar
    public static final int MAX_ALPHA = 0xff;
    /**
     * Slider progress runs from 0 to MAX_ALPHA - MIN_ALPHA (0xcc = 204) and becomes alpha by
     * adding MIN_ALPHA. Alpha therefore spans 51 to 255, and the percentage label spans 20 to 100.
     */
    public static final int MIN_ALPHA = 0x33;

    public RecyclerView colorList;
    public SeekBar opacityBar;
    public TextView opacityText;


    /**
     * Subscriber for the async gradient load: it stores the list, then disposes the one-shot
     * subscription.
     */
    private void onGradientsLoaded(List<ColorItem> result) throws Exception {
        setColors(result);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    public static BackgroundColorFragment newInstance(TextStickerItem style) {
        BackgroundColorFragment fragment = new BackgroundColorFragment();

        fragment.style = style;

        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onColorSelected(ColorItem color, int index) {

        selectedIndex = index;

        // Picking the null entry moves the slider to its top, 0xcc + MIN_ALPHA = 255, shown as 100
        // percent. This setProgress does not reach onOpacityChanged, because the seek listener
        // reacts only to user changes.
        if (color == null) {
            opacityBar.setProgress(0xcc);
            opacityText.setText(100 + "");
        }

        if (colorListener != null) {
            colorListener.onColorChanged(color, index);
        }

        // Index 0 (no color) or -1 leaves the slider disabled.
        opacityBar.setEnabled(selectedIndex > 0);
    }

    /**
     * Uses the cached gradients when there is at least one. Otherwise it builds the list with
     * GradientUtil on the IO scheduler and hands it to onGradientsLoaded on the main thread.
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
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onGradientsLoaded);
        }

    }

    public BackgroundColorFragment setListener(ColorListener listener) {
        this.colorListener = listener;
        return this;
    }

    @SuppressLint("SetTextI18n")
    public final void bindViews(View view) {
        this.colorList = view.findViewById(R.id.recycler_view);
        this.opacityBar = view.findViewById(R.id.seek_bar);
        this.opacityText = view.findViewById(R.id.tv_opacity);

        // The adapter gets the host activity as context and the shared colors list, which may
        // still be empty here.
        colorAdapter = new ColorAdapter4(this.listener, this.colors, this.selectedIndex, true);
        colorAdapter.listener = this;

        this.colorList.setLayoutManager(new LinearLayoutManager(listener, LinearLayoutManager.HORIZONTAL, false));
        this.colorList.setAdapter(this.colorAdapter);

        // Without a style the slider keeps the maximum from the layout and gets no initial value.
        if (style != null) {
            this.opacityBar.setMax(0xcc);

            int fillAlpha = style.getFillAlpha();

            // Example: fill alpha 153 gives progress 102 and the label 153*100/255 = 60.
            this.opacityBar.setProgress(fillAlpha - MIN_ALPHA);
            this.opacityText.setText("" + (fillAlpha * 100 / MAX_ALPHA));

            // Seekbar
            this.opacityBar.setEnabled(selectedIndex > 0);
        }

        // Runs after the adapter exists, so a synchronous fill from the cache can update it right
        // away.
        loadColors();

        // Seek bar listener
        this.opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags are reported; setProgress calls from bindStyle or
                // onColorSelected are ignored here.
                if (b) {
                    int alpha = i + MIN_ALPHA;
                    opacityText.setText("" + (alpha * 100 / MAX_ALPHA));
                    if (colorListener != null) {
                        colorListener.onOpacityChanged(alpha);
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
     * Resets to -1 first, so a style with no fill gradient, or one not in the list, shows no
     * selection. Otherwise it takes the first entry whose color array equals the style's, skipping
     * the null entry.
     */
    public final void updateSelection() {

        this.selectedIndex = -1;

        if (style == null) return;

        ColorItem fillGradient = style.getFillGradient();

        if (fillGradient != null) {
            for (int j = 0; j < colors.size(); j++) {
                if (colors.get(j) != null) {
                    if (Arrays.equals(fillGradient.getColors(), colors.get(j).getColors())) {
                        this.selectedIndex = j;
                        break;
                    }
                }
            }
        }

        if (opacityBar != null) {
            this.opacityBar.setEnabled(selectedIndex > 0);
        }

    }

    @SuppressLint("SetTextI18n")
    public void bindStyle(TextStickerItem style) {

        if (style != null) {
            this.style = style;

            int alpha = this.style.getFillAlpha();
            // Both views are used without null checks here, so bindStyle can only run after
            // bindViews.
            this.opacityBar.setProgress(alpha - MIN_ALPHA);
            this.opacityText.setText("" + (alpha * 100 / MAX_ALPHA));

            // Runs after this.style is replaced, so the match uses the new fill gradient.
            updateSelection();

            if (this.colorAdapter != null) {
                this.colorAdapter.updateSelection(this.selectedIndex, true);
            }

            // Scrolls only for an index inside the list, which excludes the -1 left by a failed
            // match.
            if (this.colorList != null && selectedIndex >= 0 && selectedIndex < colors.size()) {
                this.colorList.smoothScrollToPosition(selectedIndex);
            }
        }

    }

    /**
     * Null or empty input leaves the current list as it is.
     */
    public final void setColors(List<ColorItem> colors) {

        if (colors != null && colors.size() != 0) {

            this.colors.clear();

            // Copies the source entries into the fragment's own list, so inserting the null entry
            // leaves the source list unchanged.
            this.colors.addAll(colors);

            // First entry stands for "no color"
            this.colors.add(0, null);

            // Because of the null at 0, a gradient at source index 2 sits at position 3 here.
            // updateSelection runs only now, so it sees those shifted positions.
            updateSelection();

            if (this.colorAdapter != null) {
                this.colorAdapter.updateSelection(this.selectedIndex, false);
                // Needed because the list was changed in place, behind the adapter's back.
                this.colorAdapter.notifyDataSetChanged();
            }

            if (this.colorList != null && selectedIndex >= 0 && selectedIndex < this.colors.size()) {
                this.colorList.smoothScrollToPosition(selectedIndex);
            }
        }
    }

    public interface ColorListener {
        void onColorChanged(ColorItem color, int index);

        void onOpacityChanged(int alpha);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_color_child_background, viewGroup, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wires the views, adapter and slider, then starts loading the colors.
        bindViews(view);
    }

}
