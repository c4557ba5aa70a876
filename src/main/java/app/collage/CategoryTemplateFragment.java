/*
 * Shows the templates of one category as a two-column staggered grid and sends a tapped template
 * to one of two places. The category, a from-store flag and the category's index arrive in the
 * argument bundle. onCreate copies the category's template list into templates before
 * onViewCreated builds the adapter over that same list. When the flag is set, a tap opens a
 * gallery screen through the host FunctionActivity, carrying the template and index; otherwise the
 * tap goes to the listener given by setListener.
 */
package app.collage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zenbetix.photocollagemaker.bean.template.CategoryTemplate;
import com.zenbetix.photocollagemaker.bean.template.ListTemplate;
import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TemplateAdapter;
import app.ui.base.BaseCallbackFragment;
import app.gallery.GalleryFragment;

public class CategoryTemplateFragment extends BaseCallbackFragment implements TemplateAdapter.TemplateListener {

    /**
     * Argument keys that newInstance writes and onCreate reads back; both sides must use the same
     * three keys for the values to come through.
     */
    public static final String KEY_ITEM = "EXTRA_ITEM";
    public static final String KEY_IS_FROM_STORE_FRAGMENT = "EXTRA_IS_FROM_STORE";
    public static final String KEY_CUR_CATEGORY_FRAGMENT = "EXTRA_CUR_CATEGORY";

    public RecyclerView     recyclerView;
    public TemplateAdapter adapter;

    /**
     * Stays null when no arguments were supplied, in which case templates remains empty and the
     * grid shows nothing.
     */
    public CategoryTemplate category  = null;
    /**
     * Defaults to true, so a fragment created with no arguments at all takes the gallery branch in
     * onTemplateSelected.
     */
    public    boolean          isFromStore = true;
    /**
     * Final so that onCreate and the adapter built in initViews share one list; it is refilled in
     * place rather than replaced.
     */
    public final List<ListTemplate> templates = new ArrayList<>();
    /**
     * Position of this category in the parent pager, forwarded to the gallery screen together with
     * the chosen template.
     */
    public int currentIndex = 0;

    /**
     * Only consulted when isFromStore is false; a null listener makes a tap in that mode do
     * nothing.
     */
    public OnTemplateSelectedListener listener = null;

    /**
     * Packs the three values into the argument bundle so that onCreate restores them, also when
     * the system recreates the fragment.
     */
    public static CategoryTemplateFragment newInstance(boolean isFromStore, CategoryTemplate category, int indexCategory) {
        CategoryTemplateFragment fragment = new CategoryTemplateFragment();
        Bundle       bundle   = new Bundle();
        bundle.putParcelable(KEY_ITEM, category);
        bundle.putBoolean(KEY_IS_FROM_STORE_FRAGMENT, isFromStore);
        bundle.putInt(KEY_CUR_CATEGORY_FRAGMENT, indexCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    public CategoryTemplateFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.category = getArguments().getParcelable(KEY_ITEM);
            this.isFromStore = getArguments().getBoolean(KEY_IS_FROM_STORE_FRAGMENT);
            this.currentIndex = getArguments().getInt(KEY_CUR_CATEGORY_FRAGMENT);
        }
        if (this.category != null) {
            // Cleared first so that a second onCreate on the same instance does not duplicate
            // entries.
            templates.clear();
            templates.addAll(this.category.list_template);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_store_template, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Returns this so the call can be chained onto newInstance, as the store pager does.
     */
    public CategoryTemplateFragment setListener(OnTemplateSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Relies on onCreate having run first, since the adapter is handed templates as filled there.
     */
    public final void initViews(View view) {
        this.recyclerView = view.findViewById(R.id.recycler_view);

        this.adapter = new TemplateAdapter(activity, templates);
        // The grid sends taps back to this fragment through onTemplateSelected.
        this.adapter.listener = this;

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTemplateSelected(ListTemplate template) {
        // In store mode the fragment navigates by itself, replacing the current screen with the
        // gallery and passing the template and the category index in a bundle.
        if (isFromStore) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("EXTRA_STORE_TEMPLATE", template);
            bundle.putInt("EXTRA_CUR_CATEGORY_TEMPLATE", currentIndex);
            ((FunctionActivity) activity).replaceFragment(GalleryFragment.newInstance(26, bundle), false);
        } else {
            if (this.listener != null) {
                this.listener.onTemplateSelected(template);
            }
        }
    }

    public interface OnTemplateSelectedListener {
        void onTemplateSelected(ListTemplate template);
    }
}
