/*
 * An image view that composes an editable portrait from a movable photo sticker, a mask drawn over
 * it, and a background that shows only below the photo's mapped point, with the photo's shape cut
 * out of it. Photos arrive through setSourceBitmap or setOverlayBitmap. loadBitmap tints a copy of
 * the photo and passes it through setImage and attachImage to fitImage, which sizes and places it
 * with drawMatrix. One-finger drags move the photo, and two-finger gestures scale and rotate it
 * from baseMatrix; onTouchEvent, onTouchDown and handleMove share the center, touchX/touchY and
 * start distance/angle fields for this. onDraw and createSnapshot both stack photo, mask and
 * renderResult's layer, the snapshot at the mask's pixel size.
 */
package com.lib.hmuview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbetix.htextsticker.stickerview.Sticker;
import sticker.BitmapSticker;

import androidx.core.view.ViewCompat;

public class HPortraitView extends AppCompatImageView {

    /**
     * Image selected for editing
     */
    public BitmapSticker photo;

    /**
     * Bitmap to use as mask for background/image area
     */
    public Bitmap maskBitmap = null;

    /**
     * When true, {@link #onTouchEvent(MotionEvent)} ignores all touch events
     */
    public boolean locked = false;

    /**
     * Bitmap to use as background
     */
    public Bitmap backgroundBitmap = null;

    /**
     * Tint painted over the photo's opaque pixels in loadBitmap; if it is null there, a cyan
     * bitmap is created and kept here.
     */
    public Bitmap overlayBitmap = null;

    /**
     * Current touch mode
     */
    public int touchMode = NONE;

    /**
     * Matrix of the photo when the current gesture started
     */
    public final Matrix baseMatrix = new Matrix();

    /**
     * Pivot for scaling and rotation. midPoint and getMappedCenter overwrite this same object in
     * place and return it, so assigning their result back keeps one shared instance.
     */
    public PointF center = new PointF();
    /**
     * Finger angle seen on the previous ZOOM move; only the clamped branch of handleMove reads it,
     * to rotate by the step since then.
     */
    public float lastRotation;
    /**
     * Working matrix, rebuilt or adjusted on each move and handed to photo.setMatrix.
     */
    public final Matrix drawMatrix = new Matrix();

    /**
     * Distance between two fingers
     */
    public float startDistance = 0f;

    /**
     * Angle between two fingers
     */
    public float startAngle = 0f;

    /**
     * Position of the gesture's first finger-down in view coordinates; drag offsets and
     * getImageAtTouch are measured from here.
     */
    public float touchX;
    public float touchY;

    /**
     * Values for touchMode; handleMove moves nothing in NONE and STICKER.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int STICKER = 4;

    /**
     * Scratch arrays that getMappedCenter, getMappedPoint and hitTest each overwrite.
     */
    public final float[] mapBuffer = new float[2];
    public final float[] pointBuffer = new float[2];

    public HPortraitView(@NonNull final Context context) {
        super(context, null);
        locked = false;
    }

