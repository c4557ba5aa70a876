/*
 * Shows the gradients from GradientUtil in a horizontal list, previews each tapped ColorItem
 * through a GradientListener, and reports the final choice on accept or cancel. The starting item
 * and its position come from the arguments. initViews refills the list, builds the adapter with
 * that position, and scrolls to it when it is in range. Taps update selectedItem and
 * selectedIndex, and after the exit animation hides the panel, notifyAccepted sends both to the
 * listener.
 */
package editor.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.photocollagemaker.util.AnimationUtil;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.ui.base.BaseCallbackFragment;

import app.adapter.ColorAdapter2;

public class GradientFragment extends BaseCallbackFragment implements ColorAdapter2.ColorSelectListener {
    public static final String ARG_ITEM = "EXTRA_ITEM";
    public static final String ARG_INDEX = "EXTRA_INDEX";
    public RecyclerView recyclerView;
    public ColorAdapter2 adapter;
    public View rootView;
    public List<ColorItem> gradients = new ArrayList<>();
    public ColorItem selectedItem;
    /**
     * When arguments exist but lack the index, Bundle.getInt returns 0, so the first gradient is
     * highlighted. With no arguments at all, the value stays -1.
     */
    public int selectedIndex = -1;
    public GradientListener listener = null;
    public boolean animating = false;
    public boolean changed = false;

    public static GradientFragment newInstance(ColorItem item, int selectedIndex) {
        GradientFragment fragment = new GradientFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, item);
        args.putInt(ARG_INDEX, selectedIndex);
        fragment.setArguments(args);
        return fragment;
    }

    public interface GradientListener {
        void onGradientPreview(ColorItem item);

        void onGradientCancelled(boolean changed);

        void onGradientAccepted(boolean changed, ColorItem item, int index);
    }

    @Override
    public void onColorSelected(ColorItem item, int pos) {
        // Null items are ignored. Without a listener the tap is dropped, so changed, selectedItem
        // and selectedIndex keep their values.
        if (item == null) {
            return;
        }
        if (listener != null) {
            changed = true;
            selectedItem = item;
            selectedIndex = pos;
            listener.onGradientPreview(item);
        }
    }

    public final void loadGradients() {
        // Cleared first so that calling initViews again, for example after the view is recreated,
        // does not add the gradients twice.
        gradients.clear();
        gradients.addAll(GradientUtil.getListGradient());
    }

    private void notifyCancelled() {
        rootView.setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onGradientCancelled(changed);
        }
    }

    private void notifyAccepted() {
        rootView.setVisibility(View.INVISIBLE);
        if (listener != null) {
            // With no taps, selectedItem and selectedIndex still hold the argument values. These
            // may be null and -1 when no arguments were given.
            listener.onGradientAccepted(changed, selectedItem, selectedIndex);
        }
    }

    public void animateCancel() {
        if (animating) {
            return;
        }
        // Not cleared in this class, so once the first exit starts, every later accept or cancel
        // tap returns here.
        animating = true;
        int cx = rootView.getWidth() / 2;
        int cy = rootView.getHeight() / 2;
        AnimationUtil.revealAnimation(rootView, cx, cy, this::notifyCancelled, false);
    }

    public void animateAccept() {
        if (animating) {
            return;
        }
        animating = true;
        int cx = rootView.getWidth() / 2;
        int cy = rootView.getHeight() / 2;
        AnimationUtil.revealAnimation(rootView, cx, cy, this::notifyAccepted, false);
    }

    public GradientFragment setListener(GradientListener listener) {
        this.listener = listener;
        return this;
    }

    public final void initViews(View view) {
        loadGradients();
        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter gets the index even when it is out of range, and only the scroll is guarded.
        // For example, an index of 40 with 30 gradients skips the scroll.
        adapter = new ColorAdapter2(activity, gradients, selectedIndex);
        adapter.listener = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        if (selectedIndex >= 0 && selectedIndex < gradients.size()) {
            recyclerView.scrollToPosition(selectedIndex);
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> animateCancel());
        view.findViewById(R.id.btn_accept).setOnClickListener(v -> animateAccept());
    }

    // Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedItem = getArguments().getParcelable(ARG_ITEM);
            selectedIndex = getArguments().getInt(ARG_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gradient, container, false);
        // Waits for the first layout so the centre uses real sizes, for example (360, 150) for a
        // 720 by 300 view. The listener then removes itself so the reveal runs once.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rootView.removeOnLayoutChangeListener(this);
                int cx = rootView.getWidth() / 2;
                int cy = rootView.getHeight() / 2;
                AnimationUtil.revealAnimation(rootView, cx, cy, null, true);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
