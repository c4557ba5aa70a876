/*
 * Provides the controls on the cutout screen's first pager page: a brush-size seek bar and an
 * erase/restore toggle, with each change reported through SizeListener. The initial size, offset
 * and restore state come from the argument Bundle in onCreate. initViews then pushes the size into
 * the seek bar and paints the toggle to match the restore flag.
 */
package app.collage.tabs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.hstech.photocollagemaker.R;

import app.ui.base.BaseCallbackFragment;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

public class SizeOffsetFragment extends BaseCallbackFragment implements View.OnClickListener {
    public static final String SIZE_KEY = "KEY_SIZE";
    public static final String OFFSET_KEY = "KEY_OFFSET";
    public static final String RESTORE_KEY = "KEY_RESTORE";

    public int size;
    public int offset;
    public boolean restore = false;
    public ImageView removeView;
    public ImageView restoreView;

    public interface SizeListener {
        void onBrushSizeChanged(int size);
        void onBlurSizeChanged(int size);

        void onRestoreChanged(boolean restore);
    }

    public SizeListener listener = null;
    public SeekBar seekBarSize;
    public SeekBar seekBarOffset;

    /**
     * The values travel as arguments so they survive recreation and are read back in onCreate.
     */
    public static SizeOffsetFragment newInstance(int size, int offset, boolean restore) {
        SizeOffsetFragment fragment = new SizeOffsetFragment();
        Bundle args = new Bundle();
        args.putInt(SIZE_KEY, size);
        args.putInt(OFFSET_KEY, offset);
        args.putBoolean(RESTORE_KEY, restore);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Flips the flag, notifies the listener (the cutout adapter maps true to restore drawing),
     * then repaints the toggle.
     */
    public final void toggleRestore() {
        restore = !restore;
        if (listener != null) {
            listener.onRestoreChanged(restore);
        }
        updateRemoveIcon();
    }

    public SizeOffsetFragment setListener(SizeListener listener) {
        this.listener = listener;
        return this;
    }

    public final void initViews(View view) {
        seekBarSize = view.findViewById(R.id.seek_bar_size);
        removeView = view.findViewById(R.id.img_remove);
        restoreView = view.findViewById(R.id.img_restore);

        removeView.setOnClickListener(this);
        restoreView.setOnClickListener(this);

        // Set before the change listener is attached, so the starting value is not reported back
        // as a change.
        seekBarSize.setProgress(size);

        seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Reported on every progress change, whether or not it came from the user.
                    listener.onBrushSizeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        updateRemoveIcon();
    }

    public final void updateRemoveIcon() {
        // The restore state shows the normal background; the erase state shows the pressed one.
        removeView.setBackgroundResource(restore ? R.drawable.bg_remove_normal : R.drawable.bg_remove_press);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the remove view's id is handled here, and it flips between erase and restore.
        int id = v.getId();
        if (id == R.id.img_remove) {
            toggleRestore();
        }
    }


    @Override
    public void onCreate(@androidx.annotation.Nullable @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            size = getArguments().getInt(SIZE_KEY);
            offset = getArguments().getInt(OFFSET_KEY);
            restore = getArguments().getBoolean(RESTORE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ai, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
