/*
 * Edits an alpha mask over a photo and composes the photo through it. The mask and every undo or
 * redo snapshot are ALPHA_8 bitmaps the size of the original, in original pixels; drawMatrix maps
 * them into the view and inverseMatrix maps touches back. onTouchEvent routes by tool: brush
 * strokes paint the mask, a lasso stroke replaces the mask when it ends, preview gestures move the
 * sticker, and with the eraser lock the brush pans and zooms instead. Set the original before
 * applyMaskBitmap, restoreCache or setBitmapSticker, since their sizes come from it.
 */
package com.lib.hmuview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbetix.photocollagemaker.util.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

import cutout.CutoutCache;

/**
 * Mask editor over an original photo: the brush erases (mode 1) or restores (mode 2) the mask, a
 * lasso replaces it, and in preview mode a shape sticker decides it. Edits can be undone and
 * redone; the result is the original under the mask.
 */
public class HCutoutView extends View {

    /**
     * drawBrush only tests for MODE_RESTORE, so any other drawingMode value erases.
     */
    public static final int MODE_ERASE = 1;
    public static final int MODE_RESTORE = 2;

    /**
     * The tool decides what onDraw shows and what onTouchEvent does with a touch.
     */
    private static final int TOOL_BRUSH = 0;
    private static final int TOOL_LASSO = 1;
    private static final int TOOL_PREVIEW = 2;

    /** Oldest snapshots are dropped beyond this many undo steps. */
    private static final int MAX_HISTORY = 10;

    public Bitmap bitmapOriginal;
    public Bitmap maskBitmap;
    public Bitmap stickerBitmap;
    /** Sticker to original pixels. */
    public final Matrix stickerMatrix = new Matrix();
    /**
     * Each list is oldest first; undo and redo take from the end, and every entry is a mask owned
     * by this view.
     */
    public final List<Bitmap> undoList = new ArrayList<>();
    public final List<Bitmap> redoList = new ArrayList<>();

    public int drawingMode = MODE_ERASE;
    /**
     * In view pixels; drawBrush divides by the view scale to get original pixels.
     */
    public int brushSize = 50;
    public int maskBlurSize = 0;
    /**
     * When set, touches with the brush tool pan and zoom the view instead of painting.
     */
    public boolean checkLockEraser = false;
    /**
     * May be null; every notification checks it first.
     */
    public CutoutListener listener;

    private int tool = TOOL_BRUSH;
    /** Original to view: the fit into the view, then the user's pan and zoom. */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scales the original uniformly to fit the view and centres it.
     */
    private final Matrix fitMatrix = new Matrix();
    /**
     * Pan and zoom from the gesture, applied in view space after the fit.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * View to original pixels; recomputed with drawMatrix in updateMatrix.
     */
    private final Matrix inverseMatrix = new Matrix();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Alpha 60 of 255 for the faint photo under the mask.
     */
    private final Paint faintPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** Draws the original only where the mask already drawn is. */
    private final Paint maskInPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Width, feather and blend mode are set per segment in drawBrush.
     */
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lassoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only its opaque alpha matters when it fills an ALPHA_8 mask.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The lasso outline and lastPoint are in original pixels.
     */
    private final Path lassoPath = new Path();
    private final PointF lastPoint = new PointF();
    /**
     * Set by a down event; moves and lifts without one are ignored.
     */
    private boolean touching;
    /**
     * Shared by pan and zoom and by the sticker; its return value decides whether to redraw.
     */
    private final MatrixGesture gesture = new MatrixGesture();

    public HCutoutView(Context context) {
        this(context, null);
    }

