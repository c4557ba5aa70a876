/*
 * Hosts a two-page filter and adjust editor for one collage item and relays changes to an outside
 * FilterAdjustListener. newInstance copies the item's filter and adjust values into public fields.
 * The inner pager adapter builds the filter page and the adjust page and registers itself as their
 * listener. On each callback it updates those fields and forwards the state along with
 * updatePending and itemIndex. updateItem reloads the fields from another item and pushes it into
 * whichever pages are already added, and a null listener2 makes every callback a silent no-op.
 */
package app.collage.filter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zenbetix.photocollagemaker.bean.CollageItem;
import com.zenbetix.photocollagemaker.ui.view.CustomViewPager;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseCallbackFragment;

public class CollageFilterFragment extends BaseCallbackFragment {

  public CollageItem item;
  /**
   * Passed as the first argument of each listener callback; updateItem clears it and
   * markUpdatePending sets it.
   */
  public boolean updatePending;
  public FilterAdjustListener listener2 = null;
  public Bitmap bitmap;
  /**
   * Current filter selection, changed by onFilterSelected and updateItem and sent with every
   * adjustment callback.
   */
  public String filterConfig = "";
  public int posFilter = 0;
  /**
   * Loaded from the item only; nothing in this class changes it, so callbacks resend the loaded
   * value.
   */
  public float filterIntensity;
  public int itemIndex;

  // Adjust values
  public float brightness = 0f;
  /**
   * These defaults survive only when newInstance receives a null item; otherwise every adjust
   * value is copied from it.
   */
  public float contrast = 1f;
  public float saturation = 1f;
  public float vignette = 0.6f;
  public float sharpen = 0f;
  public float temperature = 0f;

  public interface FilterAdjustListener {
    void onFilterChanged(boolean apply, int index, float intensity);

    /**
     * Receives the complete filter and adjust state on each change rather than only the value that
     * moved.
     */
    void onAdjustmentChanged(boolean apply, int index, String filter, float intensity, int posFilter, float brightness, float contrast, float saturation, float vignette, float sharpen, float temperature);
  }

  /**
   * Accept only closes through the host, because each value was already forwarded when it changed.
   */
  private void onAcceptClicked(View v) {
    listener.onBackPressed();
  }

  /**
   * With a null item, filterIntensity stays 0 and the other fields keep their defaults; getItem
   * later reads item, so pages can only be built from a non-null item.
   */
  public static CollageFilterFragment newInstance(CollageItem item, Bitmap bitmap, boolean updatePending, int itemIndex) {
    CollageFilterFragment filterAdjust = new CollageFilterFragment();
    filterAdjust.item = item;
    filterAdjust.updatePending = updatePending;
    filterAdjust.bitmap = bitmap;
    filterAdjust.itemIndex = itemIndex;
    if (item != null) {
      filterAdjust.filterConfig = item.getFilterConfig();
      filterAdjust.filterIntensity = item.getFilterIntensity();
      filterAdjust.posFilter = item.getPosFilter();
      filterAdjust.brightness = item.getCurBrightness();
      filterAdjust.contrast = item.getCurContrast();
      filterAdjust.saturation = item.getCurSaturation();
      filterAdjust.vignette = item.getCurVignette();
      filterAdjust.sharpen = item.getCurSharpen();
      filterAdjust.temperature = item.getCurTemp();
    }
    return filterAdjust;
  }

  /**
   * Returns early when either argument is null. Otherwise it reloads every field from newItem,
   * clears updatePending, and refreshes only pages currently added. The filter page gets the new
   * position and bitmap, and the adjust page gets the new item. The item and bitmap fields are not
   * replaced, so pages built later still start from the values given to newInstance.
   */
  public void updateItem(CollageItem newItem, Bitmap bitmap, int itemIndex) {
    if (newItem == null || bitmap == null) {
      return;
    }
    this.updatePending = false;
    this.itemIndex = itemIndex;
    this.filterConfig = newItem.getFilterConfig();
    this.filterIntensity = newItem.getFilterIntensity();
    this.posFilter = newItem.getPosFilter();
    this.brightness = newItem.getCurBrightness();
    this.contrast = newItem.getCurContrast();
    this.saturation = newItem.getCurSaturation();
    this.vignette = newItem.getCurVignette();
    this.sharpen = newItem.getCurSharpen();
    this.temperature = newItem.getCurTemp();
    for (Fragment fmt : getChildFragmentManager().getFragments()) {
      if (fmt == null) continue;
      if (fmt instanceof FilterFragment2 && fmt.isAdded()) {
        FilterFragment2 filterFragment = (FilterFragment2) fmt;
        filterFragment.applyPreview(newItem.getPosFilter(), bitmap);
      }
      if (fmt instanceof AdjustFragment && fmt.isAdded()) {
        AdjustFragment adjustFragment = (AdjustFragment) fmt;
        adjustFragment.refreshFromCollage(newItem);
      }
    }
  }

