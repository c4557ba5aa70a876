/*
 * Shows a horizontal strip of gradient colors and passes each choice up to a ColorTabListener.
 * onViewCreated runs initViews, which fills the color list first and then builds ColorAdapter3 on
 * it, so the list must exist before the adapter does. Adapter callbacks arrive through the
 * OnColorSelectListener methods, and each is forwarded to the matching listener method without the
 * resource id. While no listener is set, they are ignored.
 */
package app.collage.tabs;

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

import app.adapter.ColorAdapter3;
import app.ui.base.BaseCallbackFragment;

public class ColorTabFragment extends BaseCallbackFragment implements ColorAdapter3.OnColorSelectListener {
    public RecyclerView recyclerView;
    public ColorAdapter3 colorAdapter;
    public List<ColorItem> colors = new ArrayList<>();
    /**
     * Starting selection handed to the adapter when it is built. The value -1 means nothing is
     * selected, and clearSelection puts it back to that value.
     */
    public int selectedColor = -1;
    public ColorTabListener listener = null;

    public final void loadColors() {
        colors = GradientUtil.getListColorGradient();
        // Two null entries are put at the front. A gradient list of 10 becomes 12 items, and each
        // gradient sits two positions later than in GradientUtil's list.
        colors.add(0, null);
        colors.add(0, null);
    }


    /**
     * The pager adapter in CutoutPagerFragment calls this after a template pick, so the color
     * strip stops showing a highlighted color.
     */
    public void clearSelection() {
        selectedColor = -1;
        if (colorAdapter != null) {
            colorAdapter.clearSelection();
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor, as CutoutPagerAdapter.getItem
     * does.
     */
    public ColorTabFragment setListener(ColorTabListener listener) {
        this.listener = listener;
        return this;
    }

    public final void initViews(View view) {
        loadColors();
        colorAdapter = new ColorAdapter3(activity, colors, selectedColor);
        colorAdapter.listener = this;

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(colorAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_pic_color, container, false);
    }

    @Override
    public void onDestroyView() {
        // The adapter's custom bitmap is released before the base class tears the view down. The
        // adapter object itself stays in the field.
        if (colorAdapter != null) colorAdapter.releaseCustomBitmap();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onColorSelected(int position, int[] colors, int resId) {
        if (listener != null) {
            listener.onColorsChanged(position, colors);
        }
    }

    @Override
    public void onNoneSelected(int resId) {
        // A "none" pick from the adapter reaches the listener as a reset.
        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    public void onPhotoCancelled() {
        if (listener != null) {
            listener.onPhotoCancelled();
        }
    }

    @Override
    public void onLoadStarted() {
        if (listener != null) {
            listener.onLoadStarted();
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (listener != null) {
            listener.onBitmapReady(bitmap);
        }
    }

    public interface ColorTabListener {

        void onReset();

        void onPhotoCancelled();

        void onColorsChanged(int position, int[] res);

        void onLoadStarted();

        void onBitmapReady(Bitmap bitmap);
    }
}
