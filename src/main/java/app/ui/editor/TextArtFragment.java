/*
 * Shows text-art styles for a sticker in two lists: a horizontal row of categories and a
 * four-column grid of the arts in the selected category. Categories come from the WatchedAdManager
 * cache when it holds any. Otherwise MyTextUtils builds them on an io thread and they are
 * delivered on the main thread. setCategories puts a null entry at position 0 that acts as a
 * "none" button, fills arts from selectedCategory, and finds the sticker's current art by
 * thumb_path so it can be highlighted and scrolled to. Taps are passed on to the host through
 * artListener, which must be set with setListener first.
 */
package app.ui.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TextArtAdapter;
import app.manager.WatchedAdManager;
import app.ui.base.BaseCallbackFragment;

import com.zenbetix.htextsticker.stickerview.model.CategoriesTextArt;
import com.zenbetix.htextsticker.stickerview.model.ListTextArt;
import com.zenbetix.photocollagemaker.util.MyTextUtils;
import com.hstech.photocollagemaker.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import textsticker.TextStickerItem;

import java.util.ArrayList;
import java.util.List;

public class TextArtFragment extends BaseCallbackFragment implements TextArtAdapter.TextArtListener {
    /**
     * Sticker being edited; it is read only through getTextArt to find the art to highlight, and
     * updateSticker replaces it.
     */
    public TextStickerItem sticker;

    // 跟调用 Activity 打交道的接口
    public interface TextArtListener {
        void onArtPreviewed(ListTextArt art); // 预览
        void onArtApplied(ListTextArt art, int fromPosition); // 应用选中
        void onDefaultCategorySelected();
    }

    /**
     * Every relay checks this for null, so tap events are dropped until setListener is called.
     */
    public TextArtListener artListener = null;

    public TextArtFragment setListener(TextArtListener listener) {
        this.artListener = listener;
        return this;
    }

    /**
     * The sticker goes into a field rather than the arguments Bundle, so it is not restored when
     * the system recreates the fragment through its empty constructor.
     */
    public static TextArtFragment newInstance(TextStickerItem sticker) {
        TextArtFragment fragment = new TextArtFragment();
        fragment.sticker = sticker;
        return fragment;
    }

    /**
     * Subscription for the asynchronous category load; onCategoriesLoaded disposes it once the
     * list arrives.
     */
    public Disposable loadDisposable;

    // 类型
    public RecyclerView categoryRecycler;
    /**
     * After setCategories runs, index 0 holds null and real categories start at 1, so adapter
     * positions map directly onto this list.
     */
    public List<CategoriesTextArt> categories = new ArrayList<>();
    public CategoryAdapter categoryAdapter;
    /**
     * Starts at 1, the first real category; values below 1 never load arts, because both fill
     * paths require selectedCategory > 0.
     */
    public int selectedCategory = 1; // 默认第1类（0 为无分类项）

    // 艺术字列表
    public RecyclerView artRecycler;
    /**
     * Backing list for the grid; it is cleared and refilled in place and never reassigned, because
     * this same object is handed to TextArtAdapter at construction.
     */
    public List<ListTextArt> arts = new ArrayList<>();
    public TextArtAdapter artAdapter;
    /**
     * -1 means the sticker's art is not in the current category or has not been matched yet;
     * scrollToSelectedArt recomputes it.
     */
    public int selectedArtIndex = -1;

