/*
 * Shows a collage template store made of a horizontal row of categories, each labelled with its
 * image count, above a four-column grid of the templates in the selected category. Categories come
 * from the WatchedAdManager cache when it holds any; otherwise CollageUtil loads them on an io
 * thread, with a progress bar shown until the list arrives on the main thread. Both adapters read
 * the shared categories, templates and selectedIndex fields. Each change refills those lists in
 * place and then notifies the adapters. setupViews creates the adapters before loading starts, so
 * a cache hit can refresh them at once.
 */
package app.store.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CollageStoreAdapter;
import app.manager.WatchedAdManager;
import app.ui.base.BaseCallbackFragment;

import com.zenbetix.photocollagemaker.bean.collage.CategoryCollage;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;
import com.zenbetix.photocollagemaker.util.CollageUtil;
import com.hstech.photocollagemaker.R;

import io.reactivex.disposables.Disposable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

public class CollageStoreFragment extends BaseCallbackFragment {

    // --- Views ---
    public View progressBar;
    public RecyclerView categoryRecycler;
    public RecyclerView templateRecycler;

    // --- Adapters ---
    public CategoryAdapter categoryAdapter;
    public CollageStoreAdapter templateAdapter;

    // --- Disposable ---
    public Disposable loadDisposable;

    // --- Data ---
    public int selectedIndex = 0;
    /**
     * Filled in place and never reassigned, because CategoryAdapter reads it directly for its
     * count and bindings.
     */
    public final List<CategoryCollage> categories = new ArrayList<>();
    /**
     * This exact instance is handed to CollageStoreAdapter, so the grid only follows changes made
     * by clear/addAll on it; assigning a new list here would detach the grid.
     */
    public final List<ListCollage> templates = new ArrayList<>();

    // --- Views ---
    public final void setupViews(View view) {
        progressBar = view.findViewById(R.id.progress_bar);

        // --- Category ---
        categoryRecycler = view.findViewById(R.id.rv_category);
        // Horizontal and not reversed, so the first category sits at the left edge. The `listener`
        // field serves as the Context for layout managers and adapters throughout.
        categoryRecycler.setLayoutManager(new LinearLayoutManager(listener, RecyclerView.HORIZONTAL, false));
        // Assigned inline so categoryAdapter is already non-null when loadCategories may refresh
        // it synchronously from the cache.
        categoryRecycler.setAdapter(categoryAdapter = new CategoryAdapter());

        // --- Template ---
        templateRecycler = view.findViewById(R.id.rv_template);
        templateRecycler.setLayoutManager(new GridLayoutManager(listener, 4));
        // Both adapters exist before loadCategories runs below, so its notify calls reach them on
        // either path.
        templateRecycler.setAdapter(templateAdapter = new CollageStoreAdapter(listener, templates));

        // --- Data
        loadCategories();
    }

    // --- Data ---
    public final void loadCategories() {
        // Get from cache
        if (WatchedAdManager.getInstance().getCollageCategories() != null
                && WatchedAdManager.getInstance().getCollageCategories().size() > 0) {
            // Cache hit: the list is applied straight away on the calling thread, with no progress
            // bar and no background work.
            updateCategories(WatchedAdManager.getInstance().getCollageCategories());
            return;
        }

        // Load in background
        if (progressBar != null) {
            // Shown only for the background path and hidden again in onCategoriesLoaded.
            progressBar.setVisibility(View.VISIBLE);
        }
        // getListCollage runs on an io thread and its result is delivered on the main thread, so
        // onCategoriesLoaded may touch views. The Disposable is kept so the callback can release
        // it.
        loadDisposable = Observable.fromCallable(new Callable<List<CategoryCollage>>() {
                    @Override
                    public List<CategoryCollage> call() {
                        return CollageUtil.getListCollage(listener);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> onCategoriesLoaded(list));
    }

    /**
     * Hides the progress bar whatever arrives. A null or empty result therefore ends the spinner,
     * but updateCategories leaves the existing lists as they were.
     */
    private void onCategoriesLoaded(List<CategoryCollage> list) throws Exception {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        updateCategories(list);
        // Releases the subscription once the single result has been handled. The check skips the
        // call when it is already disposed.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    // --- Data ---
    public final void updateCategories(List<CategoryCollage> list) {
        // Null or empty input is ignored, so a failed load never wipes categories that are already
        // shown.
        if (list == null || list.size() == 0) {
            return;
        }
        // The try covers the refill. For example, a category whose list_collage is null makes
        // addAll throw a NullPointerException, which is printed instead of crashing. By then
        // categories has already been replaced.
        try {
            categories.clear();
            categories.addAll(list);

            // Template
            if (selectedIndex >= 0 && selectedIndex < categories.size()) {
                // Templates are rebuilt only when selectedIndex is still in range. With
                // selectedIndex 5 and only 3 new categories, the grid keeps its previous
                // templates.
                templates.clear();
                templates.addAll(categories.get(selectedIndex).list_collage);
            }

            // Adapter
            if (categoryAdapter != null) {
                // A full rebind, because the whole category list may have changed.
                categoryAdapter.notifyDataSetChanged();
            }
            if (templateAdapter != null) {
                templateAdapter.notifyDataSetChanged();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // --- Lifecycle ---
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tab_store_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view is fully created before its children are looked up.
        setupViews(view);
    }

    // --- Adapter ---
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        @Override
        @NonNull
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(listener);
            return new CategoryViewHolder(inflater.inflate(R.layout.category_collage_item, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            // Positions map one to one onto the categories list, matching getItemCount.
            CategoryCollage category = categories.get(position);
            if (category != null) {
                // img_cnt is turned into text by concatenation, which is what the SetTextI18n
                // suppression covers. It is set only when the entry is non-null.
                holder.countView.setText(category.img_cnt + "");
            }
            // The selected row gets the pressed background and white text, and every other row the
            // normal background and gray text. With selectedIndex 2, only position 2 is drawn as
            // pressed.
            holder.countView.setBackgroundResource(selectedIndex == position
                    ? R.drawable.bg_tv_category_press
                    : R.drawable.bg_tv_category_normal);
            holder.countView.setTextColor(ContextCompat.getColor(listener, selectedIndex == position
                    ? R.color.white
                    : R.color.color_text_gray));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            // --- Views ---
            public final TextView countView;

            // --- Constructor ---
            public CategoryViewHolder(@NonNull View itemView) {
                super(itemView);
                countView = itemView.findViewById(R.id.tv_cnt);
                // The whole item is clickable, with the holder itself handling the click.
                itemView.setOnClickListener(this);
            }

            // --- Clicks ---
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns a negative value (NO_POSITION) while the holder is
                // not tied to a current item, so such clicks are dropped.
                int position = getAdapterPosition();
                if (position < 0) {
                    return;
                }
                try {
                    int previous = selectedIndex;
                    selectedIndex = position;
                    // Only the old and new rows are rebound, and the old one only when it is still
                    // in range. Moving from 0 to 3 repaints rows 0 and 3 only.
                    if (previous >= 0 && previous < categories.size()) {
                        CategoryAdapter.this.notifyItemChanged(previous);
                    }
                    CategoryAdapter.this.notifyItemChanged(selectedIndex);

                    // Template
                    if (selectedIndex < categories.size()) {
                        // Swaps the grid to the tapped category's templates in place, so the
                        // shared list passed to CollageStoreAdapter stays the same object.
                        templates.clear();
                        templates.addAll(categories.get(selectedIndex).list_collage);
                    }
                    if (templateAdapter != null) {
                        // The grid has a full rebind, because its whole content changed.
                        templateAdapter.notifyDataSetChanged();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        }

    }

}
