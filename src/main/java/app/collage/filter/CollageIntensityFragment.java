/*
 * Shows a slider for one collage filter's intensity and reports the chosen value to a
 * CollageCallback only when the user releases the slider. newInstance packs the intensity, the
 * apply-to-all flag and the collage index into arguments, and onCreate reads them back.
 * onCreateView inflates the layout and plays a reveal animation once, and onViewCreated binds the
 * slider. Every report passes the flag and index back unchanged.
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

public class CollageIntensityFragment extends BaseCallbackFragment {
  /**
   * Argument keys shared by newInstance and onCreate; renaming one side alone loses that value.
   */
  public static final String INTENSITY_KEY = "EXTRA_INTENSITY";
  public static final String IS_ALL_KEY = "EXTRA_IS_ALL";
  public static final String COLLAGE_INDEX_KEY = "EXTRA_COLLAGE_INDEX";

  public View rootView;
  public SeekBar seekBar;
  public TextView progressText;
  /**
   * Stays 1 only when the fragment has no arguments, since newInstance always supplies one.
   */
  public float intensity = 1f;
  public boolean isApplyToAll = false;
  public int collageIndex = 0;
  public CollageCallback callback = null;

  /**
   * Accept only closes through the host; the value was already reported when the slider was
   * released.
   */
  private void onAcceptClicked(View v) {
    listener.onBackPressed();
  }

  public static CollageIntensityFragment newInstance(boolean isAll, int collageIndex, float intensity) {
    CollageIntensityFragment fragment = new CollageIntensityFragment();
    Bundle args = new Bundle();
    args.putFloat(INTENSITY_KEY, intensity);
    args.putBoolean(IS_ALL_KEY, isAll);
    args.putInt(COLLAGE_INDEX_KEY, collageIndex);
    fragment.setArguments(args);
    return fragment;
  }

  public CollageIntensityFragment setCallback(CollageCallback callback) {
    this.callback = callback;
    return this;
  }

  @SuppressLint("SetTextI18n")
  public final void setupViews(View view) {
    view.findViewById(R.id.btn_accept).setOnClickListener((View v) -> onAcceptClicked(v));
    seekBar = view.findViewById(R.id.seek_bar);
    progressText = view.findViewById(R.id.tv_progress);

    // Slider position is intensity times 100, truncated: 0.75 shows 75 and 0.999 shows 99.
    int progress = (int) (intensity * 100);
    seekBar.setProgress(progress);
    progressText.setText(progress + "");

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Không update gì ở đây, chỉ update trên onStopTrackingTouch
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Divides by 100 to convert back, so a release at 42 reports 0.42; the text is refreshed
        // after the callback and only on release.
        float value = seekBar.getProgress() / 100f;
        if (callback != null) {
          callback.onIntensityChanged(isApplyToAll, value, collageIndex);
        }
        if (progressText != null) {
          progressText.setText(seekBar.getProgress() + "");
        }
      }
    });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      intensity = getArguments().getFloat(INTENSITY_KEY);
      isApplyToAll = getArguments().getBoolean(IS_ALL_KEY);
      collageIndex = getArguments().getInt(COLLAGE_INDEX_KEY);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_edit_filter_collage, container, false);
    rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // Removing itself first makes the reveal run on the first layout pass only, centered on
        // the view: a 1080 by 600 view reveals from 540, 300.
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

  public interface CollageCallback {
    void onIntensityChanged(boolean apply, float intensity, int collageIndex);
  }
}