    public HPortraitView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        locked = false;
    }

    public HPortraitView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        locked = false;
    }

    /**
     * Scales source to 80% of the largest size that fits a sizes-by-sizes square and centers it on
     * a transparent square. The source is recycled afterwards, so callers must not reuse it. A
     * null source or a zero size returns null without recycling anything. Example: sizes 1000 and
     * a 2000x1000 source give ratio 0.5 and scale 0.4, so an 800x400 image is placed at dx 100, dy
     * 300.
     */
    public static Bitmap fitBitmap(int sizes, final Bitmap source) {
        if (source == null) return null;
        if (sizes == 0) return null;
        final float ratio = Math.min(1.0f * sizes / source.getWidth(), 1.0f * sizes / source.getHeight());
        final float values = ratio * .8f;
        final int widthValues = (int) (source.getWidth() * values);
        final int heightValues = (int) (source.getHeight() * values);
        float dx = (sizes - widthValues) / 2f;
        float dy = (sizes - heightValues) / 2f;
        Matrix matrix = new Matrix();
        matrix.postScale(values, values);
        matrix.postTranslate(dx, dy);
        final Bitmap result = Bitmap.createBitmap(sizes, sizes, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(source, matrix, paint);
        source.recycle();
        return result;
    }

    /**
     * Same as attachImage, so it replaces the photo without waiting for layout.
     */
    private void applyImage(BitmapSticker bitmapSticker, int mode, int width, int height) {
        attachImage(bitmapSticker, mode, width, height);
    }

    /**
     * Recycles all bitmaps created and reserved during editing. Call this method only if your destination bitmap is already available and you are completely satisfied with it.
     */
    public void recycleAll() {
        if (photo != null) photo.release();

        // Each field is nulled after recycling, so draws see no bitmap rather than a recycled one;
        // renderResult then recreates a white background when it next runs.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }

        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

    }

    /**
     * @param background Bitmap to use as background
     */
    public void setBackgroundBitmap(final Bitmap background, int width, int height) {
        if (backgroundBitmap != null && backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        // A null background becomes an opaque white bitmap of the given size.
        if (background == null) {
            backgroundBitmap = createWhiteBitmap(width, height);
        } else {
            backgroundBitmap = background;
        }
    }

    /**
     * Places the bitmap on the canvas
     *
     * @param source Bitmap to place
     */
    public void setSourceBitmap(final Bitmap source, int width, int height) {
        // Null removes the photo. Otherwise the bitmap is tinted and placed by loadBitmap, which
        // recycles source.
        if (source == null) {
            if (photo != null) {
                photo.release();
                photo = null;
            }
        } else {
            loadBitmap(source, width, height);
        }
    }

    public void setOverlayBitmap(final Bitmap overlay, int width, int height) {
        // Without a current photo that has a bitmap, nothing happens and the overlay argument is
        // not stored.
        if (photo != null) {
            Bitmap bmp = photo.getBitmap();
            if (bmp != null) {
                // loadBitmap recycles the bitmap it is given, so the photo's own bitmap is copied
                // rather than passed directly.
                Bitmap source = bmp.copy(Bitmap.Config.ARGB_8888, true);
                if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                    overlayBitmap.recycle();
                }
                // The new overlay takes effect in loadBitmap below, where it is painted over the
                // copied photo.
                overlayBitmap = overlay;
                loadBitmap(source, width, height);
            }
        }
    }

    /**
     * Scales the specified sticker to fit the view and positions it according to the placement mode flags
     *
     * @param mode Placement mode
     */
    public void fitImage(BitmapSticker ref, int mode, int width, int height) {
        // fitRatio scales the sticker to four fifths of the view's shorter side, measured along
        // that same axis of the sticker. Example: a 1000x1500 view and a 500-pixel-wide sticker
        // give fitRatio 1.6, a scaled width of 800 and a leftover dx of 200.
        if (photo == null) return;
        float fitRatio;
        if (width > height) {
            fitRatio = (height * 4f) / 5f / (ref.getHeight());
        } else {
            fitRatio = (width * 4f) / 5f / (ref.getWidth());
        }
        // Fitting starts from the identity matrix, discarding any earlier drag, zoom or rotation,
        // and resets the pivot.
        center.set(0, 0);
        baseMatrix.reset();
        drawMatrix.set(baseMatrix);
        drawMatrix.postScale(fitRatio, fitRatio);

        int widthValues = (int) (ref.getWidth() * fitRatio);
        int heightValues = (int) (ref.getHeight() * fitRatio);

        float dx = width - widthValues;
        float dy = height - heightValues;

        // Mode bits decide where the leftover space goes. Bit 4 puts a quarter of it on the left,
        // bit 8 three quarters, and otherwise it is halved; bits 2 and 0x10 do the same
        // vertically. In the example, mode 1 centers the sticker and dx becomes 100.
        if ((mode & 4) > 0) dx /= 4f;
        else if ((mode & 8) > 0) dx *= 3f / 4f;
        else dx /= 2f;
        if ((mode & 2) > 0) dy /= 4f;
        else if ((mode & 0x10) > 0) dy *= 3f / 4f;
        else dy /= 2f;

        drawMatrix.postTranslate(dx, dy);
        ref.setMatrix(drawMatrix);
    }

    /**
     * Puts the specified bitmap on the current {@link Canvas} instance
     *
     * @param bitmapSticker BitmapSticker object to put on the canvas
     */
    public void setImage(BitmapSticker bitmapSticker, int width, int height) {
        // Mode 1 sets no placement bit, so the sticker is centered both ways.
        setImageWhenReady(bitmapSticker, 1, width, height);
    }

    /**
     * Puts the specified bitmap on the current {@link Canvas} instance
     *
     * @param mode Placement mode
     */
    public void setImageWhenReady(BitmapSticker bitmapSticker, int mode, int width, int height) {
        // Before the view's first layout, the work is posted to the view's message queue instead
        // of running now. The width and height arguments are used in both cases, not the view's
        // own size.
        if (ViewCompat.isLaidOut(this)) {
            attachImage(bitmapSticker, mode, width, height);
        } else {
            post(() -> attachImage(bitmapSticker, mode, width, height));
        }
    }


    public void attachImage(BitmapSticker bitmapSticker, int mode, int width, int height) {
        // The previous sticker is released before the new one takes its place.
        if (photo != null) photo.release();
        photo = bitmapSticker;
        fitImage(photo, mode, width, height);
        invalidate();
    }

    /**
     * Euclidean distance, computed in double and narrowed to float.
     */
    public float distance(final float x, final float y, final float x1, final float y1) {
        double x_dot = x - x1;
        double y_dot = y - y1;
        return (float) Math.sqrt(y_dot * y_dot + x_dot * x_dot);
    }

    /**
     * Distance between the first two pointers, or 0 for null or single-pointer events.
     */
    public float spacing(final MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2)
            return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        return 0f;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    /**
     * Writes the sticker's mapped point into the shared center field and returns that same object;
     * without a photo, center keeps whatever it held.
     */
    public PointF getMappedCenter() {
        if (photo != null) {
            photo.mapPoint(center, mapBuffer, pointBuffer);
        }
        return center;
    }

    /**
     * Writes the midpoint of the first two pointers into center; with fewer than two pointers
     * center is reset to the origin.
     */
    public PointF midPoint(final MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            center.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            return center;
        }
        center.set(0, 0);
        return center;
    }

    /**
     * Direction from (x1, y1) to (x, y) in degrees, from atan2, so it lies between -180 and 180;
     * view y grows downward, so increasing angles turn clockwise on screen.
     */
    public float angle(final float x, final float y, final float x1, final float y1) {
        final float x_dot = x - x1;
        final float y_dot = y - y1;
        return (float) Math.toDegrees(Math.atan2(y_dot, x_dot));

    }

    /**
     * Angle of the line from the second pointer to the first, or 0 with fewer than two pointers.
     */
    public float rotationAngle(final MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2)
            return angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        return 0f;
    }

    /**
     * Draws the current bitmap on the {@link Canvas} instance
     *
     * @return bitmap to rendering
     */

    public final Bitmap renderResult(int width, int height) {
        // Builds a layer the size of the output: the background, limited to the band below the
        // photo's mapped point, with the photo's opaque pixels erased. It returns null without a
        // photo or bitmap, or when drawing throws.
        if (photo == null) return null;
        Bitmap ref = photo.getBitmap();
        if (ref == null) return null;
        float scaleFactor;
        float offsetTop;
        // Side effect: a missing background is created here at the requested size and kept in the
        // field.
        if (backgroundBitmap == null) {
            backgroundBitmap = createWhiteBitmap(width, height);
        }
        try {
            PointF center = getMappedPoint();
            // The view-to-output scale comes from widths only. Example: a 2000-pixel output for a
            // 1000-pixel view gives 2, so a mapped point at y 300 puts the band's top at 600.
            scaleFactor = (width * 1.0f) / getWidth();
            offsetTop = center.y * scaleFactor;
            final RectF rect = new RectF();
            rect.left = 0;
            rect.right = width;
            rect.top = offsetTop;
            rect.bottom = height;
            final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas pad = new Canvas(result);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            // This rect, filled with the default opaque paint, is the only area where the SRC_ATOP
            // draw below can show the background; above offsetTop the result stays transparent.
            pad.drawRect(rect, paint);
            paint.setColor(Color.WHITE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            pad.drawBitmap(backgroundBitmap, null, new RectF(0, 0, width, height), paint);
            // DST_OUT erases result pixels wherever the photo is drawn, in proportion to the
            // photo's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // At scale 1 the sticker's own matrix is used as is. Otherwise its matrix is scaled
            // about the view origin into output pixels.
            if (scaleFactor == 1) {
                photo.draw(pad, paint);
            } else {
                final Matrix matrix = new Matrix();
                matrix.set(photo.getMatrix());
                matrix.postScale(scaleFactor, scaleFactor);
                photo.drawWithMatrix(pad, matrix, paint);
            }
            paint.setXfermode(null);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bitmap createSnapshot() {
        // The output size comes from the mask, so there is no snapshot without one. The layers are
        // the background (stretched, or white), the photo scaled from view to mask width, the
        // mask, then renderResult's layer.
        if (maskBitmap == null) return null;
        final int width = maskBitmap.getWidth();
        final int height = maskBitmap.getHeight();

        final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, null, new RectF(0, 0, width, height), null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Example: a 2000-pixel mask over a 1000-pixel view scales the photo's matrix by 2.
        final float scaleFactor = (width * 1f) / getWidth();
        if (photo != null) {
            final Matrix matrix = new Matrix();
            matrix.set(photo.getMatrix());
            matrix.postScale(scaleFactor, scaleFactor);
            photo.drawWithMatrix(canvas, matrix, paint);
        }

        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, null, new RectF(0, 0, width, height), paint);
        }

        // renderResult derives the same width-based scale, so its cut-out lines up with the photo
        // drawn above. The temporary layer is recycled once drawn.
        final Bitmap resource = renderResult(width, height);
        if (resource != null) {
            canvas.drawBitmap(resource, null, new RectF(0, 0, width, height), paint);
            resource.recycle();
        }
        return result;
    }

    public final void loadBitmap(final Bitmap source, int width, int height) {
        if (source == null) return;
        try {
            // The source is redrawn into a new ARGB_8888 bitmap, so the tint is painted onto a
            // mutable copy.
            final Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);

            canvas.drawBitmap(source, 0, 0, paint);

            // Without an overlay, a cyan one of the photo's size is created and stored, so later
            // loads reuse it.
            if (overlayBitmap == null) {
                overlayBitmap = createFilledBitmap(bitmap.getWidth(), bitmap.getHeight());
            }

            if (overlayBitmap != null) {
                // SRC_ATOP keeps the photo's alpha and takes the colour from the overlay, which is
                // stretched to the photo's size; transparent areas stay transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                canvas.drawBitmap(overlayBitmap, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
            }

            // The copy is placed through setImage, so it is centered. The source is recycled only
            // when no exception was thrown before this point.
            final BitmapSticker reference = new BitmapSticker(bitmap);
            setImage(reference, width, height);
            source.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        // onDraw does not call super, so any drawable set through ImageView methods is not
        // painted. A Paint and the renderResult layer are allocated and freed on every frame.
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        if (photo != null) {
            photo.draw(canvas, paint);
        }
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        }
        // The background layer goes last, over photo and mask, at the view's size.
        final Bitmap resource = renderResult(getWidth(), getHeight());
        if (resource != null) {
            canvas.drawBitmap(resource, 0, 0, paint);
            resource.recycle();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, returning false leaves the event unconsumed.
        if (locked) return false;
        try {
            int action = event.getActionMasked();
            float x = event.getX();
            float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // In the shown code onTouchDown returns true or throws. With no photo it
                    // throws at photo.getMatrix after setting touchMode to DRAG, and the catch
                    // below swallows the exception.
                    if (!onTouchDown(x, y)) {
                        invalidate();
                        return false;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    onTouchUp();
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // Lifting any finger ends the gesture; the remaining finger moves nothing
                    // until a new ACTION_DOWN.
                    touchMode = NONE;
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // The two fingers' distance, angle and midpoint, with the photo's current
                    // matrix, become the reference for every later ZOOM move. ZOOM is entered only
                    // when a photo exists.
                    startDistance = spacing(event);
                    startAngle = rotationAngle(event);
                    center = midPoint(event);
                    if (photo != null) {
                        baseMatrix.set(photo.getMatrix());
                        touchMode = ZOOM;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    onPointerMove(event);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        // Swallowed exceptions also reach this line, so the event still counts as consumed.
        return true;
    }

    public final void onPointerMove(MotionEvent event) {
        handleMove(event);
        invalidate();
    }

    /**
     * Opaque cyan bitmap, used as the default overlay tint.
     */
    public final Bitmap createFilledBitmap(int width, int height) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.CYAN);
        return bitmap;
    }

    public PointF getMappedPoint() {
        // Unlike getMappedCenter, fills a new PointF and leaves the shared center untouched;
        // without a photo it returns the origin.
        final Sticker reference = photo;
        PointF center = new PointF();
        if (reference != null) {
            reference.mapPoint(center, mapBuffer, pointBuffer);
        }
        return center;
    }

    public Bitmap createWhiteBitmap(final int width, final int height) {
        final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        return result;
    }

    /**
     * Specifies the bitmap to use as hole for this view.
     *
     * @param bitmap PNG with transparency background
     **/
    public void setBitmapMask(Bitmap bitmap) {
        // The previous mask is recycled before it is replaced, so callers must not keep using it.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        this.maskBitmap = bitmap;
    }


    public void setLocked(boolean lock) {
        this.locked = lock;
    }

    /**
     * Tests the photo at the last ACTION_DOWN position, not at the current finger position.
     */
    public BitmapSticker getImageAtTouch() {
        if (photo == null) return null;
        if (hitTest(photo, touchX, touchY)) {
            return photo;
        }
        return null;
    }

    /**
     * Manipulates the display of bitmaps
     *
     * @param event MotionEvent event
     */
    public synchronized void handleMove(MotionEvent event) {
        // DRAG offsets are measured from the down point and applied to baseMatrix, so each move
        // replaces the previous offset instead of adding to it.
        switch (touchMode) {
            case NONE:
            case STICKER: // Nothing to do
                break;
            case DRAG: { // Do nothing if photo is null
                if (photo != null) {
                    drawMatrix.set(baseMatrix);
                    drawMatrix.postTranslate(event.getX() - touchX, event.getY() - touchY);
                    photo.setMatrix(drawMatrix);
                }
                break;
            }
            case ZOOM: { // Do nothing if photo is null
                if (photo != null) {
                    final float final_distances = spacing(event);
                    final float final_rotate = rotationAngle(event);
                    // Example: fingers 200 apart at pointer-down and 300 apart now give 1.5. A
                    // 30-degree turn since startAngle then rotates the photo 30 degrees about the
                    // midpoint.
                    final float scaleFactor = final_distances / startDistance;

                    // When getRealWidth is at least 2.5 view widths and the fingers spread, or at
                    // most 100 and they pinch, the scale is frozen. drawMatrix keeps its last
                    // value and only the turn since the previous move is added.
                    if ((photo.getRealWidth() >= getWidth() * 2.5f && scaleFactor > 1f) ||
                            photo.getRealWidth() <= 100f && scaleFactor < 1f) {
                        if (final_rotate != lastRotation) {
                            drawMatrix.postRotate(final_rotate - lastRotation, center.x, center.y);
                        }
                    } else {
                        drawMatrix.set(baseMatrix);
                        drawMatrix.postScale(scaleFactor, scaleFactor, center.x, center.y);
                        drawMatrix.postRotate(final_rotate - startAngle, center.x, center.y);
                    }
                    photo.setMatrix(drawMatrix);
                    // Stored after every ZOOM move, so the frozen branch rotates in increments.
                    lastRotation = final_rotate;
                }
                break;
            }
        }
    }

    public boolean hitTest(BitmapSticker reference, float x, float y) {
        pointBuffer[0] = x;
        pointBuffer[1] = y;
        // The point is in view coordinates. Passing a null reference throws.
        return reference.containsPoint(pointBuffer);
    }

    public boolean onTouchDown(float x, float y) {
        // The down point and the photo's current matrix become the drag reference. The mapped
        // center, and the distance and angle from it to the touch, are also recorded.
        touchMode = DRAG;
        touchX = x;
        touchY = y;
        center = getMappedCenter();
        startDistance = distance(center.x, center.y, touchX, touchY);
        startAngle = angle(center.x, center.y, touchX, touchY);
        baseMatrix.set(photo.getMatrix());
        invalidate();
        return true;
    }

    public void onTouchUp() {
        // Ends any gesture; touchX, touchY and the matrices keep their values until the next down.
        touchMode = NONE;
        invalidate();
    }

}
