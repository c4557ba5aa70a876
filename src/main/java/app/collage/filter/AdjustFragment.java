/*
 * Lets the user edit six image adjustments (brightness, contrast, saturation, vignette, sharpen,
 * temperature) with one 0..100 slider and a horizontal list that picks which adjustment the slider
 * controls. The values start from an EditorItem or CollageItem and live in this fragment's float
 * fields. computeProgress turns the selected value into a slider position. applyProgress turns the
 * position back into a value when a drag ends, then passes all six values to the AdjustListener.
 * The views have to exist before refreshFromCollage or updateResetAlpha runs, because both use
 * them without null checks.
 */
package app.collage.filter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.AdjustItem;
import com.zenbetix.photocollagemaker.bean.CollageItem;
import com.zenbetix.photocollagemaker.bean.EditorItem;
import com.hstech.photocollagemaker.R;

import app.ui.base.BaseCallbackFragment;

import java.util.ArrayList;

/**
 * Reads `listener` from BaseCallbackFragment and passes it wherever a Context is needed, so the
 * fragment has to be attached before its views are built.
 */
public class AdjustFragment extends BaseCallbackFragment {

    /**
     * Picks which of the six value fields the slider reads and writes, and has to stay in step
     * with selectedIndex.
     */
    public AdjustType      currentType = AdjustType.BRIGHTNESS;
    /**
     * Starting values. On the slider they sit at brightness 50, contrast 31, saturation 33,
     * vignette 100, sharpen 9 and temp 50.
     */
    public float brightness = 0f;
    public float contrast   = 1f;
    public float saturation = 1f;
    public float vignette   = 0.6f;
    public float sharpen    = 0;
    public float temp       = 0;
    /**
     * Index into items of the highlighted row. The row order matches the AdjustType order, so
     * index 3 means VIGNETTE.
     */
    public int selectedIndex = 0;
    public RecyclerView recyclerView;
    public ArrayList<AdjustItem> items = new ArrayList<>();
    public AdjustAdapter adapter;
    public ImageView resetButton;
    public AdjustListener adjustListener = null;
    public SeekBar seekBar;
    public TextView progressText;

    /**
     * Copies the item's current values in before the fragment is attached; views are only built
     * later in onViewCreated.
     */
    public static AdjustFragment createFromEditor(EditorItem item) {
        AdjustFragment fragmentT = new AdjustFragment();
        fragmentT.loadFromEditor(item);
        return fragmentT;
    }

    public static AdjustFragment createFromCollage(CollageItem item) {
        AdjustFragment f = new AdjustFragment();
        f.loadFromCollage(item);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_adjust, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Copies only the six values; the selected type and the views stay as they are.
     */
    public final void loadFromEditor(EditorItem item) {
        brightness = item.getCurBrightness();
        contrast = item.getCurContrast();
        saturation = item.getCurSaturation();
        vignette = item.getCurVignette();
        sharpen = item.getCurSharpen();
        temp = item.getCurTemp();
    }

    public final void loadFromCollage(CollageItem item) {
        brightness = item.getCurBrightness();
        contrast = item.getCurContrast();
        saturation = item.getCurSaturation();
        vignette = item.getCurVignette();
        sharpen = item.getCurSharpen();
        temp = item.getCurTemp();
    }

    /**
     * Replaces the list with six rows in the same order as AdjustType, and the click handler
     * depends on that order. getString needs the fragment to be attached.
     */
    public final void createDefaultItems() {
        items = new ArrayList<>();
        items.add(new AdjustItem(R.drawable.ic_brightness, getString(R.string.brightness)));
        items.add(new AdjustItem(R.drawable.ic_contrast, getString(R.string.contrast)));
        items.add(new AdjustItem(R.drawable.ic_saturation, getString(R.string.saturation)));
        items.add(new AdjustItem(R.drawable.ic_vignette, getString(R.string.vignette)));
        items.add(new AdjustItem(R.drawable.ic_sharpen, getString(R.string.sharpen)));
        items.add(new AdjustItem(R.drawable.ic_temp, getString(R.string.temp)));
    }

    /**
     * Builds the list, resets the selection to BRIGHTNESS, and puts the slider at the position for
     * the stored brightness.
     */
    @SuppressLint("SetTextI18n")
    public final void initViews(View view) {
        createDefaultItems();
        seekBar = view.findViewById(R.id.seek_bar);
        progressText = view.findViewById(R.id.tv_progress);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new AdjustAdapter();
        // Sets a horizontal list with `listener` used as the Context.
        recyclerView.setLayoutManager(new LinearLayoutManager(listener, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        selectedIndex = 0;
        currentType = AdjustType.BRIGHTNESS;
        int progress = computeProgress();
        seekBar.setProgress(progress);
        progressText.setText(progress + "");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only updates the number while dragging; the values don't change until the drag ends.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressText != null)
                    progressText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            // Applies the value once per gesture, so the listener sees one change per drag rather
            // than one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyProgress(seekBar.getProgress());
            }
        });
        resetButton = view.findViewById(R.id.img_reset);
        resetButton.setOnClickListener(v -> resetAll());
        // Dims the reset button right away if every value already equals its default.
        updateResetAlpha();
    }

