/*
 * Shows a horizontal strip of gradient colors and passes the adapter's events on to a
 * ColorCallback. When the view is created, loadColors fills the list from GradientUtil with a null
 * slot in front. setupRecycler then hands that list to a ColorAdapter5, which reports back to this
 * fragment through ColorListener. Each listener method forwards to the callback only if one was
 * set with setCallback, so earlier events are dropped.
 */
package portrait2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ColorAdapter5;

import app.ui.base.BaseCallbackFragment;

public class ColorFragment extends BaseCallbackFragment implements ColorAdapter5.ColorListener {

    public static final String KEY_IS_FRONT = "EXTRA_IS_FRONT";

    public List<ColorItem> colors = new ArrayList<>();
    public ColorCallback callback = null;
    public ColorAdapter5 adapter;

    public interface ColorCallback {
        void onColorSelected(int which, int[] colors2);
        void onClose();
        void onReady();
        void onBitmapPicked(Bitmap bitmap);
    }

    public final void loadColors() {
        // The list is replaced rather than appended to, so a view recreated on the same instance
        // gets a single null slot. The returned list must accept add(0, ...), or the next line
        // throws.
        colors = GradientUtil.getListColorGradient();
        // leading empty slot in front of the gradients
        colors.add(0, null);
    }

    public ColorFragment setCallback(ColorCallback callback) {
        this.callback = callback;
        return this;
    }

    public final void setupRecycler(View view) {
        loadColors();
        adapter = new ColorAdapter5(listener, colors);
        // Setting the adapter's listener field sends its picker and gradient events to the
        // overrides below.
        adapter.listener = this;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(listener, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_portrait_color, container, false);
    }

    @Override
    public void onDestroyView() {
        // The adapter is null if the view is destroyed before onViewCreated ran. Otherwise its
        // bitmap is released before the view goes away.
        if (adapter != null) adapter.clearBitmap();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler(view);
    }

    @Override
    public void onPickerClosed() {
        if (callback != null) callback.onClose();
    }

    @Override
    public void onGradientSelected(int which, int[] colors2, int which2) {
        // The third argument, which2, is not passed on.
        if (callback != null) callback.onColorSelected(which, colors2);
    }

    @Override
    public void onImageLoading() {
        if (callback != null) callback.onReady();
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if (callback != null) {
            // The picker is closed before the bitmap is delivered.
            callback.onClose();
            callback.onBitmapPicked(bitmap);
        }
    }
}
