/*
 * Loads spiral categories off the main thread and shows them as two horizontal lists: category
 * names, and the spirals of the chosen category. initViews, run from onViewCreated, gives the
 * adapters this fragment's list fields and then starts the load. The load result and category taps
 * refill those lists in place. Tapping a spiral notifies the listener and remembers the spiral, so
 * that after a category switch it can be found again by its file_back value and highlighted. The
 * spiral list always begins with one null entry.
 */
package app.spiral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.spiral.CategorySpiral;
import com.zenbetix.photocollagemaker.bean.spiral.ListSpiral;
import com.zenbetix.photocollagemaker.util.SpiralUtils;
import com.hstech.photocollagemaker.R;

import io.reactivex.disposables.Disposable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ui.base.BaseCallbackFragment;

import app.adapter.CategoryTextAdapter;
import app.adapter.SpiralAdapter;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SpiralListFragment extends BaseCallbackFragment implements CategoryTextAdapter.OnCategoryClickListener, SpiralAdapter.OnSpiralClickListener {
    public static final String ITEM_KEY = "EXTRA_ITEM";
    public RecyclerView spiralRecycler, categoryRecycler;
    public List<String> categoryNames = new ArrayList<>();
    public List<CategorySpiral> categories = new ArrayList<>();
    public List<ListSpiral> spirals = new ArrayList<>();
    public SpiralAdapter spiralAdapter;
    public CategoryTextAdapter categoryAdapter;
    /**
     * Position in spirals, counting the leading null entry; it is also given to the spiral adapter
     * when that adapter is built.
     */
    public int selectedSpiralIndex = 0;
    public int selectedCategoryIndex = 0;
    /**
     * The last tapped spiral, kept across category switches.
     */
    public ListSpiral selectedSpiral = null;
    public Disposable loadSubscription;

    /**
     * The category list is built on the io scheduler and applied on the main thread; errors are
     * only printed.
     */
    public final void loadCategories() {
        loadSubscription = Observable.fromCallable(new Callable<List<CategorySpiral>>() {
            @Override
            public List<CategorySpiral> call() throws Exception {
                return SpiralUtils.getListCategorySpiral(activity);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        listCategorySpirals -> onCategoriesLoaded(listCategorySpirals),
                        throwable -> throwable.printStackTrace()
                );
    }

    public interface SpiralListListener {
        void onSpiralPicked(ListSpiral selectedSpiral);
    }

    public SpiralListListener listener = null;

    @Override
    public void onSpiralClick(ListSpiral selectedSpiral) {
        if (listener != null) {
            listener.onSpiralPicked(selectedSpiral);
        }
        this.selectedSpiral = selectedSpiral;
    }

    private void onCategoriesLoaded(List<CategorySpiral> cats) throws Exception {
        // A null or empty result leaves the current lists unchanged.
        if (cats == null || cats.size() == 0) {
            return;
        }
        categories.clear();
        categoryNames.clear();
        spirals.clear();

        categories.addAll(cats);
        selectedCategoryIndex = 0;
        for (int i = 0; i < categories.size(); i++) {
            categoryNames.add(categories.get(i).category_name);
        }
        if (categories.get(selectedCategoryIndex).list_spiral != null) {
            spirals.addAll(categories.get(selectedCategoryIndex).list_spiral);
        }
        // One null entry goes at the front, so the real spirals sit at positions 1 and up.
        spirals.add(0, null);
        if (categoryAdapter != null) {
            categoryAdapter.setSelectedIndex(selectedCategoryIndex);
            categoryAdapter.notifyDataSetChanged();
        }
        if (spiralAdapter != null) {
            // The current selectedSpiralIndex is passed unchanged; it is not searched for again in
            // the new list.
            spiralAdapter.changeSelection(selectedSpiralIndex, false);
            spiralAdapter.notifyDataSetChanged();
        }
        // The one-shot load is finished, so its subscription is disposed.
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
    }

    public SpiralListFragment setListener(SpiralListListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The adapters are bound before loadCategories, so the result can refresh them.
     */
    public final void initViews(View view) {
        spiralRecycler = view.findViewById(R.id.rv_spiral);
        categoryRecycler = view.findViewById(R.id.rv_category);
        categoryAdapter = new CategoryTextAdapter(activity, categoryNames, 0);
        categoryAdapter.listener = this;
        spiralAdapter = new SpiralAdapter(activity, spirals, selectedSpiralIndex);
        spiralAdapter.listener = this;
        spiralRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        categoryRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        spiralRecycler.setAdapter(spiralAdapter);
        categoryRecycler.setAdapter(categoryAdapter);
        loadCategories();
    }

    @Override
    public void onCategorySelected(int index) {
        // An index outside categories leaves only the null entry. Example: a category with 4
        // spirals gives 5 entries, and a remembered spiral matching the second of them lands at
        // position 2, which is then scrolled to.
        selectedCategoryIndex = index;
        spirals.clear();
        if (selectedCategoryIndex >= 0
                && selectedCategoryIndex < categories.size()
                && categories.get(selectedCategoryIndex).list_spiral != null) {
            spirals.addAll(categories.get(selectedCategoryIndex).list_spiral);
        }
        spirals.add(0, null);
        // Starts at -1, meaning no highlight unless the remembered spiral is found.
        selectedSpiralIndex = -1;
        int size = spirals.size();

        if (selectedSpiral != null) {
            // Any exception thrown while comparing file_back values is printed and ends the
            // search, leaving the index as it stood.
            try {
                for (int i = 0; i < spirals.size(); i++) {
                    if (spirals.get(i) != null
                            && selectedSpiral.file_back.equals(spirals.get(i).file_back)) {
                        selectedSpiralIndex = i;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (spiralAdapter != null) {
            spiralAdapter.changeSelection(selectedSpiralIndex, false);
            spiralAdapter.notifyDataSetChanged();
        }
        if (spiralRecycler != null) {
            // A valid index is scrolled to; otherwise the list goes back to its start.
            if (selectedSpiralIndex >= 0 && selectedSpiralIndex < spirals.size()) {
                spiralRecycler.scrollToPosition(selectedSpiralIndex);
            } else if (spirals.size() > 0) {
                spiralRecycler.scrollToPosition(0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_spiral, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
