/*
 * Loads background categories off the main thread and shows them as two horizontal lists: category
 * names above, and the backgrounds of the chosen category below. initViews, run from
 * onViewCreated, hands this fragment's list fields to the two adapters and then starts the load.
 * The load result and later category taps refill those lists in place and refresh the adapters.
 * Both refills try to keep the last chosen background highlighted by matching its path. Loading
 * and bitmap events from the background adapter are passed on to an outer listener.
 */
package app.spiral;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.background.CategoryBackground;
import com.zenbetix.photocollagemaker.bean.background.ListBackground;
import com.zenbetix.photocollagemaker.util.BackgroundUtil;
import com.hstech.photocollagemaker.R;

import io.reactivex.disposables.Disposable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ui.base.BaseCallbackFragment;

import app.adapter.BackgroundAdapter;
import app.adapter.CategoryTextAdapter;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BackgroundFragment extends BaseCallbackFragment
    implements CategoryTextAdapter.OnCategoryClickListener,
    BackgroundAdapter.BackgroundListener {

  /**
   * Receives the bitmap of a chosen background and the load start and finish events from the
   * background adapter; a null listener drops them.
   */
  public interface BackgroundListener {
    void onLoadFinished();

    void onBackgroundBitmap(Bitmap bitmap);

    void onLoadStarted();
  }

  public BackgroundListener listener = null;
  /**
   * Holds the running category load, which is disposed once its result has been applied.
   */
  public Disposable loadSubscription;
  public RecyclerView categoryRecycler, backgroundRecycler;
  public CategoryTextAdapter categoryAdapter;
  public BackgroundAdapter backgroundAdapter;
  /**
   * These three lists are cleared and refilled but never reassigned, because they are the objects
   * handed to the adapters in initViews.
   */
  public List<CategoryBackground> categories = new ArrayList<>();
  public List<String> categoryNames = new ArrayList<>();
  public List<ListBackground> backgrounds = new ArrayList<>();
  /**
   * Position in backgrounds, counting the two null entries at its front.
   */
  public int selectedBackgroundIndex = 0;
  public int selectedCategoryIndex = 0;
  /**
   * The last background whose bitmap arrived; it outlives category switches so the highlight can
   * be restored.
   */
  public ListBackground selectedBackground = null;

  /**
   * The category list is built on the io scheduler and applied on the main thread; errors are only
   * printed, leaving the lists as they were.
   */
  public final void loadCategories() {
    loadSubscription =
        Observable.fromCallable(
                new Callable<List<CategoryBackground>>() {
                  @Override
                  public List<CategoryBackground> call() throws Exception {
                    return BackgroundUtil.getListCategoryBackgroundSpiralCutout(activity);
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                listCategoryBackgrounds -> onCategoriesLoaded(listCategoryBackgrounds),
                Throwable::printStackTrace);
  }

  private void onCategoriesLoaded(List<CategoryBackground> cats) throws Exception {
    // A null or empty result keeps whatever lists are already shown.
    if (cats == null || cats.size() == 0) {
      return;
    }
    categories.clear();
    categoryNames.clear();
    backgrounds.clear();

    categories.addAll(cats);
    // Every successful load resets the view to the first category.
    selectedCategoryIndex = 0;
    for (int i = 0; i < categories.size(); i++) {
      categoryNames.add(categories.get(i).category_name);
    }
    if (categories.get(selectedCategoryIndex).list_background != null) {
      backgrounds.addAll(categories.get(selectedCategoryIndex).list_background);
    }
    // Two null entries go at the front, so a category with 3 backgrounds yields 5 entries, with
    // the real ones at 2 to 4.
    backgrounds.add(0, null);
    backgrounds.add(0, null);

    // The path match here ignores case; if nothing matches, selectedBackgroundIndex keeps its
    // previous value.
    if (selectedBackground != null) {
      for (int i = 0; i < backgrounds.size(); i++) {
        ListBackground item = backgrounds.get(i);
        if (item != null
            && !TextUtils.isEmpty(selectedBackground.path)
            && !TextUtils.isEmpty(item.path)
            && item.path.equalsIgnoreCase(selectedBackground.path)) {
          selectedBackgroundIndex = i;
          break;
        }
      }
    }

    if (categoryAdapter != null) {
      categoryAdapter.setSelectedIndex(selectedCategoryIndex);
      categoryAdapter.notifyDataSetChanged();
    }
    if (backgroundAdapter != null) {
      backgroundAdapter.setSelectedIndex(selectedBackgroundIndex);
      backgroundAdapter.notifyDataSetChanged();
    }
    if (backgroundRecycler != null) {
      // Scrolls only to a position that exists in the new list.
      if (selectedBackgroundIndex >= 0 && selectedBackgroundIndex < backgrounds.size()) {
        backgroundRecycler.scrollToPosition(selectedBackgroundIndex);
      }
    }
    // The subscription has delivered its single result, so it is disposed here.
    if (loadSubscription != null && !loadSubscription.isDisposed()) {
      loadSubscription.dispose();
    }
  }

  @Override
  public void onLoadFinished() {
    if (listener != null) {
      listener.onLoadFinished();
    }
  }

  @Override
  public void onLoadStarted() {
    if (listener != null) {
      listener.onLoadStarted();
    }
  }

  @Override
  public void onBackgroundReady(Bitmap bitmap, int index) {
    if (index >= 0 && index < backgrounds.size()) {
      selectedBackground = backgrounds.get(index);
    }
    if (listener != null) {
      listener.onBackgroundBitmap(bitmap);
    }
  }

  public BackgroundFragment setListener(BackgroundListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Both adapters start with position 0 selected. The load starts last, so its result finds the
   * adapters ready to refresh.
   */
  public final void initViews(View view) {
    categoryRecycler = view.findViewById(R.id.rv_category);
    backgroundRecycler = view.findViewById(R.id.rv_background);
    categoryAdapter = new CategoryTextAdapter(activity, categoryNames, 0);
    categoryAdapter.listener = this;
    backgroundAdapter = new BackgroundAdapter(activity, backgrounds, 0);
    backgroundAdapter.listener = this;
    categoryRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    backgroundRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    categoryRecycler.setAdapter(categoryAdapter);
    backgroundRecycler.setAdapter(backgroundAdapter);
    loadCategories();
  }

  @Override
  public void onCategorySelected(int index) {
    selectedCategoryIndex = index;
    backgrounds.clear();
    if (selectedCategoryIndex >= 0
        && selectedCategoryIndex < categories.size()
        && categories.get(selectedCategoryIndex).list_background != null) {
      backgrounds.addAll(categories.get(selectedCategoryIndex).list_background);
    }
    backgrounds.add(0, null);
    backgrounds.add(0, null);

    // With a remembered path, the index starts at -1 so that nothing is highlighted unless it is
    // found; with no remembered background, it starts at 0. Example: a remembered path absent from
    // the new category leaves -1, the adapter gets -1, and the list scrolls to 0.
    if (selectedBackground != null && !TextUtils.isEmpty(selectedBackground.path)) {
      selectedBackgroundIndex = -1;
    } else {
      selectedBackgroundIndex = 0;
    }
    if (backgrounds.size() > 0 && selectedBackground != null) {
      for (int i = 0; i < backgrounds.size(); i++) {
        // This match is case-sensitive, unlike the one applied after loading.
        if (backgrounds.get(i) != null
            && selectedBackground.path.equals(backgrounds.get(i).path)) {
          selectedBackgroundIndex = i;
          break;
        }
      }
    }
    if (backgroundAdapter != null) {
      backgroundAdapter.setSelectedIndex(selectedBackgroundIndex);
      backgroundAdapter.notifyDataSetChanged();
    }
    if (backgroundRecycler != null) {
      if (selectedBackgroundIndex >= 0 && selectedBackgroundIndex < backgrounds.size()) {
        backgroundRecycler.scrollToPosition(selectedBackgroundIndex);
      } else if (backgrounds.size() > 0) {
        backgroundRecycler.scrollToPosition(0);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_tab_spiral_background, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
  }
}
