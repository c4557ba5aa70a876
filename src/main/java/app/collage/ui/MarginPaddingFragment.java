/*
 * Presents three sliders for collage margin, corner rounding and padding. They start from values
 * passed through newInstance and report each change to a ChangeListener. onCreate reads the
 * arguments into fields. initViews binds the seek bars, sets their ranges and labels, and installs
 * change handlers that keep the fields, the text labels and the listener in step. updateValues
 * lets the host push new values into the already built views, and hides the rounding controls when
 * rounding is not allowed.
 */
package app.collage.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseCallbackFragment;

public class MarginPaddingFragment extends BaseCallbackFragment {

    public static final String ARG_MARGIN = "EXTRA_MARGIN";
    public static final String ARG_ROUND = "EXTRA_ROUND";
    public static final String ARG_PADDING = "EXTRA_PADDING";
    public static final String ARG_IS_CAN_ROUND = "EXTRA_IS_CAN_ROUND";

    /**
     * Mirror the slider values; after initViews margin ranges 0 to 30, round and padding 0 to 100.
     */
    private int margin = 0;
    private int round = 0;
    private int padding;
    /**
     * When false, the whole rounding row is hidden, though its slider keeps its value.
     */
    private boolean canRound = true;

    private SeekBar marginSeek;
    private SeekBar roundSeek;
    private SeekBar paddingSeek;

    private TextView marginText;
    private TextView paddingText;
    private TextView roundText;

    private View roundLayout;

    private ChangeListener listener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            margin = getArguments().getInt(ARG_MARGIN);
            round = getArguments().getInt(ARG_ROUND);
            padding = getArguments().getInt(ARG_PADDING);
            canRound = getArguments().getBoolean(ARG_IS_CAN_ROUND);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_margin_collage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    @SuppressLint("SetTextI18n")
    public final void initViews(View view) {
        marginSeek = view.findViewById(R.id.seek_bar_margin);
        roundSeek = view.findViewById(R.id.seek_bar_round);
        paddingSeek = view.findViewById(R.id.seek_bar_padding);

        marginText = view.findViewById(R.id.tv_margin);
        roundText = view.findViewById(R.id.tv_round);
        paddingText = view.findViewById(R.id.tv_padding);

        roundLayout = view.findViewById(R.id.layout_round);
        roundLayout.setVisibility(canRound ? View.VISIBLE : View.GONE);

        marginSeek.setProgress(margin);
        roundSeek.setProgress(round);
        paddingSeek.setProgress(padding);

        // Setting a maximum clamps any larger progress already set, so the slider positions end up
        // within these ranges.
        marginSeek.setMax(30);
        roundSeek.setMax(100);
        paddingSeek.setMax(100);

        // Margin is shown as a percentage of its maximum
        marginText.setText((margin * 100 / 30) + "");
        roundText.setText(round + "");

        // The handlers are installed after the initial setProgress calls, so those starting values
        // are not reported to the listener.
        marginSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The field is updated first so the label and the callback both use the new value.
                margin = progress;

                String txt = margin * 100 / 30 + "";
                marginText.setText(txt);
                // The listener gets the raw progress, 0 to 30, not the percentage shown in the
                // label.
                if (listener != null)
                    listener.onMarginChanged(margin);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        roundSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                round = progress;

                roundText.setText(progress + "");

                if (listener != null)
                    listener.onRoundChanged(round);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        paddingSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                padding = progress;

                paddingText.setText(progress + "");

                if (listener != null)
                    listener.onPaddingChanged(padding);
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
     * Values go through the arguments bundle so they survive fragment recreation and are read back
     * in onCreate.
     */
    public static MarginPaddingFragment newInstance(int margin, int round, int padding, boolean isCanRound) {
        MarginPaddingFragment fragment = new MarginPaddingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MARGIN, margin);
        args.putInt(ARG_ROUND, round);
        args.putInt(ARG_PADDING, padding);
        args.putBoolean(ARG_IS_CAN_ROUND, isCanRound);
        fragment.setArguments(args);
        return fragment;
    }

    public MarginPaddingFragment setListener(ChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Must run after initViews, because it writes straight to the seek bars and the rounding row.
     * The change handlers are already installed, so each setProgress that changes a value runs its
     * handler, updating the label and notifying the listener just as a drag would.
     */
    public void updateValues(int margin, int round, int padding, boolean canRound) {
        this.margin = margin;
        this.round = round;
        this.padding = padding;
        this.canRound = canRound;

        marginSeek.setProgress(margin);
        roundSeek.setProgress(this.round);
        paddingSeek.setProgress(this.padding);

        // Uses the new canRound argument, so rounding can be switched on or off while the panel is
        // open.
        roundLayout.setVisibility(canRound ? View.VISIBLE : View.GONE);
    }

    public interface ChangeListener {
        void onMarginChanged(int margin);

        void onRoundChanged(int round);

        void onPaddingChanged(int padding);
    }
}
