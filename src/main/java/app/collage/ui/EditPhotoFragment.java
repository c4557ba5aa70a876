/*
 * Shows the per-photo edit toolbar of a collage and turns each button press into one call on an
 * EditActionListener, passing the index of the photo being edited. The index, the photo count and
 * the template flag arrive through newInstance arguments. They are read in onCreate and used when
 * setupButtons runs from onViewCreated. setPosition can later point the same toolbar at another
 * photo without recreating it, but the delete button's visibility is decided once at view creation
 * and is not recomputed then.
 */
package app.collage.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseCallbackFragment;

public class EditPhotoFragment extends BaseCallbackFragment implements View.OnClickListener {

    public static final String ARG_POS = "EXTRA_POS";
    public static final String ARG_IMG_CNT = "EXTRA_IMG_CNT";
    public static final String ARG_FROM_TEMPLATE = "EXTRA_FROM_TEMPLATE";

    /**
     * Index of the target photo, sent with every callback; it stays 0 when no arguments are set.
     */
    private int position;
    private boolean fromTemplate;
    private int imageCount;

    private EditActionListener listener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POS);
            imageCount = getArguments().getInt(ARG_IMG_CNT);
            fromTemplate = getArguments().getBoolean(ARG_FROM_TEMPLATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_photo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupButtons(view);
    }

    /**
     * Values go through the arguments bundle so they survive fragment recreation and are read back
     * in onCreate.
     */
    public static EditPhotoFragment newInstance(int position, int imageCount, boolean fromTemplate) {
        Bundle args = new Bundle();
        EditPhotoFragment fragment = new EditPhotoFragment();
        args.putInt(ARG_POS, position);
        args.putInt(ARG_IMG_CNT, imageCount);
        args.putBoolean(ARG_FROM_TEMPLATE, fromTemplate);
        fragment.setArguments(args);
        return fragment;
    }

    public EditPhotoFragment setListener(EditActionListener listener) {
        this.listener = listener;
        return this;
    }

    public final void setupButtons(View view) {
        view.findViewById(R.id.btn_crop).setOnClickListener(this);
        view.findViewById(R.id.btn_flip_vertical).setOnClickListener(this);
        view.findViewById(R.id.btn_flip_horizontal).setOnClickListener(this);
        view.findViewById(R.id.btn_replace).setOnClickListener(this);
        view.findViewById(R.id.btn_zoom_in).setOnClickListener(this);
        view.findViewById(R.id.btn_zoom_out).setOnClickListener(this);
        view.findViewById(R.id.btn_move_left).setOnClickListener(this);
        view.findViewById(R.id.btn_move_right).setOnClickListener(this);
        view.findViewById(R.id.btn_move_up).setOnClickListener(this);
        view.findViewById(R.id.btn_move_down).setOnClickListener(this);

        // Kept in a variable because, unlike the other buttons, its visibility depends on the
        // arguments.
        View btnDelete = view.findViewById(R.id.btn_delete);

        view.findViewById(R.id.btn_rotate).setOnClickListener(this);
        view.findViewById(R.id.btn_filter).setOnClickListener(this);

        // Deleting is only offered outside templates and when more than one image is present
        if (fromTemplate) {
            btnDelete.setVisibility(View.GONE);
        } else {
            // Example: fromTemplate false with imageCount 3 gives VISIBLE; imageCount 1 or 0 gives
            // GONE.
            if (imageCount > 1) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
            }
        }

        // The click listener is attached even when the button is hidden; a GONE view takes no
        // taps, so onDelete only fires while it is shown.
        btnDelete.setOnClickListener(this);
    }

    /**
     * Changes only the index used by later clicks; the button layout set in setupButtons is left
     * as it was.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // With no listener set, all taps are ignored.
        if (listener == null)
            return;

        // Each case forwards the current position to exactly one listener method; ids not listed
        // do nothing.
        switch (v.getId()) {
            case R.id.btn_crop:
                listener.onCrop(position);
                break;

            case R.id.btn_delete:
                listener.onDelete(position);
                break;

            case R.id.btn_filter:
                listener.onFilter(position);
                break;

            case R.id.btn_flip_horizontal:
                listener.onFlipHorizontal(position);
                break;

            case R.id.btn_flip_vertical:
                listener.onFlipVertical(position);
                break;

            case R.id.btn_move_down:
                listener.onMoveDown(position);
                break;

            case R.id.btn_move_left:
                listener.onMoveLeft(position);
                break;

            case R.id.btn_move_right:
                listener.onMoveRight(position);
                break;

            case R.id.btn_move_up:
                listener.onMoveUp(position);
                break;

            case R.id.btn_replace:
                listener.onReplace(position);
                break;

            case R.id.btn_rotate:
                listener.onRotate(position);
                break;

            case R.id.btn_zoom_in:
                listener.onZoomIn(position);
                break;

            case R.id.btn_zoom_out:
                listener.onZoomOut(position);
                break;
        }
    }

    /**
     * Receives one callback per toolbar button, each carrying the index the fragment currently
     * targets.
     */
    public interface EditActionListener {
        void onCrop(int position);

        void onDelete(int position);

        void onFilter(int position);

        void onFlipHorizontal(int position);

        void onFlipVertical(int position);

        void onMoveDown(int position);

        void onMoveLeft(int position);

        void onMoveRight(int position);

        void onMoveUp(int position);

        void onReplace(int position);

        void onRotate(int position);

        void onZoomIn(int position);

        void onZoomOut(int position);
    }
}
