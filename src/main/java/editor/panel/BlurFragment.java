/*
 * Lets the user pick a blur strength from 0 to 100 with a seek bar, and reports live changes,
 * acceptance or cancellation to a BlurListener. The starting value comes from the arguments in
 * onCreate. On its first layout the panel plays an AnimationUtil reveal, and it plays the same
 * call with the last argument false on exit before hiding the root view and calling the listener.
 * The animating flag lets only the first exit tap through.
 */
package editor.panel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbetix.photocollagemaker.util.AnimationUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseCallbackFragment;

public class BlurFragment extends BaseCallbackFragment {
    public static final String ARG_BLUR = "EXTRA_BLUR";
    /**
     * Holds the current slider value, so the accept and cancel callbacks both report the latest
     * value rather than the one passed to newInstance.
     */
    public int blurValue;
    public TextView valueView;
    public SeekBar seekBar;
    public BlurListener listener = null;
    public View rootView;
    /**
     * Set when an exit animation starts and never cleared in this class. Once either button has
     * been handled, later taps on both are ignored.
     */
    public boolean animating = false;

    public static BlurFragment newInstance(int blur) {
        BlurFragment fragment = new BlurFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BLUR, blur);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reached only through the exitCancel animation. The view is hidden before the listener is
     * told.
     */
    private void onCancelled() {
        rootView.setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onBlurCancelled(blurValue);
        }
    }

    private void onAccepted() {
        rootView.setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onBlurAccepted(blurValue);
        }
    }

    public void exitCancel() {
        if (animating) {
            return;
        }
        animating = true;
        // The animation is centred on the view, for example (540, 200) for a 1080 by 400 root
        // view.
        int cx = rootView.getWidth() / 2;
        int cy = rootView.getHeight() / 2;
        AnimationUtil.revealAnimation(rootView, cx, cy, this::onCancelled, false);
    }

    public void exitAccept() {
        if (animating) {
            return;
        }
        animating = true;
        int cx = rootView.getWidth() / 2;
        int cy = rootView.getHeight() / 2;
        AnimationUtil.revealAnimation(rootView, cx, cy, this::onAccepted, false);
    }

    public BlurFragment setListener(BlurListener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressLint("SetTextI18n")
    public final void initViews(View view) {
        seekBar = view.findViewById(R.id.seek_bar);
        valueView = view.findViewById(R.id.tv_blur);
        seekBar.setMax(100);
        // The progress and label are set before the change listener is attached, so the starting
        // value is not sent to onBlurChanged.
        seekBar.setProgress(blurValue);
        valueView.setText("" + blurValue);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> exitCancel());
        view.findViewById(R.id.btn_accept).setOnClickListener(v -> exitAccept());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so this runs for user drags and programmatic changes
                // alike.
                blurValue = progress;
                valueView.setText("" + blurValue);
                if (listener != null) {
                    listener.onBlurChanged(blurValue);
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

    // Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            blurValue = getArguments().getInt(ARG_BLUR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_blur, container, false);
        // Width and height are zero until the first layout, so the entry animation waits for it.
        // The listener then removes itself so the animation runs only once.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rootView.removeOnLayoutChangeListener(this);
                int cx = rootView.getWidth() / 2;
                int cy = rootView.getHeight() / 2;
                AnimationUtil.revealAnimation(rootView, cx, cy, null, true);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    // Listener
    public interface BlurListener {
        void onBlurChanged(int blur);

        void onBlurAccepted(int blur);

        void onBlurCancelled(int blur);
    }
}
