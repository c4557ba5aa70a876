/*
 * Offers a horizontal row of preset colours from the color_design_picker array, previews each tap
 * through a ColorListener, and ends with an accepted or cancelled callback. onCreate reads the
 * starting colour, and initViews looks it up in the array to choose which position to highlight
 * and scroll to. The adapter reports taps back to onColorSelected. On exit a reveal animation
 * plays, then the panel is hidden before the listener gets the result, with the changed flag
 * showing whether any colour was picked.
 */
package editor.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.util.AnimationUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseCallbackFragment;

import app.adapter.ColorAdapter;

public class ColorFragment extends BaseCallbackFragment implements ColorAdapter.OnColorClickListener {
    public static final String ARG_COLOR = "EXTRA_COLOR";
    public RecyclerView recyclerView;
    public ColorAdapter adapter;
    public View rootView;
    public int color;
    public int[] colors;
    public int selectedIndex = -1;
    public ColorListener listener = null;
    public boolean animating = false;
    /**
     * True only after a tap that reached a listener. loadColors resets it, so it covers only taps
     * made since the views were built.
     */
    public boolean changed = false;

    public static ColorFragment newInstance(int color) {
        ColorFragment fragment = new ColorFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLOR, color);
        fragment.setArguments(args);
        return fragment;
    }

    public interface ColorListener {
        void onColorPreview(int color);

        void onColorCancelled(boolean changed);

        void onColorAccepted(boolean changed, int color);
    }

    @Override
    public void onColorSelected(int color, int pos) {
        // Without a listener the tap is dropped entirely, and neither color nor changed is
        // updated.
        if (listener != null) {
            this.color = color;
            changed = true;
            listener.onColorPreview(color);
        }
    }

    @Override
    public void onNoneSelected() {

    }

    public final void loadColors() {
        changed = false;
        selectedIndex = -1;
        colors = activity.getResources().getIntArray(R.array.color_design_picker);
        // This is an exact int match against the array. The loop stops at the first hit, so a
        // duplicated colour selects its earliest position. A colour not in the array leaves -1,
        // which skips the scroll in initViews.
        for (int i = 0; i < colors.length; i++) {
            if (color == colors[i]) {
                selectedIndex = i;
                break;
            }
        }
    }

    private void notifyCancelled() {
        rootView.setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onColorCancelled(changed);
        }
    }

    private void notifyAccepted() {
        rootView.setVisibility(View.INVISIBLE);
        if (listener != null) {
            // If nothing was tapped, color is still the value from the arguments, sent together
            // with changed set to false.
            listener.onColorAccepted(changed, color);
        }
    }

    public void animateCancel() {
        if (animating) {
            return;
        }
        // Set once and not cleared in this class, so only the first accept or cancel tap starts an
        // exit.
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

    public ColorFragment setListener(ColorListener listener) {
        this.listener = listener;
        return this;
    }

    public final void initViews(View view) {
        // loadColors must run before the adapter is built, because colors and selectedIndex are
        // the adapter's inputs.
        loadColors();
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new ColorAdapter(activity, colors, selectedIndex, false);
        adapter.listener = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        if (selectedIndex >= 0 && selectedIndex < colors.length) {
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
            color = getArguments().getInt(ARG_COLOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_color, container, false);
        // The reveal waits for the first layout, when the view has a real size, then unregisters
        // itself so it plays only once.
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
