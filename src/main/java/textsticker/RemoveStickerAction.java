package textsticker;

import android.view.MotionEvent;

import com.zenbetix.htextsticker.stickerview.StickerView;

/**
 * Removes the current sticker on a move event. Down and up events do nothing.
 */
public class RemoveStickerAction implements StickerTouchListener {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
