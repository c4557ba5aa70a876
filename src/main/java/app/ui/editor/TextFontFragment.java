/*
 * Shows a three-column font grid for a text sticker and reports the chosen font to fontListener.
 * Fonts are loaded on an io thread through MyTextUtils each time the view is created or
 * reloadFonts runs. onFontsLoaded puts a "Default" entry first, matches the sticker's font path to
 * set selectedFont, refreshes the adapter and scrolls to the match. A store button opens
 * FontStoreFragment in the host activity, with this fragment as its selection callback.
 */
package app.ui.editor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FontAdapter2;
import app.store.ui.FontStoreFragment;
import app.ui.base.BaseCallbackFragment;

import com.zenbetix.htextsticker.stickerview.model.ListTextFont;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.MyTextUtils;
import com.hstech.photocollagemaker.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import textsticker.TextStickerItem;

import java.util.ArrayList;
import java.util.List;

public class TextFontFragment extends BaseCallbackFragment implements FontAdapter2.OnFontSelectedListener, FontStoreFragment.FontSelectListener {
    public TextStickerItem sticker;
    public static TextFontFragment newInstance(TextStickerItem sticker) {
        TextFontFragment fragment = new TextFontFragment();
        fragment.sticker = sticker;
        return fragment;
    }

    public RecyclerView fontRecycler;
    public List<ListTextFont> fonts = new ArrayList<>();
    public FontAdapter2 fontAdapter;
    /**
     * Index into fonts; 0 is the "Default" entry put first by onFontsLoaded, and it is used when
     * nothing matches.
     */
    public int selectedFont = 0; // 默认字体
    public Disposable loadDisposable;

    // 字体变更回调
    public interface FontListener {
        void onFontChanged(ListTextFont textFont);
    }
    /**
     * Null until setListener is called; font choices are not reported before then.
     */
    public FontListener fontListener = null;

    public TextFontFragment setListener(FontListener listener) {
        this.fontListener = listener;
        return this;
    }

    // Fragment 创建时回调
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_text_font, container, false);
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
    public final void initViews(View view) {
        fontRecycler = view.findViewById(R.id.recycler_view);

        // 初始化 Adapter 时就传入 selectedIndex
        fontAdapter = new FontAdapter2(listener, fonts, selectedFont);
        // The fragment receives the adapter's selection callbacks.
        fontAdapter.listener = this; // 设置监听
        fontRecycler.setLayoutManager(new GridLayoutManager(
                listener,
                3
        ));
        fontRecycler.setAdapter(fontAdapter);
        // 打开字体商店
        view.findViewById(R.id.btn_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });
        loadFonts();
    }
    // 加载字体
    @SuppressLint("CheckResult")
    public final void loadFonts() {
        // Failures from the loader are only printed, and the list then keeps its previous
        // contents.
        loadDisposable = Observable
                .fromCallable(() -> MyTextUtils.getListTextFont(listener))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFontsLoaded, Throwable::printStackTrace);
    }
    // 字体加载完毕
    private void onFontsLoaded(List<ListTextFont> list) throws Exception {
        fonts.clear();
        fonts.addAll(list);
        // Example: a loader returning 10 fonts gives 11 entries, and every loaded font moves up
        // one index.
        fonts.add(0, new ListTextFont("Default", "", false));

        // Matching must follow the insert, because it searches the final list.
        selectCurrentFont();
        // 字体列表刷新
        if (fontAdapter != null) {
            fontAdapter.setSelection(selectedFont, false);
        }
        if (fontAdapter != null) {
            fontAdapter.notifyDataSetChanged();
        }

         // 滚动到选中字体项
        scrollToSelectedFont();
        // 关闭
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    // 滚动到选中
    public final void scrollToSelectedFont() {
        if (fontRecycler != null) {
            if (selectedFont >= 0 && selectedFont < fonts.size()) {
                fontRecycler.scrollToPosition(selectedFont);
            }
        }
    }
    // 重新加载字体
    public void reloadFonts() {
        loadFonts();
    }

    // 打开商店
    public final void openStore() {
        // The host context must be a FunctionActivity; any other host makes this cast throw
        // ClassCastException.
        FunctionActivity activity = (FunctionActivity) listener;
        FontStoreFragment fontStoreFragment = new FontStoreFragment();
        fontStoreFragment.setListener(this);

        activity.replaceFragment(fontStoreFragment, true);
    }

    //////////////////////////////////////////////////////
    @Override
    public void onFontSelected(ListTextFont font) {
        if (font == null) {
            return;
        }
        // Example: a store font whose path is empty or not in the current list leaves selectedFont
        // unchanged, yet the host still receives the font.
        String path = font.font_path;
        for (int i = 0; i < fonts.size(); i++) {
            if (!TextUtils.isEmpty(path) && fonts.get(i).font_path != null && fonts.get(i).font_path.equals(path)) {
                selectedFont = i;
                break;
            }
        }
        // 选中项刷新
        if (fontAdapter != null) {
            fontAdapter.setSelection(selectedFont, true);
        }
        // 滚动到选中字体项
        scrollToSelectedFont();

        // 对外设置字体的监听
        if (fontListener != null) {
            fontListener.onFontChanged(font);
        }
    }

    @Override
    public void onFontSelected(ListTextFont font, int index) {
        // This overload reports the font without changing selectedFont or scrolling.
        if (font == null) {
            return;
        }
        // 设置字体
        if (fontListener != null) {
            fontListener.onFontChanged(font);
        }
    }

    ///////////////////////////////////////
    public void updateSticker(TextStickerItem sticker) {
        // The fonts are not reloaded; matching uses the list already loaded.
        this.sticker = sticker;
        selectCurrentFont();

        if (fontAdapter != null) {
            fontAdapter.setSelection(selectedFont, true);
        }
        scrollToSelectedFont();
    }
    // 根据贴纸字体路径匹配选中项
    public final void selectCurrentFont() {
        // Without a sticker, the previous selection is kept rather than reset.
        if (sticker == null) {
            return;
        }
        // Reset first, so a null or empty sticker path, or one with no match, selects index 0.
        selectedFont = 0;
        String path = sticker.getFontPath();
        for (int i = 0; i < fonts.size(); i++) {
            if (!TextUtils.isEmpty(path) && fonts.get(i).font_path != null && fonts.get(i).font_path.equals(path)) {
                selectedFont = i;
                break;
            }
        }
    }
}
