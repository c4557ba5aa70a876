package textsticker;

import android.view.MotionEvent;

import com.zenbetix.htextsticker.stickerview.StickerView;

/**
 * Removes the current sticker on an up event. Down and move events do nothing.
 */
public class RemoveStickerAction implements StickerTouchListener {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }
}
