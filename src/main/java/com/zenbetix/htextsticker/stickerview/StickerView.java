/*
 * Holds a list of Sticker objects drawn over the FrameLayout's children in dispatchDraw, with the
 * last list entry on top. currentSticker is the one that touch, icons and applyMode edit. The
 * icons are DrawableStickers placed at corners of its mapped bounds on every draw, and those same
 * bounds drive the icon hit test. Touch runs as a small state machine in currentMode: down picks
 * an icon or a sticker, each move rebuilds the matrix from downMatrix plus the total change since
 * down, and up reports to the single listener. Every edit goes through the sticker's matrix.
 */
package com.zenbetix.htextsticker.stickerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import textsticker.DrawableSticker;

/**
 * Layer of stickers over the editors' picture. It draws the stickers in list order, then the
 * current sticker's border and corner icons. A touch goes to an icon first, otherwise it selects
 * and drags the sticker under it; two fingers zoom and rotate the current sticker.
 */
public class StickerView extends FrameLayout {

    /**
     * Callbacks of the view. The editors implement it under three names with different method
     * sets, so every method is a no-op by default. A selection calls every select method and a
     * removal every delete method.
     */
    public interface OnStickerOperationListener {
        default void onStickerAdded(@NonNull Sticker sticker) {
        }

        default void onStickerClicked(@NonNull Sticker sticker) {
        }

        default void onStickerSelected(@NonNull Sticker sticker) {
        }

        default void onStickerTouchUp(@NonNull Sticker sticker) {
        }

        default void onStickerTouched(@NonNull Sticker sticker) {
        }

        default void onStickerMoved(@NonNull Sticker sticker) {
        }

        default void onStickerMoved(@NonNull Sticker sticker, int index) {
        }

        default void onStickerScaled(@NonNull Sticker sticker) {
        }

        default void onStickerDoubleTapped(@NonNull Sticker sticker) {
        }

        default void onStickerChanged(@NonNull Sticker sticker, int type) {
        }

        default void onStickerDragFinished(@NonNull Sticker sticker) {
        }

        default void onStickerZoomFinished(@NonNull Sticker sticker) {
        }

        default void onStickerFlipped(@NonNull Sticker sticker) {
        }

        default void onStickerFlipped(@NonNull Sticker sticker, int flip) {
        }

        default void onStickerRotationChanged(@NonNull Sticker sticker, int angle) {
        }

        default void onStickerDeleted(@NonNull Sticker sticker) {
        }

        default void onStickerDeleted(@NonNull Sticker sticker, int index) {
        }

        default void onStickerRemoved(@NonNull Sticker sticker, int index) {
        }
    }

    public interface StickerListener extends OnStickerOperationListener {
    }

    public interface StickerActionListener extends OnStickerOperationListener {
    }

    /**
     * currentMode picks what handleMove does; MODE_NONE ignores moves.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    public static final int MODE_ICON = 3;

    /**
     * Bit values, so applyMode can take them OR-ed together.
     */
    public static final int FLIP_HORIZONTALLY = 1;
    public static final int FLIP_VERTICALLY = 2;

    public final List<Sticker> stickers = new ArrayList<>();
    public final List<DrawableSticker> icons = new ArrayList<>();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stays set after the touch ends; touching empty space does not clear it, and only another
     * sticker, removal or release changes it.
     */
    public Sticker currentSticker;
    public DrawableSticker currentIcon;
    public OnStickerOperationListener onStickerOperationListener;

    public boolean showIcons = false;
    public boolean locked = false;
    public boolean touchEnabled = true;

    public int currentMode = MODE_NONE;
    /**
     * Movement under this many pixels on both axes between down and up counts as a tap.
     */
    public final int touchSlop;
    /**
     * Set at the start of a gesture: for two fingers, the distance and angle between them; for an
     * icon, from the sticker's centre to the finger.
     */
    public float downX;
    public float downY;
    public float oldDistance;
    public float oldRotation;
    public final PointF midPoint = new PointF();
    /**
     * downMatrix is the snapshot from the start of the gesture, and moveMatrix is scratch rebuilt
     * from it on every move, so rounding errors do not add up over many events.
     */
    public final Matrix downMatrix = new Matrix();
    public final Matrix moveMatrix = new Matrix();
    /**
     * bounds holds four x,y pairs of the current sticker's corners in view space; point is scratch
     * for the sticker hit test.
     */
    public final float[] bounds = new float[8];
    public final float[] point = new float[2];

