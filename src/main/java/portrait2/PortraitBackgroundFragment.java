/*
 * Shows the portraits of one CategoryPortrait in a horizontal list and passes a bitmap chosen
 * there to a BackgroundCallback. newInstance stores the category in the fragment arguments.
 * onCreate reads it back and takes its list_portrait as items, and onViewCreated, which runs
 * later, builds a PortraitBackgroundAdapter over that list. The adapter reports a ready bitmap
 * through onBitmapReady, which forwards it to the callback registered with setCallback.
 */
package portrait2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.portrait.CategoryPortrait;
import com.zenbetix.photocollagemaker.bean.portrait.ListPortrait;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PortraitBackgroundAdapter;

import app.ui.base.BaseCallbackFragment;

public class PortraitBackgroundFragment extends BaseCallbackFragment implements PortraitBackgroundAdapter.PortraitListener {

    public static final String KEY_ITEM = "EXTRA_ITEM";

    public List<ListPortrait> items = new ArrayList<>();
    public BackgroundCallback callback = null;

    public static PortraitBackgroundFragment newInstance(CategoryPortrait item) {
        Bundle args = new Bundle();
        // The category is stored as a Parcelable in the arguments, so it is restored with the
        // fragment when the system recreates it.
        args.putParcelable(KEY_ITEM, item);
        PortraitBackgroundFragment fragment = new PortraitBackgroundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface BackgroundCallback {
        void onBitmapPicked(Bitmap bitmap);
    }

    public PortraitBackgroundFragment setCallback(BackgroundCallback callback) {
        this.callback = callback;
        return this;
    }

    public final void setupRecycler(View view) {
        // A new adapter is made on each view creation and is not kept in a field.
        PortraitBackgroundAdapter adapter = new PortraitBackgroundAdapter(listener, items);
        adapter.listener = this;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(listener, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Without a registered callback the bitmap is dropped.
        if (callback != null) callback.onBitmapPicked(bitmap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no stored category, items stays the empty list from the field
        // initializer.
        if (getArguments() != null) {
            CategoryPortrait item = getArguments().getParcelable(KEY_ITEM);
            if (item != null) {
                items = item.list_portrait;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_fragment_portrait_background, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler(view);
    }

}
