/*
 * A fragment with two seek bars, blur and fade, each running from 0 to 100. Whenever the user
 * drags either bar, it reports both values together to a listener. The mode int funcType travels
 * in the argument bundle from newInstance, is read in onCreate, and picks starting values in
 * initSeekBars, which onViewCreated runs once the layout exists. Both bar callbacks write to
 * shared fields, so each report also carries the other bar's latest value.
 */
package app.spiral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseCallbackFragment;

public class AdjustFragment extends BaseCallbackFragment {

    /**
     * Upper bound for both bars, and also the starting fade value in mode 10.
     */
    public static final int MAX_PROGRESS = 100;
    public static final String FUNC_TYPE_KEY = "EXTRA_FUNC_TYPE";
    /**
     * Starting blur value, used only in mode 11.
     */
    public static final int DEFAULT_PROGRESS = 25;

    public interface AdjustListener {
        void onAdjust(int blurProgress, int fadeProgress);
    }

    /**
     * Both values are kept here so that either bar's callback can send the pair; a bar the user
     * never touched reports its starting value.
     */
    public int blurProgress = 0;
    public int fadeProgress = 0;
    /**
     * Stays 6 only when the fragment has no arguments; with arguments but no key, Bundle.getInt
     * yields 0.
     */
    public int funcType = 6;
    public AdjustListener listener = null;

    public static AdjustFragment newInstance(int funcType) {
        Bundle args = new Bundle();
        AdjustFragment fragment = new AdjustFragment();
        args.putInt(FUNC_TYPE_KEY, funcType);
        fragment.setArguments(args);
        return fragment;
    }

    public AdjustFragment setListener(AdjustListener listener) {
        this.listener = listener;
        return this;
    }

    public final void initSeekBars(View view) {
        SeekBar blurSeekBar = view.findViewById(R.id.seek_bar_blur);
        SeekBar fadeSeekBar = view.findViewById(R.id.seek_bar_fade);
        blurSeekBar.setMax(MAX_PROGRESS);
        fadeSeekBar.setMax(MAX_PROGRESS);
        // Mode 11 starts blur at 25 and mode 10 starts fade at 100; any other mode leaves both at
        // 0. These starting values are set before the listeners are attached, so they are never
        // reported until the user moves a bar.
        if (funcType == 11) {
            blurProgress = DEFAULT_PROGRESS;
            blurSeekBar.setProgress(DEFAULT_PROGRESS);
        } else if (funcType == 10) {
            fadeProgress = MAX_PROGRESS;
            fadeSeekBar.setProgress(MAX_PROGRESS);
        }
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made in code are ignored, so only user drags update the field and
                // notify.
                if (fromUser) {
                    blurProgress = progress;
                    if (listener != null) {
                        listener.onAdjust(blurProgress, fadeProgress);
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

        fadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    fadeProgress = progress;
                    if (listener != null) {
                        listener.onAdjust(blurProgress, fadeProgress);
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps its default of 6.
        if (getArguments() != null) {
            funcType = getArguments().getInt(FUNC_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_spiral_adjust, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSeekBars(view);
    }
}
