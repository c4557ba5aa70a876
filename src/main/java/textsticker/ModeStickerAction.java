package textsticker;

import android.view.MotionEvent;

import com.zenbetix.htextsticker.stickerview.StickerView;

/**
 * Base for actions that switch the sticker view into a fixed mode. Subclasses only supply the mode
 * value.
 */
public abstract class ModeStickerAction implements StickerTouchListener {
    public abstract int getMode();

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // The mode is applied when the touch lifts. Down and move events do nothing.
        stickerView.applyMode(getMode());
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }
}
