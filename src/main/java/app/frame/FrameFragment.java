/*
 * Lets the user pick a frame from the categories that BorderUtil loads, using two horizontal
 * RecyclerViews. Choosing a category swaps the adapter of frameRecycler; choosing a frame stores
 * it in selectedFrame and sends a preview. selectedFrame starts as the frame passed to
 * newInstance, so accepting with no new tap reports that frame again. Accept sends onFrameSelected
 * and then onFrameConfirmed. Cancel and handleBack send onFrameCancelled and then
 * onFrameConfirmed(false).
 */
package app.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.frame.CategoryFrame;
import com.zenbetix.photocollagemaker.bean.frame.ListFrame;
import com.zenbetix.photocollagemaker.util.BorderUtil;
import com.hstech.photocollagemaker.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.FrameAdapter;
import app.adapter.FrameCategoryAdapter;
import app.ui.base.BaseCallbackFragment;

/**
 * Frame panel of the editors: categories above, their frames below. A tap previews the frame;
 * accept applies the last one tapped, cancel and back leave the applied frame as it was.
 */
public class FrameFragment extends BaseCallbackFragment implements View.OnClickListener,
        FrameCategoryAdapter.OnFrameClickListener, FrameAdapter.FrameSelectListener {

    public static final String EXTRA_FRAME = "EXTRA_FRAME";

    public interface FrameListener {
        void onFrameSelected(boolean applied, ListFrame frame, int color);

        void onFrameCancelled();

        void onFramePreview(ListFrame frame);

        void onFrameConfirmed(boolean applied);
    }

    public FrameListener listener = null;
    public List<CategoryFrame> categories = new ArrayList<>();
    public ListFrame selectedFrame = null;
    public RecyclerView frameRecycler;

    public static FrameFragment newInstance(ListFrame current) {
        FrameFragment fragment = new FrameFragment();
        Bundle bundle = new Bundle();
        // The current frame travels as a Parcelable in the arguments and is read back in onCreate;
        // a null frame is allowed.
        bundle.putParcelable(EXTRA_FRAME, current);
        fragment.setArguments(bundle);
        return fragment;
    }

    public FrameFragment setListener(FrameListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedFrame = getArguments().getParcelable(EXTRA_FRAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_accept).setOnClickListener(this);
        // The categories are reloaded each time the view is created; the empty initial list only
        // covers the time before that.
        categories = BorderUtil.getListCategoryFrame(getContext());
        RecyclerView categoryRecycler = view.findViewById(R.id.rv_category);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        categoryRecycler.setAdapter(new FrameCategoryAdapter(getContext(), categories, 0).setListener(this));
        frameRecycler = view.findViewById(R.id.recycler_view);
        frameRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Opens the first category so the frame row is not empty. With no categories,
        // frameRecycler gets no adapter.
        if (!categories.isEmpty()) {
            onFrameClick(categories.get(0), 0);
        }
    }

    @Override
    public void onFrameClick(CategoryFrame frame, int position) {
        // Does nothing if called before onViewCreated has set frameRecycler, or with a null
        // category.
        if (frameRecycler == null || frame == null) return;
        // A new adapter per category means the row only ever holds that category's frames.
        frameRecycler.setAdapter(new FrameAdapter(getContext(), frame.list_frame, -1).setListener(this));
    }

    @Override
    public void onFrameSelected(ListFrame frame, int position) {
        // A tap only previews; the choice is not reported as selected until accept.
        selectedFrame = frame;
        if (listener != null) listener.onFramePreview(frame);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_accept) {
            if (listener != null) {
                // applied is true whenever selectedFrame is non-null, including the initial frame.
                // The color is always 0.
                listener.onFrameSelected(selectedFrame != null, selectedFrame, 0);
                listener.onFrameConfirmed(selectedFrame != null);
            }
        } else {
            // Every other click, which means btn_cancel, takes the same path as back.
            handleBack();
        }
    }

    /**
     * Public so the host can route the system back press here; nothing at all is sent while
     * listener is null.
     */
    public void handleBack() {
        if (listener != null) {
            listener.onFrameCancelled();
            listener.onFrameConfirmed(false);
        }
    }
}