    /**
     * The time and sticker of the last tap, used to detect a double tap.
     */
    public long lastClickTime;
    public Sticker lastClickedSticker;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        // The width is in raw pixels, not dp.
        borderPaint.setStrokeWidth(2f);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers appear over them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // No border or icons without a selection, with icons off or when locked.
        if (currentSticker == null || !showIcons || locked) {
            return;
        }
        // bound points are top-left, top-right, bottom-left, bottom-right as displayed
        getStickerPoints(currentSticker, bounds);
        // Given the corner order, these lines are the top, left, right and bottom edges.
        canvas.drawLine(bounds[0], bounds[1], bounds[2], bounds[3], borderPaint);
        canvas.drawLine(bounds[0], bounds[1], bounds[4], bounds[5], borderPaint);
        canvas.drawLine(bounds[2], bounds[3], bounds[6], bounds[7], borderPaint);
        canvas.drawLine(bounds[6], bounds[7], bounds[4], bounds[5], borderPaint);
        for (DrawableSticker icon : icons) {
            int corner = icon.getPosition();
            // An icon's position picks one of the four corners. Example: position 3 reads
            // bounds[6] and bounds[7], the bottom-right corner.
            placeIcon(icon, bounds[corner * 2], bounds[corner * 2 + 1]);
            icon.drawOverlay(canvas, iconPaint);
        }
    }

    public void getStickerPoints(Sticker sticker, float[] dst) {
        // The sticker's own box points are mapped through its current matrix into view
        // coordinates.
        sticker.fillBoundPoints(dst);
        sticker.getMatrix().mapPoints(dst);
    }

    /**
     * The icon is drawn in a square of twice its icon size centred on (x, y); the centre is kept
     * in its offsets.
     */
    public void placeIcon(DrawableSticker icon, float x, float y) {
        // Example: an icon size of 30 gives a 60-pixel square, scaled from the icon's own width
        // and height and shifted by 30 up and left so (x, y) is its centre.
        float size = icon.getIconSize() * 2;
        icon.setOffsetX(x);
        icon.setOffsetY(y);
        icon.getMatrix().reset();
        icon.getMatrix().postScale(size / icon.getWidth(), size / icon.getHeight());
        icon.getMatrix().postTranslate(x - icon.getIconSize(), y - icon.getIconSize());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Locked or disabled, the FrameLayout's default handling runs and no sticker moves.
        if (locked || !touchEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Refusing the down means this view receives no more events of that gesture.
                if (!onTouchDown(event)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only when the second finger lands on the current sticker; otherwise
                // the mode stays as it was and the first finger keeps dragging.
                if (currentSticker != null && event.getPointerCount() > 1
                        && currentSticker.contains(event.getX(1), event.getY(1))) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    // The midpoint is fixed at the start, so the whole pinch scales and rotates
                    // about that point.
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(currentSticker.getMatrix());
                    currentMode = MODE_ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch and reports it; the mode becomes NONE, so
                // the finger still down does not drag until a new gesture.
                if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && currentSticker != null
                        && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(currentSticker);
                    onStickerOperationListener.onStickerScaled(currentSticker);
                    // The rotation is sent rounded to a whole number.
                    onStickerOperationListener.onStickerRotationChanged(currentSticker,
                            Math.round(currentSticker.getRotation()));
                }
                currentMode = MODE_NONE;
                break;
        }
        // Once the down is accepted, every later event of the gesture is consumed.
        return true;
    }

    /**
     * An icon of the current sticker is hit first, then the topmost sticker under the finger.
     * Returns false when neither is hit, so the views below get the touch.
     */
    public boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // Icons win over stickers, even when another sticker lies under the finger.
        currentIcon = findIcon();
        if (currentIcon != null) {
            currentMode = MODE_ICON;
            // Distance and angle are taken from the sticker's centre to the finger, the baseline
            // zoomAndRotateCurrentSticker measures against.
            midPoint.set(currentSticker.getCurrentCenter());
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
            downMatrix.set(currentSticker.getMatrix());
            // Down, move and up are then forwarded to the icon for the whole gesture.
            currentIcon.onActionDown(this, event);
            invalidate();
            return true;
        }
        Sticker sticker = findSticker();
        if (sticker == null) {
            currentMode = MODE_NONE;
            return false;
        }
        // The selection changes on touch down, and the listener hears about it before any
        // movement.
        currentSticker = sticker;
        currentMode = MODE_DRAG;
        downMatrix.set(sticker.getMatrix());
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerTouched(sticker);
        }
        invalidate();
        return true;
    }

    public void handleMove(MotionEvent event) {
        switch (currentMode) {
            case MODE_DRAG:
                if (currentSticker != null) {
                    // The new matrix is the start matrix plus the total offset since down, not a
                    // step from the last event.
                    moveMatrix.set(downMatrix);
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    currentSticker.setMatrix(moveMatrix);
                }
                break;
            case MODE_ZOOM_WITH_TWO_FINGER:
                if (currentSticker != null && event.getPointerCount() > 1) {
                    float newDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float newRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    moveMatrix.set(downMatrix);
                    // Example: fingers that start 100 apart and are now 150 apart scale by 1.5; an
                    // angle going from 0 to 30 degrees rotates by 30, both about midPoint.
                    moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance,
                            midPoint.x, midPoint.y);
                    moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
                    currentSticker.setMatrix(moveMatrix);
                }
                break;
            case MODE_ICON:
                if (currentIcon != null) {
                    currentIcon.onActionMove(this, event);
                }
                break;
        }
    }

    public void onTouchUp(MotionEvent event) {
        if (currentMode == MODE_ICON && currentIcon != null) {
            currentIcon.onActionUp(this, event);
        } else if (currentMode == MODE_DRAG && currentSticker != null) {
            Sticker sticker = currentSticker;
            // The up position is compared with the down position, so a drag that comes back to
            // where it began also counts as a tap.
            boolean tap = Math.abs(event.getX() - downX) < touchSlop
                    && Math.abs(event.getY() - downY) < touchSlop;
            if (onStickerOperationListener != null) {
                if (!tap) {
                    onStickerOperationListener.onStickerDragFinished(sticker);
                }
                // Taps and drags alike report the selection callbacks.
                notifySelected(sticker);
                // A double tap is a second tap on the same sticker within the system timeout; the
                // first tap only records itself below.
                if (tap && sticker == lastClickedSticker
                        && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    onStickerOperationListener.onStickerDoubleTapped(sticker);
                }
            }
            if (tap) {
                lastClickedSticker = sticker;
                lastClickTime = event.getEventTime();
            }
        }
        // Every up ends the gesture, whatever the mode was.
        currentMode = MODE_NONE;
        currentIcon = null;
        invalidate();
    }

    public void notifySelected(Sticker sticker) {
        // Has no null check of its own, so callers check the listener first.
        onStickerOperationListener.onStickerClicked(sticker);
        onStickerOperationListener.onStickerSelected(sticker);
        onStickerOperationListener.onStickerTouchUp(sticker);
    }

    public DrawableSticker findIcon() {
        // No icon can be hit while icons are hidden or after the current sticker has left the
        // list.
        if (currentSticker == null || !showIcons || !stickers.contains(currentSticker)) {
            return null;
        }
        getStickerPoints(currentSticker, bounds);
        for (DrawableSticker icon : icons) {
            int corner = icon.getPosition();
            // The hit area is a circle around the corner point with the icon size plus its padding
            // as radius.
            float radius = icon.getIconSize() + icon.getIconPadding();
            if (distance(bounds[corner * 2], bounds[corner * 2 + 1], downX, downY) <= radius) {
                return icon;
            }
        }
        return null;
    }

    public Sticker findSticker() {
        point[0] = downX;
        point[1] = downY;
        // Walks from the end of the list, so the topmost sticker under the finger wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).containsPoint(point)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    public float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    public float rotation(float x1, float y1, float x2, float y2) {
        // Degrees from atan2, in the range -180 to 180. A jump of 360 across that boundary gives
        // the same result once passed to postRotate.
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    /**
     * The resize icon's drag: scales and rotates the current sticker about its centre so the
     * corner follows the finger.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        // Example: a finger that moves from 100 to 200 away from the centre doubles the sticker;
        // the change in angle turns it so the dragged corner stays under the finger.
        float newDistance = distance(midPoint.x, midPoint.y, event.getX(), event.getY());
        float newRotation = rotation(midPoint.x, midPoint.y, event.getX(), event.getY());
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midPoint.x, midPoint.y);
        moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
        currentSticker.setMatrix(moveMatrix);
        invalidate();
    }

    /**
     * The edit icon's action: redraws the current sticker before the icon's listener edits it.
     */
    public void handleCurrentSticker() {
        invalidate();
    }

    /**
     * Flips the current sticker about its centre: 1 horizontally, 2 vertically, 3 both.
     */
    public void applyMode(int mode) {
        Sticker sticker = currentSticker;
        if (sticker == null) {
            return;
        }
        // preScale applies the mirror in the sticker's own space about its local centre, before
        // the existing transform, so the sticker flips in place without moving.
        PointF center = sticker.getLocalCenter();
        if ((mode & FLIP_HORIZONTALLY) != 0) {
            sticker.getMatrix().preScale(-1f, 1f, center.x, center.y);
            sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
        }
        if ((mode & FLIP_VERTICALLY) != 0) {
            sticker.getMatrix().preScale(1f, -1f, center.x, center.y);
            sticker.setFlippedVertically(!sticker.isFlippedVertically());
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(sticker);
            // Both flip callbacks fire, and the second gets the mode as passed.
            onStickerOperationListener.onStickerFlipped(sticker, mode);
        }
        invalidate();
    }

    /**
     * Keeps the sticker's own scale and rotation and moves its box to the centre of the view.
     */
    public void addSticker(@NonNull Sticker sticker) {
        // The translation is added to the existing matrix. Example: a 1080x1920 view and a 200x100
        // sticker with an identity matrix give a shift of (440, 910).
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        // A new sticker becomes the current one at once.
        currentSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void centerSticker(@NonNull Sticker sticker) {
        scaleSticker(sticker, 1f);
    }

    /**
     * Resets the sticker's transform to the given scale, centred in the view.
     */
    public void scaleSticker(@NonNull Sticker sticker, float scale) {
        // The reset also drops any earlier rotation, flip or move, so the flip flags are cleared
        // below to match.
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        // Example: scale 2, a 100x50 sticker and a 1000x1000 view give a shift of (400, 450).
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
        sticker.setFlippedHorizontally(false);
        sticker.setFlippedVertically(false);
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public int getCurrentStickerPosition() {
        // Returns -1 when there is no current sticker or it is not in the list.
        return stickers.indexOf(currentSticker);
    }

    public List<Sticker> getStickersList() {
        // The live list is returned, so changes to it change what is drawn and hit-tested.
        return stickers;
    }

    /**
     * Moves the sticker at from to the index to in the drawing order; the last one is on top.
     */
    public void moveSticker(int from, int to) {
        // Indexes out of range are ignored. Example: moving 0 to 2 in A, B, C gives B, C, A with A
        // on top.
        if (from < 0 || from >= stickers.size() || to < 0 || to >= stickers.size()) {
            return;
        }
        Sticker sticker = stickers.remove(from);
        stickers.add(to, sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerMoved(sticker, to);
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        Sticker sticker = currentSticker;
        int index = stickers.indexOf(sticker);
        // Does nothing when there is no current sticker or it is no longer in the list.
        if (index < 0) {
            return;
        }
        stickers.remove(index);
        currentSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
            onStickerOperationListener.onStickerDeleted(sticker, index);
            onStickerOperationListener.onStickerRemoved(sticker, index);
        }
        invalidate();
    }

    /**
     * Shows or hides the current sticker's border and icons.
     */
    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public void setIcons(@NonNull List<DrawableSticker> icons) {
        this.icons.clear();
        // The elements are copied into this view's own list, so later changes to the caller's list
        // have no effect.
        this.icons.addAll(icons);
        invalidate();
    }

    /**
     * A locked view draws no border or icons and lets touches through to the views below.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    /**
     * Each sticker is released and the list is cleared without any listener callback.
     */
    public void release() {
        for (Sticker sticker : stickers) {
            sticker.release();
        }
        stickers.clear();
        currentSticker = null;
    }
}
