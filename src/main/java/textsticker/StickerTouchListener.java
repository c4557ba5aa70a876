/*
 * A contract for objects that react to one touch sequence on a StickerView. The shown
 * implementations act only in onActionUp, except DrawableSticker, which forwards all three events.
 */
package textsticker;

import android.view.MotionEvent;

import com.zenbetix.htextsticker.stickerview.StickerView;

public interface StickerTouchListener {
    void onActionDown(StickerView stickerView, MotionEvent event);
    void onActionMove(StickerView stickerView, MotionEvent event);
    void onActionUp(StickerView stickerView, MotionEvent event);
}
