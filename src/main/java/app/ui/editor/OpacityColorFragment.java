/*
 * Lets the user pick a gradient color for a text sticker's text and set the sticker's opacity.
 * Colors come from the WatchedAdManager cache when it is non-empty, and are otherwise built on an
 * IO thread and delivered on the main thread. Both paths end in setColors, which copies the list
 * into the shared colors list and re-matches the selection against the sticker's text gradient.
 * The user's color clicks and seek bar moves are forwarded to an OpacityCallback. The seek bar
 * works in an offset range so that its zero maps to MIN_OPACITY.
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

import textsticker.TextStickerItem;

import io.reactivex.Observable;

public class OpacityColorFragment extends BaseCallbackFragment implements ColorAdapter4.ColorListener {
    /**
     * Lowest alpha the seek bar can produce: the bar's max is 255 - 51 = 204, so progress 0 gives
     * alpha 51 (shown as 100*51/255 = 20) and progress 204 gives alpha 255 (shown as 100).
     */
    public static final int MIN_OPACITY = 51;
    public static final int MAX_OPACITY = 255;
    public TextView opacityValueView;
    public RecyclerView colorRecyclerView;
    public SeekBar opacitySeekBar;

    /**
     * Position in colors of the sticker's current gradient, or -1 when nothing matches or no
     * sticker is bound.
     */
    public int selectedIndex = -1;
    /**
     * The adapter is built on this same list instance, so it must be refilled in place rather than
     * replaced.
     */
    public List<ColorItem> colors = new ArrayList<>();
    public ColorAdapter4 colorAdapter;
    public OpacityCallback listener = null;
    public Disposable disposable;
    /**
     * May be null, in which case initViews leaves the seek bar and label at their layout defaults.
     */
    public textsticker.TextStickerItem sticker;

    public static OpacityColorFragment newInstance(textsticker.TextStickerItem sticker) {
        OpacityColorFragment f = new OpacityColorFragment();
        f.sticker = sticker;
        return f;
    }

    /**
     * Color click event: stores the selected index and notifies the listener
     *
     * @param gradient:      selected gradient object
     * @param selectedIndex: selected gradient index
     */
    @Override
    public void onColorSelected(ColorItem gradient, int selectedIndex) {
        // Remembered so a later syncSelection or adapter refresh starts from the clicked position.
        this.selectedIndex = selectedIndex;
        if (listener != null) {
            // notify to listener
            listener.onColorSelected2(gradient, selectedIndex);
        }
    }

    /**
     * Set opacity callback
     */
    public OpacityColorFragment setListener(OpacityCallback listener) {
        this.listener = listener;
        return this;
    }

    public final void loadColors() {
        // With a non-empty cache the colors are applied synchronously and no background work is
        // started.
        if (WatchedAdManager.getInstance().getGradients() != null && WatchedAdManager.getInstance().getGradients().size() > 0) {
            setColors(WatchedAdManager.getInstance().getGradients());
            return;
        }
        // Kept in a field so onColorsLoaded can dispose the subscription once the single result
        // has arrived.
        disposable = Observable.fromCallable(new Callable<List<ColorItem>>() {
            @Override
            public List<ColorItem> call() {
                List<ColorItem> gradientSet = GradientUtil.getListColorGradient();
                return gradientSet;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onColorsLoaded);
    }

    /**
     * Runs on the main thread because of observeOn, so it may touch the adapter and RecyclerView
     * directly.
     */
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
        opacitySeekBar = v.findViewById(R.id.seek_bar);
        opacityValueView = v.findViewById(R.id.tv_opacity);

        // Passes the initial selectedIndex, which is still -1 unless a selection was made before
        // the views existed.
        colorAdapter = new ColorAdapter4(activity, colors, selectedIndex, false);
        colorAdapter.listener = this;

        colorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colorRecyclerView.setAdapter(colorAdapter);

        if (sticker != null) {
            // Alpha is stored as progress minus MIN_OPACITY, e.g. alpha 128 gives progress 77 and
            // label 100*128/255 = 50, using integer division.
            opacitySeekBar.setMax(MAX_OPACITY - MIN_OPACITY);
            int currentOpacity = sticker.getAlphaValue();
            opacitySeekBar.setProgress(currentOpacity - MIN_OPACITY);
            opacityValueView.setText(100*currentOpacity/255 + "");
        }
        // Called after the adapter is attached so that setColors can notify it and scroll to the
        // matched item.
        loadColors();
        // change callback: apply opacity
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, such as those from setSticker, are ignored here
                // so they don't echo back to the listener.
                if (fromUser) {
                    int opacity = progress + MIN_OPACITY;
                    opacityValueView.setText(100*opacity/255 + "");
                    if (listener != null) {
                        listener.onOpacityChanged2(opacity);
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
     * Compares color arrays by content with Arrays.equals, so an equal gradient held in a
     * different object still matches. The first match wins, null entries are skipped, and the
     * result stays -1 if the sticker has no text gradient.
     */
    public final void syncSelection() {
        selectedIndex = -1;
        if (sticker == null) return;
        ColorItem stickerShadowColor = sticker.getTextGradient();
        if (stickerShadowColor != null) {
            for (int i = 0; i < colors.size(); i++) {
                if (colors.get(i) != null && Arrays.equals(stickerShadowColor.getColors(), colors.get(i).getColors())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Bind sticker data
     */
    @SuppressLint("SetTextI18n")
    public void setSticker(TextStickerItem sticker) {
        // A null sticker is ignored and the previously bound one stays in place.
        if (sticker == null) {
            return;
        }
        this.sticker = sticker;
        syncSelection();
        if (colorAdapter != null) {
            colorAdapter.updateSelection(selectedIndex, true);
        }
        // opacitySeekBar and opacityValueView are used without null checks, so this expects
        // initViews to have run already.
        int opacity = sticker.getAlphaValue();
        opacitySeekBar.setProgress(opacity - MIN_OPACITY);
        opacityValueView.setText((100*opacity) /255+ "");
        // The bounds check avoids scrolling when there is no match (-1) or the colors are not
        // loaded yet.
        if (colorRecyclerView != null && selectedIndex >= 0 && selectedIndex < colors.size()) {
            colorRecyclerView.scrollToPosition(selectedIndex);
        }
    }

    /**
     * Set available gradients & sync selection to bound sticker
     */
    public final void setColors(List<ColorItem> items) {
        // A null or empty list leaves the current colors and selection unchanged.
        if (items == null || items.size() == 0) {
            return;
        }
        colors.clear();
        colors.addAll(items);
        // Selection is recomputed after the refill because indices may have shifted.
        syncSelection();
        if (colorAdapter != null) {
            colorAdapter.updateSelection(selectedIndex, false);
            colorAdapter.notifyDataSetChanged();
        }
        if (colorRecyclerView != null && selectedIndex >= 0 && selectedIndex < colors.size()) {
            colorRecyclerView.scrollToPosition(selectedIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_color_child_text, container, false);
        return v;
    }

    //======= Lifecycle methods ========

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the inflated view, so the wiring happens here rather than in
        // onCreateView.
        initViews(view);
    }

    /**
     * Opacity callback
     */
    public interface OpacityCallback {
        /**
         * selectedIndex is the position in colors at the time of the click.
         */
        void onColorSelected2(ColorItem gradient, int selectedIndex);

        void onOpacityChanged2(int opacity);
    }
}
