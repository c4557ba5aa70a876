/*
 * Shows a slider for a single filter intensity and reports each user-driven change immediately to
 * an IntensityCallback. The starting intensity travels in the arguments bundle from newInstance to
 * onCreate. onCreateView inflates the layout and starts a one-time reveal animation, and
 * onViewCreated binds the slider.
 */
package app.collage.filter;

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

public class FilterIntensityFragment extends BaseCallbackFragment {
  public static final String INTENSITY_KEY = "EXTRA_INTENSITY";
  public View rootView;
  public SeekBar seekBar;
  public TextView progressText;
  /**
   * Stays 1 only if no arguments were set.
   */
  public float intensity = 1f;
  public IntensityCallback callback = null;

  /**
   * Passing intensity through arguments lets onCreate read it back before the view is built.
   */
  public static FilterIntensityFragment newInstance(float intensity) {
    FilterIntensityFragment filterIntensityFragment = new FilterIntensityFragment();
    Bundle args = new Bundle();
    args.putFloat(INTENSITY_KEY, intensity);
    filterIntensityFragment.setArguments(args);
    return filterIntensityFragment;
  }

  public FilterIntensityFragment setCallback(IntensityCallback callback) {
    this.callback = callback;
    return this;
  }

  @SuppressLint("SetTextI18n")
  public final void setupViews(View view) {
    seekBar = view.findViewById(R.id.seek_bar);
    progressText = view.findViewById(R.id.tv_progress);

    // Multiplies by 100 and truncates, so 0.5 gives 50 and 0.257 gives 25.
    int progress = (int) (intensity * 100);
    seekBar.setProgress(progress);
    progressText.setText(progress + "");

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Checking fromUser skips programmatic progress changes; every drag step reports at once,
        // so a drag from 20 to 60 can send many values, ending with 0.6.
        if (fromUser) {
          float value = progress / 100f;
          if (callback != null) {
            callback.onIntensityChanged(value);
          }
          if (progressText != null) {
            progressText.setText(progress + "");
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
    if (getArguments() != null) {
      intensity = getArguments().getFloat(INTENSITY_KEY);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_edit_filter, container, false);
    rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // Removes itself so the reveal plays once, starting from the view's center.
        view.removeOnLayoutChangeListener(this);
        int screenWidth2 = rootView.getWidth() / 2;
        int screenHeight2 = rootView.getHeight() / 2;
        AnimationUtil.revealAnimation(rootView, screenWidth2, screenHeight2, null, true);
      }
    });
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews(view);
  }

  public interface IntensityCallback {
    void onIntensityChanged(float intensity);
  }
}
