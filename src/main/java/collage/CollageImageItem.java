/*
 * Represents one collage cell: a bitmap clipped to a path, placed on screen by a matrix, and
 * moved, pinch-scaled and rotated by touch gestures. setClipPath or setPathBounds copies the
 * cell's shape and derives bounds, dirtyRect and the hit-test region from it, while setBitmap
 * derives the scale limits that clampScale enforces. draw clips to that shape, paints the bitmap
 * (or a placeholder cross when there is none), then the border, the outline and the highlight.
 * onTouch keeps a snapshot of the matrix at the start of each gesture and rebuilds the matrix from
 * it on every move. recycle must come last, because it nulls the matrix, paths and paints that the
 * other methods use.
 */
package collage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.lib.collageview.customviews.CollageView;

import collageevents.CollageEventListener;
import collageutil.AppResources;
import collageutil.CanvasClipper;
import compat.AppColors;

public class CollageImageItem extends CollageItem2 {

    public static final String TAG = "b";
    public static final boolean DEBUG = false;

    /**
     * Values for mode: DRAG after a down inside the region, ZOOM once a second finger lands more
     * than 10 px away, NONE after any finger lifts.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;

    /**
     * Always returns null, so a caller can recycle a field and clear its reference in one step:
     * field = recycleBitmap(field).
     */
    public static Bitmap recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return null;
    }

    /**
     * Null means the cell is empty, and draw then shows the cross instead of an image.
     */
    public Bitmap bitmap;

    /**
     * The cell's shape in view coordinates, always stored as a copy; drawing is clipped to it and
     * the border, outline and highlight trace it.
     */
    public Path clipPath;
    public Path originalPath;

    /**
     * Maps bitmap pixels to view coordinates; every drag, zoom, rotation and flip
     * post-concatenates onto it.
     */
    public Matrix matrix;
    /**
     * Hit-test area built from clipPath by updateRegion and checked on ACTION_DOWN.
     */
    public Region region;

    public Paint bitmapPaint, outlinePaint, crossPaint, highlightPaint;

    /**
     * Bounds of clipPath; dirtyRect is the same rectangle rounded to integers and serves as the
     * invalidation area for single-item changes.
     */
    public RectF bounds;
    public Rect dirtyRect;
    /**
     * When above 0, draw clips to a rounded rectangle of bounds, and the border, outline and
     * highlight also trace roundPath.
     */
    public float cornerRadius = 0.0f;
    public Path roundPath;

    public CollageEventListener listener = null;
    public int mode = 0;
    /**
     * Outline stroke width; it is still 0 (a hairline for Paint) while initPaints runs during
     * construction.
     */
    public float strokeWidth = 0.0f;
    public float rotationOffset = 0.0f;
    /**
     * Together with a positive borderWidth, a non-zero color is required before draw paints any
     * border.
     */
    public int borderColor = 0;
    public boolean highlightedFlag = false, crossHidden = false, frozen = false, highlighted;

    /**
     * init runs after super has set context, which initPaints needs to read theme colors and
     * dimensions.
     */
    public CollageImageItem(CollageView collageView, int index) {
        super(collageView);
        this.index = index;
        init();
    }

    public final void init() {
        clipPath = new Path();
        originalPath = new Path();
        matrix = new Matrix();
        region = new Region();
        dirtyRect = new Rect();
        bounds = new RectF();
        roundPath = new Path();
        // Only an exact 275 is replaced with 10; any other width, including the initial 0, is
        // kept.
        if (strokeWidth == 275.0f) {
            strokeWidth = 10f;
        }
        initPaints(); // color & stroke
        // pointA and pointB are already non-null here, because field initializers run before the
        // constructor body calls init.
        pointA.set(0, 0);
        pointB.set(0, 0);
    }

    public PointF pointA = new PointF(), pointB = new PointF();

    public Path getOriginalPath() {
        return originalPath;
    }

    /**
     * centerX, centerY, width and height come from the bounds of the path given to
     * setOriginalPath, not from clipPath.
     */
    public float centerX;

    public float centerY;

    public float width;

    public float height;

    /**
     * Half the length of each arm of the placeholder cross, so 25 draws a cross 50 px across.
     */
    public float crossSize = 25.0f;

    /**
     * setOriginalPath resets this value to 0.
     */
    public int getShapeIndex() {
        return shapeBase;
    }

    /**
     * Pinch centre captured on the second finger's down and used as the scale pivot during ZOOM.
     */
    public PointF midPoint = new PointF();

    public float getPointerDistance(MotionEvent ev) {
        // Only exactly two pointers give a distance. With three fingers this returns 0, which is
        // below the 10 px threshold, so no zoom starts. Example: (0,0) and (30,40) give 50.
        if (ev.getPointerCount() == 2) {
            float x = ev.getX(0) - ev.getX(1);
            float y = ev.getY(0) - ev.getY(1);
            return (float) Math.sqrt(y * y + x * x);
        } else {
            return 0.0f;
        }
    }

    public Path getClipPath() {
        return this.clipPath;
    }

    public Bitmap pattern;

    public Bitmap getPattern() {
        return this.pattern;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Region getRegion() {
        return region;
    }

    public float getPointerAngle(MotionEvent ev) {
        // Angle in degrees from pointer 0 to pointer 1, in the range -180 to 180; (0,0) to (10,10)
        // gives 45.
        return ev.getPointerCount() >= 2 ? (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0))) : 0.0f;
    }

    /**
     * Snapshot of matrix at the start of a gesture. Each move starts again from it, so offsets and
     * factors are measured from the gesture's start and do not compound.
     */
    public Matrix savedMatrix = new Matrix();

    public float getCornerRadius() {
        return this.cornerRadius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getCrossStrokeWidth() {
        // Returns 0 once recycle has cleared crossPaint.
        Paint paint = crossPaint;
        if (paint == null) {
            return 0;
        }
        return paint.getStrokeWidth();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * @return crossSize
     */
    public float getCrossSize() {
        return crossSize;
    }

    public void setCrossSize(float crossSize) {
        this.crossSize = crossSize;
    }

    /**
     * Any reset of outlinePaint must be followed by this call, since a reset Paint fills instead
     * of stroking.
     */
    public final void configurePaint(Paint paint, float strokeWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }

    /**
     * First pointer position at ACTION_DOWN; the drag offset is measured from it.
     */
    public PointF startPoint = new PointF();
    /**
     * Filled by updateScales and read by clampScale as limits on the item's displayed scale.
     */
    public float minScale, maxScale;

    /**
     * Measures the bitmap's longer side against the matching screen dimension. Example with a 1080
     * px wide screen: for a 2160x1000 bitmap the fifth is 216, so minScale = 216/2160 = 0.1; the
     * width exceeds 1080, so maxScale = 1 and becomes 2 after the final +1. For a 540x400 bitmap:
     * minScale = 0.4 and maxScale = 1080/540 + 1 = 3.
     */
    public final void updateScales() {
        if (this.bitmap == null) {
            return;
        }
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        int i = displayMetrics.widthPixels;
        int i2 = displayMetrics.heightPixels;
        if (this.bitmap.getWidth() >= this.bitmap.getHeight()) {
            float f = ((float) i) / 5.0f;
            if (((float) this.bitmap.getWidth()) < f) {
                this.minScale = 1.0f;
            } else {
                this.minScale = ((f * 1.0f) / ((float) this.bitmap.getWidth()));
            }
            if (this.bitmap.getWidth() > i) {
                this.maxScale = 1.0f;
            } else {
                this.maxScale = ((((float) i) * 1.0f) / ((float) this.bitmap.getWidth()));
            }
        } else {
            float f2 = ((float) i2) / 5.0f;
            if (((float) this.bitmap.getHeight()) < f2) {
                this.minScale = 1.0f;
            } else {
                this.minScale = (f2 * 1.0f) / ((float) this.bitmap.getHeight());
            }
            if (this.bitmap.getHeight() > i2) {
                this.maxScale = 1.0f;
            } else {
                this.maxScale = ((((float) i2) * 1.0f) / ((float) this.bitmap.getHeight()));
            }
        }
        // Adds one whole unit of headroom above the screen-fit value.
        this.maxScale += 1.0f;
    }

    public boolean isFrozen() {
        return this.frozen;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public final boolean isRightAngle(float angle) {
        // Rounds to the nearest whole degree and ignores the sign: 89.6 and -90.2 both count as
        // right angles, while 89.4 does not.
        float abs = Math.abs(Math.round(angle));
        return abs == 0.0f || abs == 90.0f || abs == 180.0f || abs == 270.0f || abs == 360.0f;
    }

    public boolean isLocked() {
        // Reports the same highlighted flag that isHighlighted returns.
        return highlighted;
    }

    public final void computeMidpoint(PointF pointF, MotionEvent event) {
        // Requires at least two pointers; writes their average into pointF.
        float x = event.getX(0);
        float sumX = event.getX(1) + x;
        float y = event.getY(0);
        pointF.set(sumX / 2.0f, (event.getY(1) + y) / 2.0f);
    }

    // Angle in radians between the earlier and the current two-finger lines
    public final double findACos(MotionEvent paramMotionEvent) {
        float[] arrayOfFloat1 = getTouchPoints(paramMotionEvent);
        // The current pair is stored in fingerB, and fingerA holds the earlier pair, both as x0,
        // y0, x1, y1.
        this.fingerB = arrayOfFloat1;
        float[] arrayOfFloat2 = this.fingerA;
        float f1 = arrayOfFloat2[0];
        float f2 = arrayOfFloat2[1];
        float f3 = arrayOfFloat2[2];
        float f4 = arrayOfFloat2[3];
        float f5 = arrayOfFloat1[0];
        float f6 = arrayOfFloat1[1];
        float f7 = arrayOfFloat1[2];
        float f8 = arrayOfFloat1[3];
        float f9 = f4 - f2;
        float f10 = f1 - f3;
        float f11 = f8 - f6;
        float f12 = f5 - f7;
        // The dot product of the old and new finger vectors. Taking its absolute value folds the
        // result into 0 to π/2, so a horizontal line followed by a vertical one gives π/2, and a
        // half turn gives 0.
        double d = Math.abs(f10 * f12 + f9 * f11);
        double hypot = Math.hypot(f9, f10);
        return Math.acos(d / (Math.hypot(f11, f12) * hypot));
    }

    public void rotateAroundCenter(float degrees) {
        // The pivot is the on-screen centre of the mapped bitmap. Only the cell's dirtyRect is
        // invalidated.
        matrix.postRotate(degrees, getCenter()[0], getCenter()[1]);
        collageView.invalidate(dirtyRect);
    }

    public void rotateAroundBoundsCenter(float degrees) {
        matrix.postRotate(degrees, bounds.centerX(), bounds.centerY());
    }

    public void scaleClampedAroundCenter(float factor) {
        float clamped = clampScale(factor);
        // The pivot is corners[0..1], the mapped bottom-left corner of the bitmap, so that corner
        // stays fixed while the image scales.
        matrix.postScale(clamped, clamped, getCorners()[0], getCorners()[1]);
        collageView.invalidate(dirtyRect);
    }

    public void scaleClampedAroundBoundsCenter(float factor) {
        float clamped = clampScale(factor);
        // The same clamp as scaleClampedAroundCenter, but the pivot is the cell's centre and no
        // redraw is requested.
        matrix.postScale(clamped, clamped, bounds.centerX(), bounds.centerY());
    }

    public void scaleAroundBoundsCenter(float factor) {
        // Applied as is, without clampScale, so minScale and maxScale do not limit it.
        matrix.postScale(factor, factor, bounds.centerX(), bounds.centerY());
    }

    public void translateBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        collageView.invalidate(dirtyRect);
    }

    @Override
    public void draw(Canvas canvas) {
        // When cornerRadius is above 0, clipCanvas sets the rounded-rectangle clip, which also
        // rebuilds roundPath for the border and outline below.
        clipCanvas(canvas);
        CanvasClipper.clipToPath(canvas, clipPath);
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        } else if (!this.crossHidden) {
            drawCross(canvas);
        }
        // An empty cell gets the default outline color, which also drops any pattern shader and
        // clears highlighted. A filled cell whose outline is still that default and has no shader
        // gets color 0, so the default outline shows only around empty cells.
        if (this.bitmap == null) {
            setOutlineColor(defaultColor);
        } else if (this.outlinePaint.getColor() == this.defaultColor && this.outlinePaint.getShader() == null) {
            this.outlinePaint.setColor(0);
        }
        // borderWidth starts at 10 but borderColor starts at 0, so no border is painted until
        // setBorder supplies a non-zero color.
        if (borderWidth > 0.0f && borderColor != 0) {
            canvas.drawPath(clipPath, strokePaint);
            if (cornerRadius > 0.0f) {
                canvas.drawPath(roundPath, strokePaint);
            }
        }
        // Painted after the border so the outline sits on top of it.
        drawOutline(canvas);
        // The highlight needs a loaded bitmap as well as the highlighted flag.
        if (this.bitmap != null && this.highlighted) {
            drawHighlight(canvas);
        }
    }

    /**
     * Border paint; it is created by its initializer before the constructor runs initPaints, and
     * setBorder sets its width and color.
     */
    public Paint strokePaint = new Paint();
    public float borderWidth = 10.0f;
    public int shapeBase = 0;
    public boolean finished = false;
    /**
     * Finger coordinates in the x0, y0, x1, y1 layout that getTouchPoints produces.
     */
    public float[] fingerA = new float[4];
    public float[] fingerB = new float[4];
    /**
     * Touch angle when the second finger lands; each ZOOM move rotates by the current angle minus
     * this value.
     */
    public float startAngle = 0.0f;
    /**
     * Replaced in initPaints by the theme outline color; draw compares outlinePaint against it.
     */
    public int defaultColor = -1;

    @Override
    public boolean onTouch(MotionEvent ev) {
        boolean z = false;
        // Masking with 255 strips the pointer-index bits, so a second finger's down or up matches
        // the POINTER cases.
        switch (ev.getAction() & 255) {
            case MotionEvent.ACTION_DOWN:
                Region region = this.region;
                int x = (int) ev.getX(0);
                int y = (int) ev.getY(0);
                // Coordinates are truncated to int for the region test.
                if (region.contains(x, y)) {
                    z = true;
                }
                if (z) {
                    if (this.listener != null) {
                        this.listener.onItemTouchDown(index);
                    }
                    this.savedMatrix.set(this.matrix);
                    this.startPoint.set(ev.getX(), ev.getY());
                    this.mode = MODE_DRAG;
                    collageView.invalidate();
                    break;
                } else {
                    // Returning false on a miss lets the caller offer the event to another item;
                    // every other path returns true.
                    return false;
                }
            case MotionEvent.ACTION_UP:
            // Lifting either finger ends the whole gesture, so the remaining finger does not
            // resume dragging until a new down.
            case MotionEvent.ACTION_POINTER_UP:
                this.mode = MODE_NONE;
                if (this.listener != null) {
                    this.listener.onItemTouchUp(index);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == MODE_DRAG) {
                    // Drag is the saved matrix plus the total offset since ACTION_DOWN, so
                    // repeated moves do not stack up.
                    this.matrix.set(this.savedMatrix);
                    float x2 = ev.getX() - this.startPoint.x;
                    float y2 = ev.getY() - this.startPoint.y;
                    this.matrix.postTranslate(x2, y2);
                } else if (this.mode == MODE_ZOOM) {
                    float h = getPointerDistance(ev);
                    // The scale factor is the current finger span divided by the span at the
                    // second finger's down: 100 px growing to 150 px gives 1.5 about midPoint.
                    // Spans of 10 px or less are ignored.
                    if (h > 10.0f) {
                        this.matrix.set(this.savedMatrix);
                        float f = h / this.lastScale;
                        Matrix matrix = this.matrix;
                        PointF pointF = this.midPoint;
                        matrix.postScale(f, f, pointF.x, pointF.y);
                    }
                    // The pivot adds half the bitmap size, times the x scale entry fArr[0], to the
                    // translation. For an unrotated matrix that is the bitmap's centre:
                    // translation (100,50), scale 2 and a 200x100 bitmap give (300,150).
                    if (this.bitmap != null && ev.getPointerCount() == 2) {
                        float f2 = getTouchAngle(ev);
                        this.currentAngle = f2;
                        // If the angle crosses ±180, the difference jumps by 360, which rotates
                        // the same as 0.
                        float f3 = f2 - this.startAngle;
                        float[] fArr = new float[9];
                        this.matrix.getValues(fArr);
                        float f4 = fArr[2];
                        float f5 = fArr[5];
                        float f6 = fArr[0];
                        this.matrix.postRotate(f3, f4 + (this.bitmap.getWidth() / 2) * f6, f5 + (this.bitmap.getHeight() / 2) * f6);
                    }
                }
                // Invalidates the whole view, unlike the helper methods, which invalidate only
                // dirtyRect.
                collageView.invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // lastScale holds the finger span at this moment and becomes the divisor for later
                // zoom factors.
                this.lastScale = getPointerDistance(ev);
                if (this.lastScale > 10.0f) {
                    this.savedMatrix.set(this.matrix);
                    computeMidpoint(this.midPoint, ev);
                    this.mode = MODE_ZOOM;
                }
                // Set even when the span is too small to enter ZOOM.
                this.startAngle = getTouchAngle(ev);
                break;
        }
        return true;
    }

    @Override
    public void recycle() {
        if (this.pointA != null) {
            this.pointA = null;
        }
        if (this.pointB != null) {
            this.pointB = null;
        }
        if (this.fingerA != null) {
            this.fingerA = null;
        }
        if (this.fingerB != null) {
            this.fingerB = null;
        }
        Matrix matrix2 = this.savedMatrix;
        if (matrix2 != null) {
            matrix2.reset();
            this.savedMatrix = null;
        }
        if (this.startPoint != null) {
            this.startPoint = null;
        }
        if (this.midPoint != null) {
            this.midPoint = null;
        }
        Path path = this.clipPath;
        if (path != null) {
            path.reset();
            this.clipPath = null;
        }
        Path path2 = this.originalPath;
        if (path2 != null) {
            path2.reset();
            this.originalPath = null;
        }
        if (this.bitmap != null) {
            this.bitmap = recycleBitmap(this.bitmap);
        }
        Matrix matrix3 = this.matrix;
        if (matrix3 != null) {
            matrix3.reset();
            this.matrix = null;
        }
        Region region2 = this.region;
        if (region2 != null) {
            region2.setEmpty();
            this.region = null;
        }
        Paint paint = this.bitmapPaint;
        if (paint != null) {
            paint.reset();
            this.bitmapPaint = null;
        }
        Paint paint2 = this.outlinePaint;
        if (paint2 != null) {
            paint2.reset();
            this.outlinePaint = null;
        }
        Paint paint3 = this.crossPaint;
        if (paint3 != null) {
            paint3.reset();
            this.crossPaint = null;
        }
        Paint paint4 = this.highlightPaint;
        if (paint4 != null) {
            paint4.reset();
            this.highlightPaint = null;
        }
        RectF rectF = this.bounds;
        if (rectF != null) {
            rectF.setEmpty();
            this.bounds = null;
        }
        Rect rect = this.dirtyRect;
        if (rect != null) {
            rect.setEmpty();
            this.dirtyRect = null;
        }
        Path path3 = this.roundPath;
        if (path3 != null) {
            path3.reset();
            this.roundPath = null;
        }
        if (this.pivot != null) {
            this.pivot = null;
        }
        if (this.listener != null) {
            this.listener = null;
        }
        if (this.pattern != null) {
            recycleBitmap(this.pattern);
            this.pattern = null;
        }
    }

    public final float getTouchAngle(MotionEvent event) {
        // Measured from pointer 1 to pointer 0, the reverse of getPointerAngle; only differences
        // between two readings are used. (0,0) to (10,0) gives 0.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateScales();
    }

    /**
     * Degrees from the matrix's translation, where the bitmap origin lands, to the first pointer;
     * the zero terms map the point (0,0). Returns 0 when either event or matrix is null.
     */
    public float getMatrixAngle(MotionEvent event) {
        if (event != null) {
            Matrix matrix2 = this.matrix;
            if (matrix2 != null) {
                float[] fArr = new float[9];
                matrix2.getValues(fArr);
                float f = (fArr[1] * 0.0f) + (fArr[0] * 0.0f) + fArr[2];
                float f2 = (fArr[4] * 0.0f) + (fArr[3] * 0.0f) + fArr[5];
                return (float) Math.toDegrees(Math.atan2(event.getY(0) - f2, event.getX(0) - f));
            }
        }
        return 0.0f;
    }

    public void setBorder(float width, int color) {
        // A width or color of 0 stops draw from painting the border.
        this.borderColor = color;
        this.borderWidth = width;
        this.strokePaint.setStrokeWidth(width);
        this.strokePaint.setColor(color);
    }

    public CollageImageItem setListener(CollageEventListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOutlinePaint(Paint outlinePaint) {
        // Stores a copy, so later changes to the argument do not reach this item.
        this.outlinePaint = new Paint(outlinePaint);
    }

    public float getCenterX() {
        return centerX;
    }

    public void setOutlineColor(int color) {
        // A shader overrides the color, so an active pattern is dropped first. The reset also
        // clears the stroke settings, which configurePaint restores.
        if (this.outlinePaint.getShader() != null) {
            this.outlinePaint.reset();
            this.outlinePaint.setShader(null);
            configurePaint(this.outlinePaint, this.strokeWidth);
        }
        this.outlinePaint.setColor(color);
        // Changing the outline clears highlighted, which stops the highlight being drawn.
        this.highlighted = false;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    // Rotates the image back to the nearest straight angle
    public void snapRotation() {
        if (this.bitmap == null || this.matrix == null || this.dirtyRect == null || this.collageView == null) {
            return;
        }
        // Corners as x/y pairs: indices 0-1 bottom-left, 2-3 bottom-right, 4-5 top-right, 6-7
        // top-left.
        float[] d = getCorners();
        boolean isLandscape = this.bitmap.getWidth() > this.bitmap.getHeight();
        float distance = distance(d[6], d[7], d[4], d[5]);
        float distance2 = distance(d[6], d[7], d[0], d[1]);
        // Takes the angle of the top edge (top-left to top-right) when its on-screen length agrees
        // with the bitmap's orientation, and otherwise the left edge (top-left to bottom-left).
        // For a square bitmap the lengths tie, so the left edge is used.
        float a = ((isLandscape && distance > distance2) || (!isLandscape && distance < distance2)) ? angleBetweenPoints(d[6], d[7], d[4], d[5]) : angleBetweenPoints(d[6], d[7], d[0], d[1]);
        if (!isRightAngle(a)) {
            // Turns the measured edge to the nearest horizontal direction: 30 gives -30, 120 gives
            // +60 (to 180), -20 gives +20, and -150 gives -30 (to -180).
            matrix.postRotate(a < 0.0f ? (Math.abs(a) > 90.0f ? -(180.0f - Math.abs(a)) : Math.abs(a)) : a > 90.0f ? 180.0f - a : -a, getCenter()[0], getCenter()[1]);
            collageView.invalidate(dirtyRect);
        }
    }

    public float currentAngle = 0.0f;
    public float baseRotation = 0.0f;

    public float lastRotation = 0.0f;
    public float pivotOffset = 0.0f;

    /**
     * The finger span at the second finger's down; it starts at 1.
     */
    public float lastScale = 1.0f;
    public float minZoomStep = 0.05f;
    public boolean done = false;
    /**
     * The pivot point for rotateAroundPivot.
     */
    public PointF pivot = new PointF();

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setPattern(Bitmap pattern) {
        // The old pattern is recycled before the new one is stored. The new one is then tiled in
        // both directions as the outline shader, and highlighted is cleared.
        recycleBitmap(this.pattern);
        this.pattern = pattern;
        BitmapShader bitmapShader = new BitmapShader(this.pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.outlinePaint.reset();
        configurePaint(this.outlinePaint, this.strokeWidth);
        this.outlinePaint.setShader(bitmapShader);
        this.highlighted = false;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void drawCross(Canvas canvas) {
        // A plus sign centred on bounds with arms crossSize long in each direction; a centre of
        // (100,100) and size 25 give lines from 75 to 125.
        canvas.drawLine(this.bounds.centerX() - this.crossSize, this.bounds.centerY(), this.bounds.centerX() + this.crossSize, this.bounds.centerY(), this.crossPaint);
        canvas.drawLine(this.bounds.centerX(), this.bounds.centerY() - this.crossSize, this.bounds.centerX(), this.bounds.centerY() + this.crossSize, this.crossPaint);
    }

    public void setMatrix(Matrix matrix) {
        // Stores the caller's Matrix itself, so later gestures also change that object.
        this.matrix = matrix;
    }

    public void drawOutline(Canvas canvas) {
        canvas.drawPath(this.clipPath, this.outlinePaint);
        // roundPath is only valid when cornerRadius is above 0, because clipCanvas rebuilds it
        // only then.
        if (this.cornerRadius <= 0.0f) {
            return;
        }
        canvas.drawPath(this.roundPath, this.outlinePaint);
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public final void initPaints() {
        // setFlags replaces the whole flag set, so the setters after it are what leave
        // antialiasing, dithering and bitmap filtering on.
        this.strokePaint.setFlags(1);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setFilterBitmap(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.bitmapPaint = new Paint(2);
        this.bitmapPaint.setFlags(1);
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setDither(true);
        this.bitmapPaint.setFilterBitmap(true);
        this.outlinePaint = new Paint(1);
        // draw compares outlinePaint against this theme color to decide between showing the
        // default outline and hiding it.
        this.defaultColor = AppColors.getThemeColor(this.context, AppResources.color.outline);
        this.outlinePaint.setColor(this.defaultColor);
        configurePaint(this.outlinePaint, this.strokeWidth);
        this.highlightPaint = new Paint();
        this.highlightPaint.setColor(AppColors.ThemeColors.getColor(this.context, AppResources.color.accent));
        // The highlight and cross strokes take their width from a dimension resource that
        // getDimension returns in pixels.
        configurePaint(this.highlightPaint, this.context.getResources().getDimension(AppResources.dimen.highlightStroke));
        this.crossPaint = new Paint();
        this.crossPaint.setColor(AppColors.ThemeColors.getColor(this.context, AppResources.color.accent));
        this.crossPaint.setStyle(Paint.Style.STROKE);
        this.crossPaint.setStrokeWidth(this.context.getResources().getDimension(AppResources.dimen.highlightStroke));
    }

    public float lastX;
    public float lastY;

    public void setOriginalPath(Path originalPath) {
        // Stores a copy; the bounds are read from the argument, which has the same geometry.
        this.originalPath = new Path(originalPath);
        RectF rectF = new RectF();
        originalPath.computeBounds(rectF, true);
        this.centerX = rectF.centerX();
        this.centerY = rectF.centerY();
        this.width = rectF.width();
        this.height = rectF.height();
        this.shapeBase = 0;
    }

    public final void drawHighlight(Canvas canvas) {
        // Drawn last in draw, in the accent color, over the outline.
        canvas.drawPath(clipPath, highlightPaint);
        if (cornerRadius <= 0.0f) {
            return;
        }
        canvas.drawPath(roundPath, highlightPaint);
    }

    public final void clipCanvas(Canvas canvas) {
        if (cornerRadius <= 0.0f) {
            return;
        }
        // Rebuilt from the current bounds on every draw, so a new cornerRadius or clip path takes
        // effect on the next frame.
        roundPath.reset();
        roundPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Passes Region.Op.REPLACE to CanvasClipper rather than an intersecting op.
        CanvasClipper.clipToPathOp(canvas, roundPath, Region.Op.REPLACE);
    }

    public void setShapeIndex(int s) {
        shapeBase = s;
    }

    // Centers the bitmap in the bounds and scales it to cover them
    public void fitBitmap() {
        if (this.bounds == null || this.bounds.isEmpty() || this.bitmap == null) {
            return;
        }
        float centerX2 = this.bounds.centerX();
        float centerY2 = this.bounds.centerY();
        // Integer halves of the bitmap size centre it on the bounds centre.
        float left = centerX2 - (this.bitmap.getWidth() / 2);
        float top = centerY2 - (this.bitmap.getHeight() / 2);
        // Uses the larger per-axis factor so the image covers the bounds on both axes: for 300x200
        // bounds and a 600x600 bitmap, 0.5 beats 0.333, giving 300x300, which overflows
        // vertically.
        float width3 = this.bounds.width() / this.bitmap.getWidth();
        float height3 = this.bounds.height() / this.bitmap.getHeight();
        if (width3 < height3) {
            width3 = height3;
        }
        // setTranslate replaces the whole matrix, discarding any earlier rotation, flip or zoom.
        this.matrix.setTranslate(left, top);
        this.matrix.postScale(width3, width3, centerX2, centerY2);
    }

    public void setClipPath(Path path) {
        // Needed before hit tests and drawing, because bounds, dirtyRect and region all derive
        // from it. It also resets the matrix to a plain translation to the bounds' top-left
        // corner.
        this.clipPath = new Path(path);
        this.clipPath.computeBounds(this.bounds, true);
        this.bounds.round(this.dirtyRect);
        this.matrix.setTranslate(this.bounds.left, this.bounds.top);
        updateRegion();
    }

    public void flipHorizontal() {
        // Mirrors the image about its on-screen centre; calling it twice restores the original.
        this.matrix.postScale(-1.0f, 1.0f, getCenter()[0], getCenter()[1]);
        this.collageView.invalidate(this.dirtyRect);
    }

    public void setPathBounds(Path path) {
        // Like setClipPath, but the matrix is kept, so the image stays where it was when the
        // cell's shape changes.
        this.clipPath = new Path(path);
        this.clipPath.computeBounds(this.bounds, true);
        this.bounds.round(this.dirtyRect);
        updateRegion();
    }

    public void flipVertical() {
        this.matrix.postScale(1.0f, -1.0f, getCenter()[0], getCenter()[1]);
        this.collageView.invalidate(this.dirtyRect);
    }

    public final void updateRegion() {
        // The region is clipPath limited to the bounds truncated to int, so a left edge of 10.7
        // becomes 10.
        this.region.setPath(this.clipPath, new Region((int) this.bounds.left, (int) this.bounds.top, (int) this.bounds.right, (int) this.bounds.bottom));
    }

    public Paint getOutlinePaint() {
        return this.outlinePaint;
    }

    public void markFinished() {
        this.finished = true;
    }

    public void setStrokeWidth(float strokeWidth) {
        // Changes the outline only; the highlight and cross widths stay as they were.
        this.strokeWidth = strokeWidth;
        this.outlinePaint.setStrokeWidth(strokeWidth);
    }

    public final void rotateAroundPivot(float degrees) {
        // Rotates by the running total rather than by degrees: two calls with 10 rotate by 10 and
        // then by 20, 30 in all.
        this.rotationOffset += degrees;
        this.matrix.postRotate(this.rotationOffset, this.pivot.x, this.pivot.y);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public final float[] getTouchPoints(MotionEvent event) {
        // Needs two pointers; the layout is x0, y0, x1, y1.
        return new float[]{event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
    }

    public void setCrossHidden(boolean crossHidden) {
        this.crossHidden = crossHidden;
    }

    public void setCrossStrokeWidth(float width) {
        this.crossPaint.setStrokeWidth(width);
    }

    public final float[] getMidpoint(MotionEvent event) {
        float[] fArr = new float[9];
        this.matrix.getValues(fArr);
        float x = event.getX(0);
        float y = event.getY(0);
        // Returns the midpoint of the first two pointers as x, y.
        return new float[]{(x + event.getX(1)) / 2.0f, (y + event.getY(1)) / 2.0f};
    }

    // Bitmap corners mapped by the matrix as x/y pairs: bottom-left, bottom-right, top-right, top-left
    public final float[] getCorners() {
        // Stays all zeros when matrix or bitmap is null.
        float[] corners = new float[8];
        float[] fArr = new float[9];
        Matrix matrix = this.matrix;
        if (matrix != null && this.bitmap != null) {
            matrix.getValues(fArr);
            float f = fArr[0];
            // Maps (0,0), (w,0), (0,h) and (w,h) through the affine part of the matrix. Example: a
            // translation of (10,20) with a 100x50 bitmap gives top-left (10,20) and bottom-right
            // (110,70).
            float topLeftX = fArr[1] * 0.0f + f * 0.0f + fArr[2];
            float topLeftY = fArr[4] * 0.0f + fArr[3] * 0.0f + fArr[5];
            float topRightX = fArr[1] * 0.0f + f * this.bitmap.getWidth() + fArr[2];
            float topRightY = fArr[4] * 0.0f + fArr[3] * this.bitmap.getWidth() + fArr[5];
            float bottomLeftX = fArr[1] * this.bitmap.getHeight() + fArr[0] * 0.0f + fArr[2];
            float bottomLeftY = fArr[4] * this.bitmap.getHeight() + fArr[3] * 0.0f + fArr[5];
            float bottomRightX = fArr[1] * this.bitmap.getHeight() + fArr[0] * this.bitmap.getWidth() + fArr[2];
            float bottomRightY = fArr[4] * this.bitmap.getHeight() + fArr[3] * this.bitmap.getWidth() + fArr[5];
            corners[0] = bottomLeftX;
            corners[1] = bottomLeftY;
            corners[2] = bottomRightX;
            corners[3] = bottomRightY;
            corners[4] = topRightX;
            corners[5] = topRightY;
            corners[6] = topLeftX;
            corners[7] = topLeftY;
        }
        return corners;
    }

    public float distance(float p1X, float p1Y, float p2X, float p2Y) {
        float deltaX = p1X - p2X;
        float deltaY = p1Y - p2Y;
        return (float) Math.sqrt((deltaY * deltaY) + (deltaX * deltaX));
    }

    public final float[] getCenter() {
        float[] corners = getCorners();
        // The midpoint of the top-left and bottom-right corners is the image's on-screen centre
        // under any affine matrix; with no bitmap it is (0,0).
        return new float[]{(corners[6] + corners[2]) / 2.0f, (corners[7] + corners[3]) / 2.0f};
    }

    // Returns 1 when the factor would pass the min or max scale, else the factor itself
    public final float clampScale(float factor) {
        if (this.bitmap == null) {
            return factor;
        }
        float[] corners = getCorners();
        // The bottom and left edges, as they would be after applying factor.
        float sideA = distance(corners[0], corners[1], corners[2], corners[3]) * factor;
        float sideB = distance(corners[0], corners[1], corners[6], corners[7]) * factor;
        float shortest = sideA > sideB ? sideB : sideA;
        int bitmapWidth = this.bitmap.getWidth();
        int bitmapHeight = this.bitmap.getHeight();
        // Shortest projected side over the bitmap's shortest side. Example: a 400x200 bitmap at
        // scale 0.5 with factor 0.8 gives sides of 160 and 80, so 80/200 = 0.4; if minScale is
        // 0.5, shrinking returns 1 while growing is still allowed.
        float ratio = shortest / (bitmapWidth > bitmapHeight ? bitmapHeight : bitmapWidth);
        return ratio <= minScale && factor < 1.0f || ratio >= maxScale && factor > 1.0f ? 1.0f : factor;
    }

    public float angleBetweenPoints(float x1, float y1, float x2, float y2) {
        // Degrees from point 1 to point 2; screen y grows downward, so positive angles turn
        // clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

}
