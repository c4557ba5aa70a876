/*
 * Shows a horizontal color strip and a width slider for a collage border, and reports every user
 * change to one BorderListener as a (width, color) pair. The starting width and color come from
 * the bundle built by newInstance and are read in onCreate. setupViews binds the views, attaches
 * the slider and then starts loadColors. loadColors reads the color array off the main thread,
 * finds the index of the current border color, and hands both to the adapter on the main thread.
 * Choosing "none" resets both values to zero.
 */
package app.collage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColorAdapter;
import app.ui.base.BaseCallbackFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

public class BorderFragment extends BaseCallbackFragment implements ColorAdapter.OnColorClickListener {

    public static final String ARG_BORDER_WIDTH = "EXTRA_BORDER_WIDTH";
    public static final String ARG_BORDER_COLOR = "EXTRA_BORDER_COLOR";

    /**
     * These hold the current border state. Each callback sends both values, so a width change
     * carries the last picked color and a color change carries the current width.
     */
    public int borderWidth = 0, borderColor = 0;
    public RecyclerView recyclerView;
    public SeekBar seekBar;
    public ColorAdapter colorAdapter;
    /**
     * The array starts empty so the adapter can be built before loadColors returns. An index of -1
     * means no color is marked.
     */
    public int[] colors = new int[0];
    public int selectedIndex = -1;
    public BorderFragment() {
        // Required empty public constructor
    }

    public static BorderFragment newInstance(int width, int color) {
        BorderFragment fragment = new BorderFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_BORDER_WIDTH, width);
        args.putInt(ARG_BORDER_COLOR, color);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            borderWidth = getArguments().getInt(ARG_BORDER_WIDTH);
            borderColor = getArguments().getInt(ARG_BORDER_COLOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_border, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    public Disposable disposable;
    /**
     * Runs on the main thread because of observeOn. It stores the array and gives it to the
     * adapter together with the selectedIndex found during loading. fromCallable emits a single
     * value, so the subscription is disposed here once that value is used.
     */
    private void applyColors(int[] newColors) throws Exception {
        this.colors = newColors;
        if(colorAdapter != null) {
            colorAdapter.setColors(newColors, selectedIndex);
        }
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
    public final void loadColors() {
        disposable = Observable.fromCallable(new Callable<int[]>() {
            @Override
            public int[] call() {
                int[] newColors = activity.getResources().getIntArray(R.array.color_design_picker_trans);
                // remember the position of the current border color
                for(int i=0; i< newColors.length; i++) {
                    if(borderColor == newColors[i]) {
                        selectedIndex = i;
                        break;
                    }
                }
                return newColors;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newColors -> applyColors(newColors));
    }

    public BorderListener listener;
    /**
     * Returns this so it can be chained after newInstance, as TabsAdapter does.
     */
    public BorderFragment setListener(BorderListener listener) {
        this.listener = listener;
        return this;
    }

    public final void setupViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        seekBar = view.findViewById(R.id.seek_bar);

        // The adapter is built with the current colors, which may still be empty. applyColors
        // replaces them once loading finishes.
        colorAdapter = new ColorAdapter(activity, colors, selectedIndex, true);
        colorAdapter.listener = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(colorAdapter);

        // The width range is 0 to 50. The progress is set before the listener is attached, so
        // setting it does not report a change.
        seekBar.setMax(50);
        seekBar.setProgress(borderWidth);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags, where fromUser is true, are reported. Programmatic progress
                // changes therefore do not echo back to the listener.
                if(b) {
                    borderWidth = i;
                    if (listener != null) listener.onBorderChanged(borderWidth, borderColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // This runs after colorAdapter is assigned, so the loaded colors reach the new adapter.
        loadColors();
    }

    @Override
    public void onNoneSelected() {
        // The listener receives (0, 0) whatever the slider shows. The slider itself is not moved.
        borderWidth = 0;
        borderColor = 0;
        if(listener != null) listener.onBorderChanged(0, 0);
    }

    @Override
    public void onColorSelected(int color, int position) {
        // The width from the slider is kept. For example, picking a color after dragging to 10
        // reports (10, color).
        selectedIndex = position;
        borderColor = color;
        if(listener != null) listener.onBorderChanged(borderWidth, color);
    }

    public interface BorderListener {
        void onBorderChanged(int width, int color);
    }
}