    /**
     * Resyncs the values and the slider from a collage item. It doesn't call the listener or
     * update the reset button's alpha.
     */
    public void refreshFromCollage(CollageItem item) {
        loadFromCollage(item);
        int progress = computeProgress();
        seekBar.setProgress(progress);
        progressText.setText(progress + "");
    }

    /**
     * Puts all six values back to EditorItem's defaults and moves the slider to the default for
     * the current type.
     */
    @SuppressLint("SetTextI18n")
    public final void resetAll() {
        // Compares exact floats. If every value already matches its default, it returns here, so
        // the listener isn't called for a reset that changes nothing.
        if (brightness == EditorItem.DEFAULT_BRIGHTNESS
                && contrast   == EditorItem.DEFAULT_CONTRAST
                && saturation == EditorItem.DEFAULT_SATURATION
                && vignette   == EditorItem.DEFAULT_VIGNETTE
                && sharpen    == EditorItem.DEFAULT_SHARPEN
                && temp       == EditorItem.DEFAULT_TEMP) {
            return;
        }
        brightness = EditorItem.DEFAULT_BRIGHTNESS;
        contrast   = EditorItem.DEFAULT_CONTRAST;
        saturation = EditorItem.DEFAULT_SATURATION;
        vignette   = EditorItem.DEFAULT_VIGNETTE;
        sharpen    = EditorItem.DEFAULT_SHARPEN;
        temp       = EditorItem.DEFAULT_TEMP;
        int progress = computeProgress();
        // These null checks let a reset run before the views are built.
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
        if (progressText != null) {
            progressText.setText(progress + "");
        }
        if (adjustListener != null) {
            adjustListener.onAdjustChanged(brightness, contrast, saturation, vignette, sharpen, temp);
        }
        updateResetAlpha();
    }

    /**
     * The button is fully opaque only when at least one value differs from its default, and dimmed
     * to 0.3 otherwise. Exact float equality is used, so a value that has made a round trip
     * through the slider may not count as default.
     */
    public final void updateResetAlpha() {
        boolean isDefault = brightness == EditorItem.DEFAULT_BRIGHTNESS
                && contrast  == EditorItem.DEFAULT_CONTRAST
                && saturation== EditorItem.DEFAULT_SATURATION
                && vignette  == EditorItem.DEFAULT_VIGNETTE
                && sharpen   == EditorItem.DEFAULT_SHARPEN
                && temp      == EditorItem.DEFAULT_TEMP;

        resetButton.setAlpha(isDefault ? 0.3f : 1f);
    }

    /**
     * Returns this so it can be chained onto createFromEditor or createFromCollage.
     */
    public AdjustFragment setListener(AdjustListener listener) {
        adjustListener = listener;
        return this;
    }

    public enum AdjustType {
        BRIGHTNESS, CONTRAST, SATURATION, VIGNETTE, SHARPEN, TEMP;

        /**
         * Gives a new array on each call, in declaration order.
         */
        public static AdjustType[] allTypes() {
            return new AdjustType[]{BRIGHTNESS, CONTRAST, SATURATION, VIGNETTE, SHARPEN, TEMP};
        }
    }

    // Maps a 0..100 slider position onto the range [minValue, maxValue].
    public final float mapRange(float progress, float minValue, float maxValue) {
        float percent = progress / 100f;
        return minValue + (maxValue - minValue) * percent;
    }

    /**
     * Uses the range for currentType: brightness and temp -1..1, contrast 0.1..3, saturation 0..3,
     * vignette 0..0.6 and sharpen -1..10. progressToValue and computeProgress have to list the
     * same ranges, or the slider won't reproduce the stored value.
     */
    public final float progressToValue(int progress) {
        switch (currentType) {
            case BRIGHTNESS:
                return mapRange(progress, -1f, 1f);
            case CONTRAST:
                return mapRange(progress, 0.1f, 3f);
            case SATURATION:
                return mapRange(progress, 0f, 3f);
            case VIGNETTE:
                return mapRange(progress, 0f, 0.6f);
            case SHARPEN:
                return mapRange(progress, -1f, 10f);
            case TEMP:
                return mapRange(progress, -1f, 1f);
        }
        return 0f;
    }

