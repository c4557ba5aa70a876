/*
 * Has empty down and move handlers, so only the end of a touch sequence triggers it; setListener
 * returns this, so the action can be built and wired in one expression.
 */
package textsticker;

import android.view.MotionEvent;

import com.zenbetix.htextsticker.stickerview.StickerView;

/**
 * Runs the view's current-sticker handling when the touch lifts, then notifies an optional listener.
 */
public class CallbackStickerAction implements StickerTouchListener {

    public interface OnActionListener {

        void onAction(StickerView view);
    }

    /**
     * A null listener means the up event only runs the view's handling.
     */
    public OnActionListener listener = null;

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // The view handles its sticker before the listener runs, so the listener sees the view
        // after that change.
        stickerView.handleCurrentSticker();
        if (listener != null) {
            listener.onAction(stickerView);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    public CallbackStickerAction setListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }
}