    // Fragment 创建时回调
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_text_art, container, false);
        return root;
    }

    // 在 onCreateView() 后回调
    // 初始化组件
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化组件
        initViews(view);
    }
    /**
     * Builds both adapters before calling loadCategories, so that setCategories can refresh them
     * when the data arrives. The inherited listener field serves as the Context.
     */
    public final void initViews(View view) {
        categoryRecycler = view.findViewById(R.id.rv_category);
        artRecycler = view.findViewById(R.id.rv_art);

        // 分类布局管理器-横向
        categoryRecycler.setLayoutManager(new LinearLayoutManager(
                listener,
                LinearLayoutManager.HORIZONTAL,
                false
        ));

        // 艺术字布局管理器-表格
        artRecycler.setLayoutManager(new GridLayoutManager(
                listener,
                4
        ));

        categoryAdapter = new CategoryAdapter();
        categoryRecycler.setAdapter(categoryAdapter);

        // 初始化 Adapter 时就传入 selectedIndex
        artAdapter = new TextArtAdapter(listener, arts, selectedArtIndex);
        // The fragment receives the adapter's tap events and passes them on through
        // onTextArtChosen and onTextArtSelectedAt.
        artAdapter.listener = this;           // 设置监听
        artRecycler.setAdapter(artAdapter);
        // 异步加载数据
        loadCategories();
    }
    // 分类加载
    public final void loadCategories() {
        // A non-empty cached list is applied at once, so no subscription is created and
        // loadDisposable is left unchanged.
        if (!WatchedAdManager.getInstance().getTextArtCategories().isEmpty()) {
            setCategories(WatchedAdManager.getInstance().getTextArtCategories());
            return;
        }
        // The list is built off the main thread and handed back on it, so setCategories can touch
        // the views.
        loadDisposable = Observable
                .fromCallable(() -> MyTextUtils.getListCategoryTextArt(listener))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCategoriesLoaded);
    }
    private void onCategoriesLoaded(List<CategoriesTextArt> list) throws Exception {
        setCategories(list);
        // 关闭
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            // The stream emits only once, so disposing here just releases the subscription after
            // the list has been applied above.
            loadDisposable.dispose();
        }
    }
    // 设置分类
    public final void setCategories(List<CategoriesTextArt> categories) {
        // Null or empty input leaves the current categories and arts untouched.
        if (categories == null || categories.size() == 0) {
            return;
        }
        this.categories.clear();
        this.categories.addAll(categories);

        // Example: three loaded categories give a list of four, [null, A, B, C], and the default
        // selectedCategory of 1 picks A.
        this.categories.add(0, null); // 增加不带类型
        // 加载默认的艺术字类型
        this.arts.clear();
        // The bound check guards against a selectedCategory left over from a longer earlier list.
        if (selectedCategory > 0 && selectedCategory < this.categories.size()) {
            arts.addAll(this.categories.get(selectedCategory).list_text_art);
        }
        // Matching must follow the refill, because the index it finds points into arts.
        scrollToSelectedArt();
        // 分类、艺术字 刷新
        if (artAdapter != null) {
            // The selection is pushed before notifyDataSetChanged so the rebind draws the
            // highlight on the new list.
            artAdapter.setSelection(selectedArtIndex, false);
            artAdapter.notifyDataSetChanged();
        }
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    // 找出当前贴纸的艺术字并滚动到该项
    public final void scrollToSelectedArt() {
        // Reset first so an index from another category never carries over; with no sticker, no
        // art or no match it stays -1.
        selectedArtIndex = -1;
        if (arts != null && arts.size() > 0 && sticker != null) {
            // 识别艺术字
            ListTextArt textArt = sticker.getTextArt();
            // Returning here also skips the scroll below, so the grid stays where it was.
            if (textArt == null) return;
            for (int i = 0; i < arts.size(); i++) {
                // Paths are compared ignoring case, and the first match wins when several arts
                // share a thumb_path.
                if (textArt.thumb_path.equalsIgnoreCase(arts.get(i).thumb_path)) {
                    selectedArtIndex = i;
                    break;
                }
            }
        }

        // With an empty arts list no scroll is issued; when nothing matched, the grid goes back to
        // the top.
        if (artRecycler != null && arts != null && arts.size() > 0) {
            if (selectedArtIndex >= 0 && selectedArtIndex < arts.size()) {
                artRecycler.scrollToPosition(selectedArtIndex);
            } else {
                artRecycler.scrollToPosition(0);
            }
        }
    }

    // 类型 Adapter
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        // 创建视图 holder
        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 加载布局
            LayoutInflater inflater = LayoutInflater.from(listener);
            View itemView = inflater.inflate(
                    R.layout.art_category_item,
                    parent,
                    false
            );
            CategoryViewHolder holder = new CategoryViewHolder(itemView);
            return holder;
        }
        // 视图渲染
        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            // 获取数据
            CategoriesTextArt category = categories.get(position);
            // 显示
            if (category != null && position > 0) {
                // A real category shows its text label and hides the none button; the null entry
                // at position 0 shows the reverse.
                holder.noneButton.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                // 标题
                holder.titleView.setText(category.category_name);
                // 背景状态：选中/默认（每次单击都要刷新）
                holder.titleView.setBackgroundResource(selectedCategory == position?
                        R.drawable.bg_tv_press:
                        R.drawable.bg_tv_normal
                );
            }else{ // 默认分类
                holder.noneButton.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);
            }
        }
        @Override
        public int getItemCount() {
            return categories.size();
        }
        // 视图组件 ViewHolder
        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView titleView;
            public View noneButton;

            public CategoryViewHolder(@NonNull View itemView) {
                super(itemView);
                // 绑定组件
                titleView = itemView.findViewById(R.id.tv_name);
                noneButton = itemView.findViewById(R.id.btn_none);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // A negative position means the holder is not currently bound to an adapter
                // position, so the tap is ignored.
                int position = getAdapterPosition();
                if (position < 0) return;

                int preIndex = selectedCategory; // 上一个状态
                // Position 0 leaves selectedCategory unchanged, so the previous label stays
                // highlighted and the grid keeps its arts.
                if (position != 0) { // 选中
                    selectedCategory = position;
                    // Both the old and new rows are rebound so only one label keeps the pressed
                    // background; tapping the row that is already selected rebinds it and reloads
                    // the same arts.
                    if (preIndex >= 0 && preIndex < categories.size()) {
                        notifyItemChanged(preIndex); // 刷新选中状态
                    }
                    notifyItemChanged(position);
                }

                // 默认操作
                if (position == 0) {
                    // The none entry does not touch the arts list; it only notifies the host.
                    if (artListener != null) {
                        artListener.onDefaultCategorySelected();
                    }
                }else{ // 加载选中分类到艺术字
                    // Example: tapping position 2 while 1 is selected rebinds rows 1 and 2, then
                    // fills arts from categories.get(2) and looks for the sticker's art in that
                    // list.
                    arts.clear();
                    if (selectedCategory > 0 && selectedCategory < categories.size()) {
                        arts.addAll(categories.get(selectedCategory).list_text_art);
                    }
                    // 滚动到选中项
                    scrollToSelectedArt();

                    // 艺术字刷新
                    if (artAdapter != null) {
                        artAdapter.setSelection(selectedArtIndex, false);
                        artAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    ///////////////////////////// 监听接口 ///////////////////////////////
    @Override
    public void onTextArtChosen(ListTextArt textArt) {
        // Preview path: forwarded even when textArt is null, unlike the apply path below.
        if (artListener != null) {
            artListener.onArtPreviewed(textArt); // 调用回调，通知 Activity
        }
    }
    @Override
    public void onTextArtSelectedAt(ListTextArt textArt, int fromPosition) {
        // A null art is never sent to the host for applying.
        if (textArt == null) {
            return;
        }
        if (artListener != null) {
            artListener.onArtApplied(textArt, fromPosition);
        }
    }
    /**
     * Looks for the new sticker's art only within the category already shown; categories are not
     * reloaded.
     */
    public void updateSticker(TextStickerItem sticker) {
        this.sticker = sticker;
        // 识别艺术字
        scrollToSelectedArt();
        if (artAdapter != null) {
            // Only the selection changes here, because the list contents are the same, so no full
            // data refresh is issued.
            artAdapter.setSelection(selectedArtIndex, true);
        }
    }
}
