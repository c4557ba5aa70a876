/*
 * Shows a centered seek bar and reports its zoom value to a ZoomListener. initViews starts the bar
 * at 0 and routes every change through onZoomChanged, which snaps values near the center to zero
 * before forwarding them. resetZoom moves the bar back to 0.
 */
package border;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbetix.photocollagemaker.ui.view.CenterSeekBar;
import com.hstech.photocollagemaker.R;

import app.ui.base.BaseCallbackFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FitZoomFragment extends BaseCallbackFragment {
    public ZoomListener zoomListener = null;
    public CenterSeekBar seekBar;

    /**
     * Only values strictly between -1 and 1 snap, so 0.6 becomes 0.0 while -1.0 and 1.0 pass
     * through unchanged. With no listener set, the change is dropped.
     */
    private void onZoomChanged(CenterSeekBar seekBar, double progress) {
        double valueToSend = progress;
        // Values close to the center snap to zero
        if (valueToSend > -1 && valueToSend < 1) {
            valueToSend = 0.0;
        }
        if (zoomListener != null) {
            zoomListener.onZoom(valueToSend);
        }
    }

    public void resetZoom() {
        if (seekBar != null) {
            seekBar.setProgress(0.0);
        }
    }

    public FitZoomFragment setListener(ZoomListener listener) {
        this.zoomListener = listener;
        return this;
    }

    public final void initViews(View rootView) {
        seekBar = rootView.findViewById(R.id.seek_bar);
        seekBar.setProgress(0.0);
        seekBar.setOnSeekBarChangeListener(this::onZoomChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_fit_zoom, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public interface ZoomListener {
        void onZoom(double value);
    }
}
