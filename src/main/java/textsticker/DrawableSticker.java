/*
 * A drawable sticker that is also a touch listener: each down, move and up event is handed to an
 * optional delegate action, so one object can be drawn and carry behaviour. It stores an icon
 * size, padding, corner position and x and y offsets for code that lays it out; none of these
 * change how it is drawn here. drawOverlay draws through the sticker's own matrix.
 */
package textsticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.zenbetix.htextsticker.stickerview.StickerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DrawableSticker extends BaseDrawableSticker implements StickerTouchListener {

    public static final float DEFAULT_ICON_PADDING = 10;
    public static final float DEFAULT_ICON_SIZE = 30;
    /**
     * Corner positions 0 to 3; PositionFlag is kept only in source and lists no values, so any int
     * is accepted.
     */
    public static final int POSITION_TOP_LEFT = 0;
    public static final int POSITION_TOP_RIGHT = 1;
    public static final int POSITION_BOTTOM_LEFT = 2;
    public static final int POSITION_BOTTOM_RIGHT = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PositionFlag {}

    /**
     * With no delegate, all three touch events do nothing.
     */
    public StickerTouchListener actionListener;

    /**
     * Size and padding start at 30 and 10, the offsets at 0.
     */
    public float iconPadding = DEFAULT_ICON_PADDING;
    public float iconSize = DEFAULT_ICON_SIZE;

    public int position;

    public float offsetX;
    public float offsetY;

    public DrawableSticker(Drawable drawable, @PositionFlag int position) {
        super(drawable);
        this.position = position;
    }

    public void setActionListener(StickerTouchListener action) {
        actionListener = action;
    }

    public void setIconPadding(float padding) {
        this.iconPadding = padding;
    }

    public void setIconSize(float size) {
        this.iconSize = size;
    }

    public void setPosition(@PositionFlag int pos) {
        this.position = pos;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (actionListener != null) {
            actionListener.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (actionListener != null) {
            actionListener.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (actionListener != null) {
            actionListener.onActionUp(stickerView, event);
        }
    }

    public void drawOverlay(Canvas canvas, Paint paint) {
        // The paint is ignored; the inherited draw saves the canvas, applies this sticker's
        // matrix, and restores.
        super.draw(canvas);
    }

    public StickerTouchListener getActionListener() {
        return actionListener;
    }

    public float getIconPadding() {
        return iconPadding;
    }

    public float getIconSize() {
        return iconSize;
    }

    public @PositionFlag int getPosition() {
        return position;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
