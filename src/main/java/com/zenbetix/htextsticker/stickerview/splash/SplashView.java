/*
 * An image view that holds one sticker, draws it over the image and lets the user drag it with one
 * finger or scale and rotate it with two. A touch down records the start point and copies the
 * sticker's matrix into savedMatrix; each move rebuilds transformMatrix from that saved base plus
 * the change since the gesture began and hands it to the sticker, so changes never pile up from
 * move to move. The mode field carries the gesture state from one touch event to the next.
 * setSticker scales the sticker to fit the view and centres it. drawStickerOnBitmap renders the
 * same layout at the resolution of a full-size bitmap.
 */
package com.zenbetix.htextsticker.stickerview.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenbetix.htextsticker.stickerview.Sticker;

import androidx.core.view.ViewCompat;

public class SplashView extends AppCompatImageView {

    /**
     * The single sticker this view draws and moves; while it is null only the image is drawn.
     */
    public Sticker sticker;

    /**
     * Position of the first finger at ACTION_DOWN, in view pixels; drag offsets are measured from
     * here.
     */
    public float touchX;
    public float touchY;

    /**
     * Gesture state, read by updateTransform: 0 is NONE, 1 is DRAG and 2 is ZOOM_WITH_TWO_FINGER.
     */
    public int mode = 0;

    // these matrices will be used to move and zoom sticker
    public final Matrix savedMatrix = new Matrix();
    /**
     * Pivot for two-finger scaling and rotation, reset to (0,0) whenever a new sticker is
     * positioned.
     */
    public PointF midPoint = new PointF();
    /**
     * Scratch matrix that is rebuilt from savedMatrix on every move before being passed to
     * sticker.setMatrix.
     */
    public final Matrix transformMatrix = new Matrix();
    /**
     * Finger spacing and angle when a two-finger gesture starts; their ratio and difference
     * against later values give the scale and the rotation.
     */
    public float startDistance = 0f;
    public float startAngle = 0f;

    /**
     * Reused buffers that spare an allocation per touch event; isPointInSticker overwrites
     * touchPoints on every hit test.
     */
    public final float[] mappedPoints = new float[2];
    public final float[] touchPoints = new float[2];

    /**
     * When false, onDraw and both export methods leave the sticker out, but touches still move it.
     */
    public boolean showSticker = true;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SplashView(Context context) {
        super(context, null);
        initView();
    }

    /**
     * Multiplies by the display density and truncates, so 10 dp at density 2.75 gives 27.5,
     * returned as 27.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density);
    }

    /**
     * Set on every touch down, even one that misses the sticker, and cleared only by resetTouch.
     */
    public boolean touching = false;

    private void applySticker(final Sticker sticker) {
        setSticker(sticker);
    }

    /**
     * Fitting needs the view's size, and before layout getWidth and getHeight return 0, which
     * would give a scale of 0. In that case the call is posted to the view's message queue to run
     * later.
     */
    public void setStickerWhenReady(Sticker sticker) {
        if (ViewCompat.isLaidOut(this)) {
            setSticker(sticker);
        } else {
            this.post(() -> setSticker(sticker));
        }
    }

