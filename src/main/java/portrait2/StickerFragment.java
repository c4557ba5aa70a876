/*
 * Shows two horizontal lists: sticker categories, and the stickers of the selected category.
 * Categories come from WatchedAdManager's cache when it is non-empty; otherwise they are loaded on
 * an io thread and delivered on the main thread. selectedCategory sets both the highlight color
 * and which names go into stickerNames. stickerNames is shared with PortraitStickerAdapter and
 * refilled in place. Tapping a sticker loads its bitmap from assets and hands it to
 * StickerSelectionListener.
 */
package portrait2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PortraitStickerAdapter;
import app.manager.WatchedAdManager;
import app.ui.base.BaseCallbackFragment;

import io.reactivex.Observable;

import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.StickerUtils;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class StickerFragment extends BaseCallbackFragment implements PortraitStickerAdapter.OnStickerClickListener {
    public CategoryAdapter categoryAdapter;
    public RecyclerView categoryRecycler;
    /**
     * Holds the fragment's own copy of the loaded categories, one row per entry. The row index
     * equals the list index.
     */
    public List<CategoriesSticker> categories = new ArrayList<>();
    public io.reactivex.disposables.Disposable disposable;
    /**
     * The sticker-click path checks this for null, so no bitmap is handed out until setListener is
     * called.
     */
    public StickerSelectionListener stickerListener = null;
    /**
     * Index into categories of the highlighted row. applyCategories resets it to 0, and a row
     * click moves it.
     */
    public int selectedCategory = 0;
    public PortraitStickerAdapter stickerAdapter;
    /**
     * Shared by reference with stickerAdapter, so it is always cleared and refilled rather than
     * replaced.
     */
    public List<String> stickerNames = new ArrayList<>();
    public RecyclerView stickerRecycler;

    public interface StickerSelectionListener {
        void onStickerLoaded(Bitmap bitmap);
    }

    /**
     * Reads the fragment's categories and selectedCategory directly instead of keeping a copy, so
     * it must be notified whenever either changes.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView categoryLabel;

            public CategoryViewHolder(@NonNull View itemView) {
                super(itemView);
                this.categoryLabel = (TextView) itemView.findViewById(R.id.tv_category);
                // The whole row is the click target, not just the label.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                try {
                    // getAdapterPosition returns -1 (NO_POSITION) while the row is not bound.
                    // Tapping the row that is already selected is also ignored, which avoids a
                    // redundant refresh.
                    int index = getAdapterPosition();
                    if (index < 0 || StickerFragment.this.selectedCategory == index) {
                        return;
                    }
                    int oldSelectedCategory = StickerFragment.this.selectedCategory;
                    StickerFragment.this.selectedCategory = index;
                    // Both the old and the new row are rebound, so the old row loses the accent
                    // color and the new row gains it. Moving from 0 to 2 rebinds rows 0 and 2. The
                    // bounds check skips an old index that no longer exists.
                    if (oldSelectedCategory >= 0 && oldSelectedCategory < StickerFragment.this.categories.size()) {
                        CategoryAdapter.this.notifyItemChanged(oldSelectedCategory);
                    }
                    CategoryAdapter.this.notifyItemChanged(StickerFragment.this.selectedCategory);
                    // The sticker row then shows only the new category's names.
                    StickerFragment.this.stickerNames.clear();
                    // A null list_sticker leaves the sticker row empty.
                    if (StickerFragment.this.categories.get(StickerFragment.this.selectedCategory).list_sticker != null) {
                        StickerFragment.this.stickerNames.addAll(StickerFragment.this.categories.get(StickerFragment.this.selectedCategory).list_sticker);
                    }
                    if (StickerFragment.this.stickerAdapter != null) {
                        StickerFragment.this.stickerAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // The exception is printed and not rethrown. Any selection change made before
                    // it is kept.
                    e.printStackTrace();
                }
            }
        }

        public CategoryAdapter() {
        }

        @Override
        @NonNull
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // false lets the RecyclerView attach the row itself, while the parent still supplies
            // the layout params.
            return new CategoryViewHolder(LayoutInflater.from(StickerFragment.this.getContext()).inflate(R.layout.category_item, parent, false));
        }

        @Override
        @SuppressLint({"SetTextI18n"})
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            CategoriesSticker categoriesSticker = StickerFragment.this.categories.get(position);
            if (categoriesSticker != null) {
                // Appending "" turns a null category_name into the text "null" instead of
                // throwing.
                holder.categoryLabel.setText(categoriesSticker.category_name + "");
                // The selected row uses colorAccent and every other row uses white_50. The
                // resource resolves through the base class's listener field, which is used as the
                // Context.
                holder.categoryLabel.setTextColor(ContextCompat.getColor(StickerFragment.this.listener, StickerFragment.this.selectedCategory == position ? R.color.colorAccent : R.color.white_50));
            }
        }

        @Override
        public int getItemCount() {
            return StickerFragment.this.categories.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portrait_sticker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Returns this, so the call can be chained when the fragment is built.
     */
    public StickerFragment setListener(StickerSelectionListener onStickerClickListener) {
        this.stickerListener = onStickerClickListener;
        return this;
    }

    /**
     * Both adapters exist before loading starts. A cached result is applied synchronously inside
     * loadCategories, and it must find the adapters already set.
     */
    public final void initViews(View view) {
        this.categoryRecycler = (RecyclerView) view.findViewById(R.id.rv_category);
        this.stickerRecycler = (RecyclerView) view.findViewById(R.id.rv_sticker);
        this.categoryAdapter = new CategoryAdapter();
        this.categoryRecycler.setLayoutManager(new LinearLayoutManager(this.listener, 0, false));
        this.categoryRecycler.setAdapter(this.categoryAdapter);
        this.stickerAdapter = new PortraitStickerAdapter(this.listener, this.stickerNames);
        // Sticker taps come back to onStickerClick in this fragment.
        this.stickerAdapter.stickerClickListener = this;
        this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this.listener, 0, false));
        this.stickerRecycler.setAdapter(this.stickerAdapter);
        loadCategories();
    }

    public final void loadCategories() {
        // reuse the cached categories when they are already loaded
        if (WatchedAdManager.getInstance().getStickerCategories() == null || WatchedAdManager.getInstance().getStickerCategories().size() <= 0) {
            // The async path: the list is built on io and applied on the main thread. Errors are
            // printed by the second consumer.
            this.disposable = Observable.fromCallable(new Callable<List<CategoriesSticker>>() {
                @Override
                public List<CategoriesSticker> call() {
                    return StickerUtils.getListCategorySticker(StickerFragment.this.listener);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(list -> onCategoriesLoaded(list), Throwable::printStackTrace);
            // Returning here keeps the cached branch below from also running while the load is
            // pending.
            return;
        }
        // A cached, non-empty list is applied at once. applyCategories copies it into categories,
        // so later clears leave the cache untouched.
        applyCategories(WatchedAdManager.getInstance().getStickerCategories());
    }

    /**
     * Applies the single emitted list, then ends the subscription. The isDisposed check makes a
     * repeated dispose call harmless.
     */
    private void onCategoriesLoaded(List list) throws Exception {
        applyCategories(list);
        io.reactivex.disposables.Disposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    /**
     * Resets the view to the first category. For [Emoji with stickers a, b; Hearts], the result is
     * selectedCategory 0 and stickerNames [a, b]. An empty list leaves both lists empty.
     */
    public final void applyCategories(List<CategoriesSticker> list) {
        try {
            this.categories.clear();
            this.categories.addAll(list);
            this.selectedCategory = 0;
            this.stickerNames.clear();
            // The size check avoids get(0) on an empty list. A null list_sticker leaves the
            // sticker row empty.
            if (this.categories.size() > 0 && this.categories.get(this.selectedCategory).list_sticker != null) {
                this.stickerNames.addAll(this.categories.get(this.selectedCategory).list_sticker);
            }
            // Both adapters are notified, because the category rows and the sticker row both
            // changed. Null checks cover results that arrive before initViews.
            RecyclerView.Adapter categoryListAdapter = this.categoryAdapter;
            if (categoryListAdapter != null) {
                categoryListAdapter.notifyDataSetChanged();
            }
            RecyclerView.Adapter stickerListAdapter = this.stickerAdapter;
            if (stickerListAdapter != null) {
                stickerListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, leaving whatever state had been set so far.
            e.printStackTrace();
        }
    }

    @Override
    public void onStickerClick(String sticker) {
        // A null name is ignored before any asset lookup.
        if (sticker == null) {
            return;
        }
        // The bitmap is decoded on the thread that delivered the click.
        Bitmap bitmap = BitmapHelper.loadBitmapFromAssets(this.listener, sticker);
        StickerSelectionListener onStickerClickListener = this.stickerListener;
        // A failed load (null bitmap) is not passed on, so the listener only ever receives a real
        // bitmap.
        if (onStickerClickListener != null && bitmap != null) {
            onStickerClickListener.onStickerLoaded(bitmap);
        }
    }
}