    public HCutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HCutoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        faintPaint.setAlpha(60);
        maskInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setColor(Color.BLACK);
        lassoPaint.setStyle(Paint.Style.STROKE);
        // 2 dp on screen, e.g. 6 px at density 3; onDraw divides it by the zoom.
        lassoPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        lassoPaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.BLACK);
    }

    public HCutoutView withListener(CutoutListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The view draws the original but does not own it; releaseBitmaps leaves it alone.
     */
    public void setBitmapOriginal(Bitmap bitmap) {
        bitmapOriginal = bitmap;
        // A new photo starts fitted, without the previous pan and zoom.
        userMatrix.reset();
        updateMatrix();
        invalidate();
    }

    /**
     * Takes the mask from the alpha of the given bitmap (a cut-out of the original, scaled to it
     * if its size differs) and goes back to the brush. A mask already there becomes an undo step.
     */
    public void applyMaskBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmapOriginal == null) return;
        // The first mask adds no undo step, so the history starts empty.
        if (maskBitmap != null) pushUndo();
        setMaskFrom(bitmap);
        tool = TOOL_BRUSH;
        notifyHistory();
        invalidate();
    }

    /**
     * Starts a lasso: the next stroke outlines the area to keep. When the finger lifts, the mask
     * becomes that area and the brush is back.
     */
    public void startLasso() {
        tool = TOOL_LASSO;
        // Drops any outline left from an earlier lasso.
        lassoPath.reset();
        invalidate();
    }

    /**
     * Shows the photo with the shape sticker over it; touches move and scale the sticker.
     */
    public void enterPreviewMode() {
        tool = TOOL_PREVIEW;
        // Preview starts fitted, without the user's pan and zoom.
        userMatrix.reset();
        updateMatrix();
        invalidate();
    }

    /**
     * The view owns the sticker and releases the previous one. A null bitmap removes the sticker.
     * A new sticker is centred on the photo at 80% of its shorter side.
     */
    public void setBitmapSticker(Bitmap bitmap) {
        // Passing the current sticker again keeps it from being recycled.
        if (stickerBitmap != null && stickerBitmap != bitmap && !stickerBitmap.isRecycled()) {
            stickerBitmap.recycle();
        }
        stickerBitmap = bitmap;
        stickerMatrix.reset();
        // Without an original the matrix stays identity, and setBitmapOriginal does not recentre
        // it.
        if (bitmap != null && bitmapOriginal != null) {
            // For a 1000x600 original and a 200x400 sticker: side 480, scale 1.2, size 240x480,
            // offset (380, 60).
            float side = Math.min(bitmapOriginal.getWidth(), bitmapOriginal.getHeight()) * 0.8f;
            float scale = side / Math.max(bitmap.getWidth(), bitmap.getHeight());
            stickerMatrix.setScale(scale, scale);
            stickerMatrix.postTranslate((bitmapOriginal.getWidth() - bitmap.getWidth() * scale) / 2f,
                    (bitmapOriginal.getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        invalidate();
    }

    public void setDrawingMode(int mode) {
        drawingMode = mode;
    }

    /**
     * Brush diameter in view pixels.
     */
    public void setBrushSize(int size) {
        brushSize = size;
    }

    /**
     * Feather of the brush edge in view pixels; 0 gives a hard edge.
     */
    public void setMaskBlurSize(int size) {
        maskBlurSize = size;
    }

    public boolean getCheckLockEraser() {
        return checkLockEraser;
    }

    public void setCheckLockEraser(boolean lock) {
        checkLockEraser = lock;
    }

    public void undo() {
        // The current mask moves to redo and the newest snapshot becomes the mask; bitmaps change
        // lists without being copied.
        if (undoList.isEmpty() || maskBitmap == null) return;
        redoList.add(maskBitmap);
        maskBitmap = undoList.remove(undoList.size() - 1);
        notifyHistory();
        notifyChanged();
        invalidate();
    }

    public void redo() {
        // Mirror of undo: the current mask goes back on the undo list.
        if (redoList.isEmpty() || maskBitmap == null) return;
        undoList.add(maskBitmap);
        maskBitmap = redoList.remove(redoList.size() - 1);
        notifyHistory();
        notifyChanged();
        invalidate();
    }

    /**
     * A new bitmap the size of the original: the original under the shape sticker in preview mode
     * with a sticker, otherwise the original under the mask. Null without an original.
     */
    public Bitmap getResultBitmap() {
        if (bitmapOriginal == null || bitmapOriginal.isRecycled()) return null;
        Bitmap result = Bitmap.createBitmap(bitmapOriginal.getWidth(), bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // the mask first, then the original kept where the mask is
        if (tool == TOOL_PREVIEW && stickerBitmap != null) {
            canvas.drawBitmap(stickerBitmap, stickerMatrix, bitmapPaint);
        } else if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        } else {
            // Without a mask the opaque fill keeps the whole original.
            canvas.drawColor(Color.BLACK);
        }
        canvas.drawBitmap(bitmapOriginal, 0, 0, maskInPaint);
        return result;
    }

    /**
     * Copies of the mask and of the undo and redo steps, for restoreCache later.
     */
    public CutoutCache getCutoutCache() {
        // Null without a mask, even when a preview sticker is set.
        if (maskBitmap == null) return null;
        // Copies, so the cache outlives releaseBitmaps and later edits.
        return new CutoutCache(maskBitmap.copy(Bitmap.Config.ALPHA_8, true), copyAll(undoList), copyAll(redoList));
    }

    /**
     * Resumes an earlier edit from the cache (its bitmaps are copied); without a cache the mask
     * comes from the alpha of the bitmap, with an empty history.
     */
    public void restoreCache(Bitmap bitmap, CutoutCache cache) {
        if (bitmapOriginal == null) return;
        // The current history is recycled before anything is loaded.
        clearHistory();
        if (cache != null && cache.getBitmap() != null && !cache.getBitmap().isRecycled()) {
            setMaskFrom(cache.getBitmap());
            // toMask draws each step into a new bitmap, so the cache stays the caller's.
            for (Bitmap step : cache.getUndoList()) undoList.add(toMask(step));
            for (Bitmap step : cache.getRedoList()) redoList.add(toMask(step));
        } else if (bitmap != null) {
            setMaskFrom(bitmap);
        }
        tool = TOOL_BRUSH;
        notifyHistory();
        invalidate();
    }

    /**
     * Recycles the mask, history and sticker, and drops the original.
     */
    public void releaseBitmaps() {
        BitmapHelper.releaseBitmap(maskBitmap);
        maskBitmap = null;
        clearHistory();
        BitmapHelper.releaseBitmap(stickerBitmap);
        stickerBitmap = null;
        // Dropped but not recycled, since the view does not own it.
        bitmapOriginal = null;
    }

    private void setMaskFrom(Bitmap source) {
        // The new mask is drawn before the old is released, so source may be the current mask.
        Bitmap mask = toMask(source);
        BitmapHelper.releaseBitmap(maskBitmap);
        maskBitmap = mask;
    }

    /**
     * A mutable alpha bitmap the size of the original holding the alpha of the source.
     */
    private Bitmap toMask(Bitmap source) {
        Bitmap mask = Bitmap.createBitmap(bitmapOriginal.getWidth(), bitmapOriginal.getHeight(), Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        RectF dst = new RectF(0, 0, mask.getWidth(), mask.getHeight());
        // Stretched to the original's size; a 500x300 source over a 1000x600 original is drawn at
        // twice its size.
        canvas.drawBitmap(source, null, dst, bitmapPaint);
        return mask;
    }

    private static List<Bitmap> copyAll(List<Bitmap> list) {
        List<Bitmap> copies = new ArrayList<>();
        for (Bitmap bitmap : list) copies.add(bitmap.copy(Bitmap.Config.ALPHA_8, true));
        return copies;
    }

    private void clearHistory() {
        for (Bitmap bitmap : undoList) BitmapHelper.releaseBitmap(bitmap);
        for (Bitmap bitmap : redoList) BitmapHelper.releaseBitmap(bitmap);
        undoList.clear();
        redoList.clear();
    }

    /**
     * Saves the current mask as an undo step and forgets the redo steps.
     */
    private void pushUndo() {
        // A copy, since the mask itself keeps being drawn into.
        undoList.add(maskBitmap.copy(Bitmap.Config.ALPHA_8, true));
        // The eleventh snapshot drops the oldest, so at most ten stay.
        if (undoList.size() > MAX_HISTORY) BitmapHelper.releaseBitmap(undoList.remove(0));
        // A new edit makes the redo steps unreachable, so they are recycled.
        for (Bitmap bitmap : redoList) BitmapHelper.releaseBitmap(bitmap);
        redoList.clear();
    }

    private void notifyHistory() {
        if (listener == null) return;
        // 0.3 dims a button whose list is empty.
        listener.setUndoAlpha(undoList.isEmpty() ? 0.3f : 1f);
        listener.setRedoAlpha(redoList.isEmpty() ? 0.3f : 1f);
    }

    private void notifyChanged() {
        if (listener != null) listener.onCutoutChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size.
        updateMatrix();
    }

    private void updateMatrix() {
        fitMatrix.reset();
        if (bitmapOriginal != null && getWidth() > 0 && getHeight() > 0) {
            // A 2000x1000 original in a 1080x1920 view: scale min(0.54, 1.92) = 0.54, size
            // 1080x540, offset (0, 690).
            float scale = Math.min(getWidth() / (float) bitmapOriginal.getWidth(), getHeight() / (float) bitmapOriginal.getHeight());
            fitMatrix.setScale(scale, scale);
            fitMatrix.postTranslate((getWidth() - bitmapOriginal.getWidth() * scale) / 2f,
                    (getHeight() - bitmapOriginal.getHeight() * scale) / 2f);
        }
        drawMatrix.set(fitMatrix);
        // postConcat applies the user's pan and zoom after the fit, in view pixels.
        drawMatrix.postConcat(userMatrix);
        drawMatrix.invert(inverseMatrix);
    }

    private float viewScale() {
        // View pixels per original pixel; at 0.54 a 50 px brush becomes about 92.6 original
        // pixels.
        return drawMatrix.mapRadius(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmapOriginal == null || bitmapOriginal.isRecycled()) return;
        // The lasso shows the photo in full with the outline and no mask.
        if (tool == TOOL_LASSO) {
            canvas.drawBitmap(bitmapOriginal, drawMatrix, bitmapPaint);
            canvas.save();
            canvas.concat(drawMatrix);
            lassoPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density / viewScale());
            canvas.drawPath(lassoPath, lassoPaint);
            canvas.restore();
            return;
        }
        if (tool == TOOL_PREVIEW) {
            // Preview without a sticker shows the photo unfaded and nothing more.
            canvas.drawBitmap(bitmapOriginal, drawMatrix, stickerBitmap != null ? faintPaint : bitmapPaint);
            if (stickerBitmap == null) return;
        } else {
            // the erased part shows faintly, so the brush can bring it back
            canvas.drawBitmap(bitmapOriginal, drawMatrix, faintPaint);
        }
        // The layer holds only the mask, so SRC_IN composes against it and not against the faint
        // photo drawn below.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (tool == TOOL_PREVIEW) {
            // Sticker to original, then original to view.
            Matrix matrix = new Matrix(stickerMatrix);
            matrix.postConcat(drawMatrix);
            canvas.drawBitmap(stickerBitmap, matrix, bitmapPaint);
        } else if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, drawMatrix, bitmapPaint);
        } else {
            canvas.drawColor(Color.BLACK);
        }
        canvas.drawBitmap(bitmapOriginal, drawMatrix, maskInPaint);
        canvas.restoreToCount(layer);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a photo the touch is not consumed.
        if (bitmapOriginal == null) return false;
        if (tool == TOOL_PREVIEW) {
            if (stickerBitmap != null) transformSticker(event);
            return true;
        }
        // The lock leaves lasso drawing as it is.
        if (checkLockEraser && tool == TOOL_BRUSH) {
            panZoom(event);
            return true;
        }
        float[] point = {event.getX(), event.getY()};
        // Touches are mapped into original pixels, where the mask and lasso live.
        inverseMatrix.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastPoint.set(point[0], point[1]);
                if (tool == TOOL_LASSO) {
                    lassoPath.reset();
                    lassoPath.moveTo(point[0], point[1]);
                } else if (maskBitmap != null) {
                    // One snapshot at the start of the stroke makes the whole stroke one undo
                    // step.
                    pushUndo();
                    notifyHistory();
                    // lastPoint equals the point here, so the first call draws a dot.
                    drawBrush(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touching) break;
                if (tool == TOOL_LASSO) {
                    lassoPath.lineTo(point[0], point[1]);
                } else if (maskBitmap != null) {
                    drawBrush(point[0], point[1]);
                }
                // Updated after drawing, so the next segment starts where this one ended.
                lastPoint.set(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!touching) break;
                touching = false;
                if (tool == TOOL_LASSO) {
                    finishLasso();
                }
                // Also sent after a lasso that enclosed nothing.
                notifyChanged();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Draws the brush from the last point to (x, y) on the mask, in original pixels.
     */
    private void drawBrush(float x, float y) {
        float scale = viewScale();
        // brushSize and maskBlurSize are view pixels, so dividing by the scale keeps them the same
        // size on screen at any zoom.
        brushPaint.setStrokeWidth(brushSize / scale);
        brushPaint.setMaskFilter(maskBlurSize > 0 ? new BlurMaskFilter(maskBlurSize / scale, BlurMaskFilter.Blur.NORMAL) : null);
        // DST_OUT clears mask alpha under the stroke; the default SRC_OVER with opaque black adds
        // it back.
        brushPaint.setXfermode(drawingMode == MODE_RESTORE ? null : new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The mask must be mutable; toMask, createBitmap and the history copies all give mutable
        // bitmaps.
        Canvas canvas = new Canvas(maskBitmap);
        Path path = new Path();
        path.moveTo(lastPoint.x, lastPoint.y);
        path.lineTo(x, y);
        if (lastPoint.x == x && lastPoint.y == y) {
            // a tap draws one dot
            path.lineTo(x + 0.1f, y);
        }
        canvas.drawPath(path, brushPaint);
    }

    /**
     * The mask becomes the area inside the lasso; the brush is back afterwards.
     */
    private void finishLasso() {
        // Set before the early return, so an empty lasso still ends the lasso tool.
        tool = TOOL_BRUSH;
        // a lone tap or a stroke along a line encloses no area and leaves the mask as it is
        RectF bounds = new RectF();
        lassoPath.computeBounds(bounds, true);
        Rect clip = new Rect();
        bounds.roundOut(clip);
        if (!new Region().setPath(lassoPath, new Region(clip))) return;
        // Joins the last point back to the first before filling.
        lassoPath.close();
        // A first lasso with no mask makes a blank one and adds no undo step.
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(bitmapOriginal.getWidth(), bitmapOriginal.getHeight(), Bitmap.Config.ALPHA_8);
        } else {
            pushUndo();
        }
        // Everything outside the outline becomes transparent, and the fill makes the inside
        // opaque.
        maskBitmap.eraseColor(Color.TRANSPARENT);
        new Canvas(maskBitmap).drawPath(lassoPath, fillPaint);
        lassoPath.reset();
        notifyHistory();
    }

    private void panZoom(MotionEvent event) {
        // No inverse matrix: the pan and zoom work in view pixels on userMatrix.
        if (gesture.onTouch(event, userMatrix, null, false)) {
            updateMatrix();
            invalidate();
        }
    }

    /**
     * The sticker moves in original pixels, so the touch points are mapped there first.
     */
    private void transformSticker(MotionEvent event) {
        if (gesture.onTouch(event, stickerMatrix, inverseMatrix, false)) invalidate();
    }

    /**
     * Receives history state for the undo and redo buttons, and a call after each finished edit,
     * undo or redo.
     */
    public interface CutoutListener {
        void onCutoutChanged();

        void setUndoAlpha(float alpha);

        void setRedoAlpha(float alpha);
    }
}