    /**
     * Replacing the sticker also replaces its matrix with the fitted, centred one, dropping any
     * earlier transform.
     */
    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
        setStickerPosition(sticker);
        invalidate();
    }

    public float getDistance(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Returns 0 when fewer than two pointers are down; otherwise the spacing of pointers 0 and 1.
     */
    public float getMultiTouchDistance(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            return 0;
        }
        return getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Passes midPoint and both buffers to the sticker's mapPoint and returns that same midPoint
     * object with whatever mapPoint leaves in it; with no sticker, midPoint comes back unchanged.
     */
    public PointF getMappedCenter() {
        if (sticker != null) {
            sticker.mapPoint(midPoint, mappedPoints, touchPoints);
        }
        return midPoint;
    }

    public Sticker getSticker() {
        return sticker;
    }

    /**
     * Writes into the shared midPoint rather than a new object. Pointers at (100,200) and
     * (300,400) give (200,300).
     */
    public PointF getMultiTouchMidPoint(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            midPoint.set(0, 0);
            return midPoint;
        }
        midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        return midPoint;
    }

    /**
     * Angle in degrees, from -180 to 180, of the vector from the second point to the first;
     * (10,10) against (0,0) gives 45, and because screen y grows downward a larger angle turns
     * clockwise on screen.
     */
    public float getAngle(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;

        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    public float getMultiTouchAngle(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            return 0;
        }
        return getAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Draw sticker on bitmap
     *
     * @param bitmap sticker background
     * @return bitmap result
     */
    public Bitmap drawStickerOnBitmap(Bitmap bitmap) {
        // Output is the bitmap's size.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The result is a new ARGB_8888 bitmap the size of the input, which is only read and is
        // left unchanged.
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), null);
        // The sticker matrix is in view pixels, and this ratio converts it to bitmap pixels: a
        // 2000-wide bitmap in a 1000-wide view gives 2, doubling both the scale and the offset.
        // The width ratio is used for both axes. The matrix is copied so the on-screen matrix
        // stays as it is.
        float mFactor = ((float) bitmap.getWidth() / (float) getWidth());
        if (sticker != null && showSticker) {
            Matrix matrix = new Matrix();
            matrix.set(sticker.getMatrix());
            matrix.postScale(mFactor, mFactor);
            sticker.drawWithMatrix(canvas, matrix);
        }
        return canvasBitmap;
    }

    /**
     * Draws straight into the given bitmap with the sticker's on-screen matrix and no rescaling;
     * Canvas needs a mutable bitmap.
     */
    public final void drawStickerOnto(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        if (sticker != null && showSticker) {
            sticker.draw(canvas);
        }
    }

    /**
     * get current sticker that user is touching
     *
     * @return the touched sticker, or null
     */
    public Sticker getStickerAtTouch() {
        // Tests the position stored at the last touch down, not the latest move.
        if (isPointInSticker(sticker, touchX, touchY)) {
            return sticker;
        }

        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws the image first and the sticker over it; exceptions from sticker drawing are
        // printed so that one bad frame does not stop drawing.
        super.onDraw(canvas);
        try {
            if (sticker != null && showSticker) {
                sticker.draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // handle touch events
            final int action = event.getActionMasked();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false for a down that misses the sticker means the rest of this
                    // gesture is not delivered to this view.
                    if (!onTouchDown(x, y)) {
                        invalidate();
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    resetTouch();
                    break;

                // The second finger sets the baseline distance, angle and pivot, and zooming is
                // enabled only if that finger lands on the sticker. The base matrix then includes
                // any drag made so far.
                case MotionEvent.ACTION_POINTER_DOWN:
                    startDistance = getMultiTouchDistance(event);
                    startAngle = getMultiTouchAngle(event);
                    midPoint = getMultiTouchMidPoint(event);
                    Sticker current = this.sticker;
                    if (current != null && isPointInSticker(current, event.getX(1), event.getY(1))) {
                        savedMatrix.set(current.getMatrix());
                        mode = 2;
                    } else {
                        mode = 0;
                    }
                    break;

                // Lifting either of two fingers stops all transforming; the finger left down does
                // not resume dragging.
                case MotionEvent.ACTION_POINTER_UP:
                    mode = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    updateTransform(event);
                    invalidate();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every event other than a missed down is consumed, including one that threw, so the
        // gesture keeps coming to this view.
        return true;
    }

    /**
     * Each move starts from savedMatrix, so every delta is measured from the start of the gesture.
     * In a drag from (100,100) to (130,90) the sticker moves by (30,-10). In a zoom, a spacing
     * that goes from 200 to 300 scales it by 1.5 about midPoint, and an angle that goes from 10 to
     * 40 then rotates it by 30 degrees.
     */
    public synchronized void updateTransform(MotionEvent event) {
        switch (mode) {
            case Mode.NONE:
            case Mode.CLICK:
                break;
            case Mode.DRAG:
                if (sticker != null) {
                    transformMatrix.set(savedMatrix);
                    transformMatrix.postTranslate(event.getX() - touchX, event.getY() - touchY);
                    sticker.setMatrix(transformMatrix);
                }
                break;
            case Mode.ZOOM_WITH_TWO_FINGER:
                if (sticker != null) {
                    float newDistance = getMultiTouchDistance(event);
                    float newAngle = getMultiTouchAngle(event);

                    transformMatrix.set(savedMatrix);
                    transformMatrix.postScale(newDistance / startDistance, newDistance / startDistance, midPoint.x, midPoint.y);
                    transformMatrix.postRotate(newAngle - startAngle, midPoint.x, midPoint.y);
                    sticker.setMatrix(transformMatrix);
                }
                break;
        }
    }

    public final void initView() {

    }

    /**
     * Writes the point into the shared touchPoints and asks the sticker; the sticker passed in
     * must not be null.
     */
    public boolean isPointInSticker(Sticker sticker, float x, float y) {
        touchPoints[0] = x;
        touchPoints[1] = y;
        return sticker.containsPoint(touchPoints);
    }

    public void setShowSticker(boolean showSticker) {
        this.showSticker = showSticker;
    }

    /**
     * Scales the sticker's matching side to 4/5 of the view's shorter side, then centres it. In a
     * 1080x1920 portrait view with a sticker 432 wide, the target is 864, so the scale is 2 and x
     * is offset by (1080-864)/2 = 108.
     */
    public void setStickerPosition(Sticker sticker) {
        float width = getWidth();
        float height = getHeight();
        float targetSize;
        int stickerSize;

        // scale the sticker to 4/5 of the view's shorter side
        if (width > height) {
            targetSize = (height * 4f / 5);
            stickerSize = sticker.getHeight();
        } else {
            targetSize = (width * 4f / 5);
            stickerSize = sticker.getWidth();
        }

        float scaleFactor = targetSize / stickerSize;

        midPoint.set(0,0);
        savedMatrix.reset();
        transformMatrix.set(savedMatrix);
        transformMatrix.postScale(scaleFactor, scaleFactor);

        float newTx = width - scaleFactor * sticker.getWidth();
        float newTy = height - scaleFactor * sticker.getHeight();

        transformMatrix.postTranslate(newTx / 2, newTy / 2);

        sticker.setMatrix(transformMatrix);
    }

    /**
     * Lets callers end a gesture from outside; it does nothing when no touch is active.
     */
    public void releaseTouch() {
        if (touching) {
            resetTouch();
        }
    }

    /**
     * Enters DRAG mode and stores the start point whether or not the sticker is hit; savedMatrix
     * is refreshed only on a hit. The distance and angle it records from the mapped centre are not
     * read by the drag branch.
     */
    public boolean onTouchDown(float x, float y) {
        touching = true;
        mode = Mode.DRAG;
        touchX = x;
        touchY = y;
        midPoint = getMappedCenter();
        startDistance = getDistance(midPoint.x, midPoint.y, touchX, touchY);
        startAngle = getAngle(midPoint.x, midPoint.y, touchX, touchY);
        Sticker current = getStickerAtTouch();
        if (current != null) {
            savedMatrix.set(this.sticker.getMatrix());
        }
        if (current == null) {
            return false;
        }
        invalidate();
        return true;
    }

    public void resetTouch() {
        touching = false;
        mode = Mode.NONE;
        invalidate();
    }

    /**
     * Values of the mode field; ACTION_POINTER_DOWN writes the literals 2 and 0, which equal
     * ZOOM_WITH_TWO_FINGER and NONE.
     */
    public class Mode {
        public static final int NONE = 0;
        public static final int DRAG = 1;
        public static final int CLICK = 4;
        public static final int ZOOM_WITH_TWO_FINGER = 2;
    }
}
