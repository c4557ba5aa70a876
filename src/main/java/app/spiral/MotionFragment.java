/*
 * Shows two SeekBars for the number of copies and their direction, capped at MAX_NUMBER and
 * MAX_DIRECTION and started from the current field values. One change listener serves both bars
 * and tells them apart by reference. It updates the matching field, then sends both values.
 * funcType comes from the arguments in onCreate.
 */
package app.spiral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hstech.photocollagemaker.R;

import app.ui.base.BaseCallbackFragment;

/**
 * Motion tab: how many trailing copies of the subject, and how far they spread. Both values go
 * together to the listener on every user change.
 */
public class MotionFragment extends BaseCallbackFragment {

    public static final String FUNC_TYPE_KEY = "EXTRA_FUNC_TYPE";
    /**
     * SeekBar maximums. With the default minimum of 0, number runs from 0 to 20 and direction from
     * 0 to 200, so 0 can reach the listener.
     */
    public static final int MAX_NUMBER = 20;
    public static final int MAX_DIRECTION = 200;
    // The spiral view starts with 10 copies spread over 100
    public static final int DEFAULT_NUMBER = 10;
    public static final int DEFAULT_DIRECTION = 100;

    public interface MotionListener {
        void onSizeSelected(int number, int direction);
    }

    /**
     * Only the fields hold the values; they are not saved in instance state. A new view of the
     * same instance restores the bars from them.
     */
    public int number = DEFAULT_NUMBER;
    public int direction = DEFAULT_DIRECTION;
    /**
     * Keeps 9 only when the fragment has no arguments; newInstance always overwrites it.
     */
    public int funcType = 9;
    public MotionListener listener = null;

    public static MotionFragment newInstance(int funcType) {
        Bundle args = new Bundle();
        MotionFragment fragment = new MotionFragment();
        args.putInt(FUNC_TYPE_KEY, funcType);
        fragment.setArguments(args);
        return fragment;
    }

    public MotionFragment setListener(MotionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is missing from arguments that do exist.
            funcType = getArguments().getInt(FUNC_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_motion, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SeekBar numberSeekBar = view.findViewById(R.id.seek_bar_number);
        SeekBar directionSeekBar = view.findViewById(R.id.seek_bar_direction);
        numberSeekBar.setMax(MAX_NUMBER);
        directionSeekBar.setMax(MAX_DIRECTION);
        // These progress changes are not from the user, so the check in onProgressChanged keeps
        // them from reaching the listener.
        numberSeekBar.setProgress(number);
        directionSeekBar.setProgress(direction);
        SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips programmatic changes so that only user drags are reported.
                if (!fromUser) return;
                // Compared by reference; the local SeekBar variables are captured by the anonymous
                // listener.
                if (seekBar == numberSeekBar) {
                    number = progress;
                } else {
                    direction = progress;
                }
                if (listener != null) {
                    // For example, dragging the number bar to 15 while direction stays at its
                    // default sends (15, 100).
                    listener.onSizeSelected(number, direction);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        numberSeekBar.setOnSeekBarChangeListener(changeListener);
        directionSeekBar.setOnSeekBarChangeListener(changeListener);
    }
}
