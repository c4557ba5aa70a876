/*
 * Hosts a five-tab style editor for a text sticker: a horizontal row of tab labels above a child
 * container that shows one editor fragment at a time. Tapping a tab records selectedTab, rebinds
 * the old and new labels, and replaces the child with a new editor built for the current sticker.
 * The tapped view holder becomes that editor's callback and passes every event on to
 * colorListener, often under a different ColorListener method name. The first editor, shown when
 * the view is created, uses the fragment itself as its callback instead. updateSticker hands a new
 * sticker to whichever editors are attached at that moment.
 */
package app.ui.editor;

import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseCallbackFragment;

import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.hstech.photocollagemaker.R;

import textsticker.TextStickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OpacityCallback so the editor added in setupViews can report to the fragment itself;
 * its two relays match those in ColorTabViewHolder.
 */
public class TextColorFragment extends BaseCallbackFragment implements OpacityColorFragment.OpacityCallback {
    /**
     * Passed to each editor fragment when it is created, and replaced through updateSticker.
     */
    public TextStickerItem sticker;
    public static TextColorFragment newInstance(TextStickerItem sticker) {
        TextColorFragment fragment = new TextColorFragment();
        fragment.sticker = sticker;
        return fragment;
    }
    // 对外通知颜色的回调
    public interface ColorListener {
        // 不透明度
        void onOpacityChanged(float value);
        // 颜色
        void onColorPicked(ColorItem item, int fromPosition); // 预览
        void onColorSelected(ColorItem item, int fromPosition); // 选中应用
        void onGradientPicked(ColorItem item, int fromPosition); // 渐变
        void onBorderColorPicked(ColorItem item, int fromPosition); // 边框
        // 圆角
        void onRadiusChanged(int value);
        /**
         * Receives the font-style index passed on by the child's onFontStyleChanged.
         */
        void onIndexChanged(int index);
        // 边框宽度
        void onStrokeWidthChanged(int value);
        // 描边颜色
        void onStrokeColorChanged(int value);
        // 阴影
        void onShadowChanged(int value);
        // 重置
        void onResetRequested();
        // 开关
        void onToggleChanged(boolean isOn);
        // 文字间距
        void onSpacingChanged(int value);
        // 文字大小
        void onSizeChanged(float value);
        // 加粗
        void onBoldChanged(boolean isChecked);
        // 对齐
        void onAlignmentChanged(Layout.Alignment align);

        /**
         * Receives the integer from the child's onOffsetYChanged, unchanged.
         */
        void onAlignmentIndexChanged(int alignment);
    }

    /**
     * Every relay checks this for null, so events that arrive before setListener is called are
     * dropped.
     */
    public ColorListener colorListener = null;
    public TextColorFragment setListener(ColorListener listener) {
        this.colorListener = listener;
        return this;
    }

    // 类型
    public ColorTabAdapter tabAdapter;
    /**
     * The order of the names fixes adapter positions 0 to 4, which the switch in onClick maps to
     * editor fragments; adding a tab means changing both.
     */
    public List<String> tabNames = new ArrayList<>();
    public RecyclerView colorRecycler;
    /**
     * Changes only when a tab is tapped; building the view again does not reset it.
     */
    public int selectedTab = 0; // 默认第一个

