/*
 * Shows one cutout category's items in a horizontal strip and reports the picked item's path and
 * type to a TemplateListener. newInstance stores the category as a parcelable argument, and
 * onCreate reads it back into items before onViewCreated builds CutoutAdapter on that list.
 * Without a category argument, items stays an empty list and the strip is empty.
 */
package app.collage.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.cutout.CategoriesCutout;
import com.zenbetix.photocollagemaker.bean.cutout.ListCutout;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CutoutAdapter;
import app.ui.base.BaseCallbackFragment;

public class TemplateTabFragment extends BaseCallbackFragment implements CutoutAdapter.CutoutListener {
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    public static final String EXTRA_ITEM_KEY = "EXTRA_ITEM";

    public RecyclerView recyclerView;
    public CutoutAdapter templateAdapter;
    public List<ListCutout> items = new ArrayList<>();
    public TemplateListener listener = null;
    /**
     * The value -1 means no item is selected. It is the adapter's starting selection and the value
     * clearSelection restores.
     */
    public int selectedIndex = -1;

    public static TemplateTabFragment newInstance(CategoriesCutout item) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ITEM_KEY, item);
        TemplateTabFragment fragment = new TemplateTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The pager adapter calls this on every added template page after a color, photo or bitmap
     * event, so only one kind of pick stays highlighted.
     */
    public void clearSelection() {
        selectedIndex = -1;
        if (templateAdapter != null) {
            templateAdapter.clearSelection();
        }
    }

    public TemplateTabFragment setListener(TemplateListener listener) {
        this.listener = listener;
        return this;
    }

    public final void initViews(View view) {
        templateAdapter = new CutoutAdapter(activity, items, selectedIndex);
        templateAdapter.listener = this;

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(templateAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CategoriesCutout item = getArguments().getParcelable(EXTRA_ITEM_KEY);
            // A null category keeps the empty list; otherwise items becomes the category's own
            // list_cutout.
            if (item != null) items = item.list_cutout;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_pic_template, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onCutoutSelected(String path, String type, int resId) {
        // resId is dropped. The type goes into TemplateListener's second parameter, which is named
        // thumb there.
        if (listener != null) listener.onItemChanged(path, type);
    }

    public interface TemplateListener {
        void onItemChanged(String path, String thumb);
    }
}