  /**
   * Makes later callbacks carry true as their first argument until updateItem clears it.
   */
  public void markUpdatePending() {
    this.updatePending = true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_filter_adjust_collage, container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews(view);
  }

  public CollageFilterFragment setListener(FilterAdjustListener listener2) {
    this.listener2 = listener2;
    return this;
  }

  /**
   * Needs the inflated view, as onViewCreated provides, because it looks up the tab layout, pager
   * and accept button inside it.
   */
  public final void setupViews(View view) {
    final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
    final CustomViewPager viewPager = (CustomViewPager) view.findViewById(R.id.view_pager);

    // The child fragment manager makes the pages children of this fragment, which is where
    // updateItem searches for them.
    FilterAdjustPagerAdapter filterAdjustPagerAdapter = new FilterAdjustPagerAdapter(getChildFragmentManager());
    viewPager.setAdapter(filterAdjustPagerAdapter);
    tabLayout.setupWithViewPager(viewPager);

    // A limit of 2 is at least the page count, so both pages stay attached once created and
    // updateItem can reach either.
    viewPager.setOffscreenPageLimit(2);
    viewPager.setSwipeLocked(Boolean.TRUE);
    view.findViewById(R.id.btn_accept).setOnClickListener((View v) -> onAcceptClicked(v));
  }

  /**
   * Serves as listener for both pages, writing their changes into the outer fragment's fields
   * before forwarding them.
   */
  public class FilterAdjustPagerAdapter extends FragmentPagerAdapter implements FilterFragment2.FilterListener, AdjustFragment.AdjustListener {
    public String[] titles = new String[]{listener.getString(R.string.filter), listener.getString(R.string.adjust)};

    public FilterAdjustPagerAdapter(@NonNull FragmentManager fm) {
      // Behavior value 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only
      // the visible page reaches the resumed state.
      super(fm, 1);
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
      Fragment fragment = null;
      switch (position) {
        case 0:
          // Both pages start from the item given to newInstance, not from values changed since.
          fragment = FilterFragment2.newInstance(item.getPosFilter(), bitmap).setListener(this);
          break;
        case 1:
          fragment = AdjustFragment.createFromCollage(item).setListener(this);
          break;
      }
      return fragment;
    }

    @Override
    public int getCount() {
      return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }

    /**
     * Picking the current filter again forwards only updatePending, itemIndex and filterIntensity,
     * without the adjust values.
     */
    @Override
    public void onFilterReselected() {
      if (listener2 != null) {
        listener2.onFilterChanged(updatePending, itemIndex, filterIntensity);
      }
    }

    /**
     * Stores the pick first so later adjust callbacks send it too; for example, picking position 3
     * stores posFilter 3 and forwards it with the unchanged adjust values.
     */
    @Override
    public void onFilterSelected(String filterConfig, int posFilter) {
      CollageFilterFragment.this.filterConfig = filterConfig;
      CollageFilterFragment.this.posFilter = posFilter;
      if (listener2 != null) {
        listener2.onAdjustmentChanged(updatePending, itemIndex, filterConfig, filterIntensity, posFilter, brightness, contrast, saturation, vignette, sharpen, temperature);
      }
    }

    /**
     * Stores all six values, then forwards them together with the stored filter selection and
     * intensity.
     */
    @Override
    public void onAdjustChanged(float brightness, float contrast, float saturation, float vignette, float sharpen, float temperature) {
      CollageFilterFragment.this.brightness = brightness;
      CollageFilterFragment.this.contrast = contrast;
      CollageFilterFragment.this.saturation = saturation;
      CollageFilterFragment.this.vignette = vignette;
      CollageFilterFragment.this.sharpen = sharpen;
      CollageFilterFragment.this.temperature = temperature;
      if (listener2 != null) {
        listener2.onAdjustmentChanged(updatePending, itemIndex, CollageFilterFragment.this.filterConfig, CollageFilterFragment.this.filterIntensity, CollageFilterFragment.this.posFilter, CollageFilterFragment.this.brightness, contrast, saturation, vignette, sharpen, temperature);
      }
    }
  }
}