    // Fragment 创建时回调
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_text_color, container, false);
        return root;
    }

    // 在 onCreateView() 后回调
    // 初始化组件
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化组件
        setupViews(view);
    }
    /**
     * Tab names are loaded before the adapter is attached so the first layout shows all five. The
     * default editor is added last, into the container of the layout inflated in onCreateView.
     * That editor gets this fragment, not a view holder, as its callback.
     */
    public final void setupViews(View view) {
        // Names are replaced on each call, so every view creation shows each tab once.
        loadTabNames();

        // The inherited listener field serves as the Context for layout managers, inflaters and
        // color lookups.
        colorRecycler = view.findViewById(R.id.recycler_view);
        colorRecycler.setLayoutManager(new LinearLayoutManager(
                listener,
                LinearLayoutManager.HORIZONTAL,
                false
        ));

        tabAdapter = new ColorTabAdapter();
        colorRecycler.setAdapter(tabAdapter);

        // 默认显示第一个 Tab
        replaceTabFragment(
                OpacityColorFragment
                        .newInstance(sticker)
                        .setListener(this)
        );
    }
    // 加载 Tab 名称
    public final void loadTabNames() {
        // getString reads resources, so this needs the fragment to be attached; calling it earlier
        // throws.
        tabNames.clear();
        tabNames.add(getString(R.string.text));
        tabNames.add(getString(R.string.background));
        tabNames.add(getString(R.string.border));
        tabNames.add(getString(R.string.shadow));
        tabNames.add(getString(R.string.align));
    }
    // 切换 Fragment
    public final void replaceTabFragment(Fragment fragment) {
        // The class name becomes the back-stack entry name, so entries for the same editor type
        // share a name.
        String name = fragment.getClass().getName();
        // 添加到栈
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes whatever editor the container holds before adding the new one, so at
        // most one editor is shown there; each switch also adds one entry to the child back stack.
        transaction.replace(R.id.fragment_text_color, fragment);
        transaction.addToBackStack(name);
        transaction.commit();
    }

    // tab Adapter
    public class ColorTabAdapter extends RecyclerView.Adapter<ColorTabAdapter.ColorTabViewHolder> {
        // 创建视图 holder
        @NonNull
        @Override
        public ColorTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 加载布局
            LayoutInflater inflater = LayoutInflater.from(listener);
            // Reuses the category item layout; this adapter uses only its tv_name label.
            View itemView = inflater.inflate(
                    R.layout.art_category_item,
                    parent,
                    false
            );
            ColorTabViewHolder holder = new ColorTabViewHolder(itemView);
            return holder;
        }
        // 视图渲染
        @Override
        public void onBindViewHolder(@NonNull ColorTabViewHolder holder, int position) {
            // 获取数据
            String tabName = tabNames.get(position);
            // 显示
            // 标题
            holder.titleView.setText(tabName);
            // 背景状态：选中/默认（每次单击都要刷新）
            holder.titleView.setBackgroundResource(selectedTab == position?
                    R.drawable.bg_tv_press:
                    R.drawable.bg_tv_normal
            );
            // 文字颜色
            holder.titleView.setTextColor(
                    ContextCompat.getColor(listener, selectedTab == position? R.color.white: R.color.white_50)
            );
        }
        @Override
        public int getItemCount() {
            return tabNames.size();
        }
        // 视图组件 ViewHolder
        public class ColorTabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                OpacityColorFragment.OpacityCallback, BackgroundColorFragment.ColorListener,
                BorderColorFragment.BorderListener, ShadowColorFragment.ShadowCallback,
                TextStyleFragment.TextStyleListener {
            public TextView titleView;

            public ColorTabViewHolder(@NonNull View itemView) {
                super(itemView);
                // 绑定组件
                titleView = itemView.findViewById(R.id.tv_name);
                // The whole item is clickable, not just the label.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // Tapping the current tab is ignored, so the editor already shown is never
                // rebuilt; a negative position means the holder has no adapter position.
                if (position < 0 || position == selectedTab) return;

                // Example: moving from tab 0 to tab 3 rebinds rows 0 and 3, then swaps in
                // ShadowColorFragment.
                int preIndex = selectedTab;
                selectedTab = position;
                if (preIndex >= 0 && preIndex < tabNames.size()) {
                    notifyItemChanged(preIndex); // 刷新选中、未选中状态
                }
                notifyItemChanged(position);

                // Positions 0 to 4 map to the Opacity, Background, Border, Shadow and TextStyle
                // editors; each switch creates a new instance, so no earlier editor object is
                // reused.
                switch (position) {
                    case 0:
                        // This holder becomes the callback, which is why it implements the
                        // callback interface of every editor type in this switch.
                        replaceTabFragment(OpacityColorFragment
                                .newInstance(sticker).setListener(this));
                    break;
                    case 1:
                        replaceTabFragment(BackgroundColorFragment
                                .newInstance(sticker).setListener(this));
                    break;
                    case 2:
                        replaceTabFragment(BorderColorFragment
                                .newInstance(sticker).setListener(this));
                        break;
                    case 3:
                        replaceTabFragment(ShadowColorFragment
                                .newInstance(sticker).setListener(this));
                    break;
                    case 4:
                        replaceTabFragment(TextStyleFragment
                                .newInstance(sticker).setListener(this));
                    break;
                }
            }

            /////////////////////////////////// Listener ////////////////////////////////////
            @Override
            public void onLineSpacingChanged(float value) {
                // Values pass through unchanged, but a host implementing ColorListener has to read
                // each one by the host method it arrives on, not by the child event name; here,
                // for example, line spacing is reported through onOpacityChanged(float).
                if (colorListener != null) {
                    colorListener.onOpacityChanged(value);
                }
            }

            @Override
            public void onColorSelected(ColorItem item, int fromPosition) {
                if (colorListener != null) {
                    // The child's onColorSelected reaches the host as the preview event, while
                    // onColorSelected2 below reaches it as the apply event.
                    colorListener.onColorPicked(item, fromPosition);
                }
            }
            @Override
            public void onColorSelected2(ColorItem item, int fromPosition) {
                if (colorListener != null) {
                    colorListener.onColorSelected(item, fromPosition);
                }
            }
            @Override
            public void onColorChanged(ColorItem item, int fromPosition) {
                if (colorListener != null) {
                    // The gradient choice comes from the child as onColorChanged.
                    colorListener.onGradientPicked(item, fromPosition);
                }
            }
            @Override
            public void onBorderColorPicked(ColorItem item, int fromPosition) {
                if (colorListener != null) {
                    colorListener.onBorderColorPicked(item, fromPosition);
                }
            }
            @Override
            public void onRadiusChanged(int value) {
                if (colorListener != null) {
                    colorListener.onRadiusChanged(value);
                }
            }
            @Override
            public void onFontStyleChanged(int index) {
                if (colorListener != null) {
                    colorListener.onIndexChanged(index);
                }
            }
            @Override
            public void onBorderWidthChanged(int value) {
                if (colorListener != null) {
                    colorListener.onStrokeWidthChanged(value);
                }
            }
            @Override
            public void onOpacityChanged(int value) {
                if (colorListener != null) {
                    // The int form of onOpacityChanged feeds the host's stroke-color callback,
                    // while onOpacityChanged2 feeds the shadow callback.
                    colorListener.onStrokeColorChanged(value);
                }
            }
            @Override
            public void onOpacityChanged2(int value) {
                if (colorListener != null) {
                    colorListener.onShadowChanged(value);
                }
            }
            @Override
            public void onStyleReset() {
                if (colorListener != null) {
                    colorListener.onResetRequested();
                }
            }
            @Override
            public void onUnderlineChanged(boolean isOn) {
                if (colorListener != null) {
                    colorListener.onToggleChanged(isOn);
                }
            }

            @Override
            public void onOffsetXChanged(int value) {
                // The next relays turn offset X into spacing, letter spacing into size, all caps
                // into bold and offset Y into the alignment index, keeping each value's type.
                if (colorListener != null) {
                    colorListener.onSpacingChanged(value);
                }
            }
            @Override
            public void onLetterSpacingChanged(float value) {
                if (colorListener != null) {
                    colorListener.onSizeChanged(value);
                }
            }
            @Override
            public void onAllCapsChanged(boolean isChecked) {
                if (colorListener != null) {
                    colorListener.onBoldChanged(isChecked);
                }
            }
            @Override
            public void onAlignmentChanged(Layout.Alignment align) {
                if (colorListener != null) {
                    colorListener.onAlignmentChanged(align);
                }
            }
            @Override
            public void onOffsetYChanged(int alignment) {
                if (colorListener != null) {
                    colorListener.onAlignmentIndexChanged(alignment);
                }
            }
        }
    }


    ///////////////////////////////////
    public void updateSticker(TextStickerItem sticker) {
        // A null sticker is ignored, so the previous sticker stays in use for later tab switches.
        if (sticker == null) {
            return;
        }
        this.sticker = sticker;
        // 自动识别 Fragment 类型刷新
        for (Fragment f: getChildFragmentManager().getFragments()) {
            if (f == null) {
                continue;
            }
            if (f instanceof OpacityColorFragment) {
                ((OpacityColorFragment) f).setSticker(sticker);
            }
            if (f instanceof BackgroundColorFragment) {
                ((BackgroundColorFragment) f).bindStyle(sticker);
            }
            if (f instanceof BorderColorFragment) {
                ((BorderColorFragment) f).bindStyle(sticker);
            }
            if (f instanceof ShadowColorFragment) {
                ((ShadowColorFragment) f).setSticker(sticker);
            }
            if (f instanceof TextStyleFragment) {
                ((TextStyleFragment) f).setTextStyle(sticker);
            }
        }
    }

/////////////////////////////// 监听器 ////////////////////////////////
    @Override
    public void onColorSelected2(ColorItem item, int fromPosition) {
        // Used while the editor created in setupViews still has the fragment as its callback; both
        // relays behave like the view holder's versions.
        if (colorListener != null) {
            colorListener.onColorSelected(item, fromPosition);
        }
    }
    @Override
    public void onOpacityChanged2(int value) {
        if (colorListener != null) {
            colorListener.onShadowChanged(value);
        }
    }
}
