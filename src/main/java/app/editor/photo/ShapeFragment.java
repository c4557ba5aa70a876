/*
 * Turns each of five button clicks into exactly one ShapeListener call; the fragment holds no
 * image state of its own. The host sets the public listener field, and clicks arriving while it is
 * null are ignored.
 */
package app.editor.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hstech.photocollagemaker.R;

import app.ui.base.BaseCallbackFragment;

/** The photo editor's transform bar: flip, rotate and crop. */
public class ShapeFragment extends BaseCallbackFragment implements View.OnClickListener {

    public interface ShapeListener {
        void flipImageHorizontal();

        void flipImageVertical();

        void rotateImageLeft();

        void rotateImageRight();

        void onCropRequested();
    }

    public ShapeListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shape_photo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All five buttons share this fragment as their click listener; onClick tells them apart
        // by view id.
        view.findViewById(R.id.btn_flip_horizontal).setOnClickListener(this);
        view.findViewById(R.id.btn_flip_vertical).setOnClickListener(this);
        view.findViewById(R.id.btn_rotate_left).setOnClickListener(this);
        view.findViewById(R.id.btn_rotate_right).setOnClickListener(this);
        view.findViewById(R.id.btn_crop).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) return;
        // Ids are compared in an if-chain rather than a switch. An id matching none of the five
        // buttons does nothing.
        int id = view.getId();
        if (id == R.id.btn_flip_horizontal) {
            listener.flipImageHorizontal();
        } else if (id == R.id.btn_flip_vertical) {
            listener.flipImageVertical();
        } else if (id == R.id.btn_rotate_left) {
            listener.rotateImageLeft();
        } else if (id == R.id.btn_rotate_right) {
            listener.rotateImageRight();
        } else if (id == R.id.btn_crop) {
            listener.onCropRequested();
        }
    }
}