    // Inverse of mapRange: converts a value back to a 0..100 slider position.
    public final float normalize(float value, float minValue, float maxValue) {
        return ((value - minValue) / (maxValue - minValue)) * 100f;
    }

    /**
     * Rebuilds the list when it is null or empty, which needs an attached fragment. It then
     * normalizes the value for the current type.
     */
    public final int computeProgress() {
        if (items == null || items.size() == 0) {
            createDefaultItems();
        }
        float percent;
        switch (currentType) {
            case BRIGHTNESS:
                percent = normalize(this.brightness, -1f, 1f);
                break;
            case CONTRAST:
                percent = normalize(this.contrast, 0.1f, 3f);
                break;
            case SATURATION:
                percent = normalize(this.saturation, 0f, 3f);
                break;
            case VIGNETTE:
                percent = normalize(this.vignette, 0f, 0.6f);
                break;
            case SHARPEN:
                percent = normalize(this.sharpen, -1f, 10f);
                break;
            case TEMP:
                percent = normalize(this.temp, -1f, 1f);
                break;
            default:
                return 0;
        }
        // The cast truncates toward zero, so a round trip can change the value: contrast 1 becomes
        // 31, which maps back to 0.1 + 2.9 * 0.31 = 0.999.
        return (int) percent;
    }

    @SuppressLint("SetTextI18n")
    public final void applyProgress(int progress) {
        switch (currentType) {
            case BRIGHTNESS:
                brightness = progressToValue(progress);
                break;
            case CONTRAST:
                contrast = progressToValue(progress);
                break;
            case SATURATION:
                saturation = progressToValue(progress);
                break;
            case VIGNETTE:
                vignette = progressToValue(progress);
                break;
            case SHARPEN:
                sharpen = progressToValue(progress);
                break;
            case TEMP:
                temp = progressToValue(progress);
                break;
        }
        if (adjustListener != null) {
            adjustListener.onAdjustChanged(
                    brightness,
                    contrast,
                    saturation,
                    vignette,
                    sharpen,
                    temp
            );
        }
        updateResetAlpha();
    }

    /**
     * Reads items and selectedIndex straight from the fragment, so changes to them show up only
     * after a notify call.
     */
    public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustViewHolder> {

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull AdjustViewHolder holder, int position) {
            // Uses `position` straight from the binder; it has to be a valid index into items.
            AdjustItem item = items.get(position);
            if (item == null) return;
            holder.iconView.setImageResource(item.icon);
            holder.nameView.setText(item.name + "");
            // The selected row gets a full-opacity icon and white text, and the other rows a
            // half-opacity icon and white_50 text.
            holder.iconView.setAlpha(position == selectedIndex ? 1f : 0.5f);
            holder.nameView.setTextColor(ContextCompat.getColor(listener, selectedIndex == position ? R.color.white : R.color.white_50));
        }

        @NonNull
        @Override
        public AdjustViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            return new AdjustViewHolder(inflater.inflate(R.layout.adjust_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class AdjustViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView iconView;
            public TextView nameView;
            public AdjustViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.img_adjust);
                nameView = itemView.findViewById(R.id.tv_name);
                itemView.setOnClickListener(this);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 when the holder is no longer bound, so such taps
                // are ignored.
                int position = getAdapterPosition();
                if (position < 0) return;
                // A tap on the row that is already selected does nothing.
                if (position == selectedIndex) return;
                int last = selectedIndex;
                selectedIndex = position;
                // Both the new row and the old row are rebound so the highlight moves.
                AdjustAdapter.this.notifyItemChanged(position);
                AdjustAdapter.this.notifyItemChanged(last);
                // Maps the row index to a type by position, which depends on the order set in
                // createDefaultItems.
                switch (position) {
                    case 0:
                        currentType = AdjustType.BRIGHTNESS;
                        break;
                    case 1:
                        currentType = AdjustType.CONTRAST;
                        break;
                    case 2:
                        currentType = AdjustType.SATURATION;
                        break;
                    case 3:
                        currentType = AdjustType.VIGNETTE;
                        break;
                    case 4:
                        currentType = AdjustType.SHARPEN;
                        break;
                    case 5:
                        currentType = AdjustType.TEMP;
                        break;
                }
                // Moves the slider to the stored value of the newly chosen type without changing
                // any value or calling the listener.
                int progress = computeProgress();
                if (seekBar != null) {
                    seekBar.setProgress(progress);
                }
                if (progressText != null) {
                    progressText.setText(progress + "");
                }
            }

        }
    }

    /**
     * The parameter order is brightness, contrast, saturation, vignette, sharpen, temp, the same
     * as in the calls in this class.
     */
    public interface AdjustListener {
        void onAdjustChanged(
                float brightness,
                float contrast,
                float saturation,
                float vignettes,
                float sharpen,
                float temp
        );
    }
}
