/*
 * Displays a photo collage in which an SVG layout gives one path per cell. Each path is scaled
 * from the layout's viewport to the view's pixel size and handed to a CollageImageItem kept in a
 * PhotoViewList. The layout methods build or reshape those cells, and the setters load bitmaps and
 * adjust margin, padding, rounding and borders. onDraw paints the cells, then either a template
 * bitmap or a solid frame over them. Touches pass first through a GestureDetector, whose long
 * press starts a drag through an ImageItem controller that swaps two cells when it ends; other
 * touches select a cell and report to a PhotoActionListener. renderToBitmap rebuilds the collage
 * on an offscreen CollageView at a new size, multiplying every pixel measure by the ratio of the
 * new width to the current one.
 */
package com.lib.collageview.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import collage.CollageImageItem;
import collage.PhotoViewList;

import com.lib.collageview.helpers.PathItem;
import com.lib.collageview.helpers.svg.SVGItem;
import com.lib.collageview.helpers.svg.SVGParser;
import com.lib.collageview.helpers.svg.SVGPathUtils;

import java.util.ArrayList;
import java.util.List;

import collageevents.CollageEventListener;
import collageutil.CanvasClipper;
import util.CollageResources;

/**
 * The CollageEventListener callbacks are empty here; layoutPhotos registers this view as the
 * listener of every item it creates.
 */
public class CollageView extends FrameLayout implements CollageEventListener {

    public static final String LOG_TAG = "CollageView";
    /**
     * Values of focusedViewType: onTouchEvent sets SELECTED_PHOTO when the touched cell holds a
     * bitmap, SELECTED_EMPTY when it holds none, and NONE when no cell took the touch.
     */
    public static final int STATE_SELECTED_PHOTO = 1;
    public static final int STATE_SELECTED_EMPTY = 2;
    public static final int STATE_NONE = 3;

    /**
     * Static, so all CollageView instances share one list; setLayout and setRatioLayout clear it
     * and refill it with one entry per cell.
     */
    public static ArrayList<PathItem> itemSizes = new ArrayList<>();

    public Bitmap templateBitmap;
    // 30212 marks that no frame color has been set
    public int frameColor = 30212;
    /**
     * -1 is replaced in initView by the defaultFrameWidth dimension resource.
     */
    public int frameWidth = -1;
    /**
     * Width divided by height; any value of zero or below (the constructors set -1) makes
     * onMeasure keep the size FrameLayout measured.
     */
    public float ratio;
    public boolean hasTemplate;
    public boolean dragging;
    /**
     * Holds the offscreen view built by the last renderToBitmap call.
     */
    public CollageView previewView;
    public Paint bitmapPaint;
    public Paint framePaint;
    public SVGItem layoutItem;
    public PhotoViewList photoViewList;
    public Rect collageRect;
    /**
     * Created on the first long press on a cell with a bitmap, then reused; it receives every
     * touch while dragging is true.
     */
    public ImageItem touchController;
    public PhotoActionListener listener;
    /**
     * Width and height captured by updateOldSize, which runs before each ratio change and after
     * layoutPhotos.
     */
    public int[] oldSize;

    public int focusedViewType;
    /**
     * 1 means full size; setPhotoMargin stores (100 - progress) / 100 here.
     */
    public float photoScale;
    public int photoMarginProgress;
    public int photoPaddingProgress;
    public int photoRoundProgress;
    public float roundRadius;
    public int borderWidthPhoto;
    public int borderColorPhoto;
    public int photoCount;
    public GestureDetector gestureDetector;

    /**
     * All three constructors set the same defaults and then call initView, which needs
     * getResources and getContext and so must run after super.
     */
    public CollageView(Context context) {
        super(context);
        ratio = -1;
        oldSize = new int[]{0, 0};
        collageRect = new Rect();
        focusedViewType = CollageView.STATE_NONE;
        photoScale = 1.0f;
        photoMarginProgress = 0;
        photoPaddingProgress = 0;
        photoRoundProgress = 0;
        roundRadius = 0;
        borderWidthPhoto = 0;
        borderColorPhoto = 0;
        listener = null;
        initView();
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratio = -1;
        oldSize = new int[]{0, 0};
        collageRect = new Rect();
        focusedViewType = CollageView.STATE_NONE;
        photoScale = 1.0f;
        photoMarginProgress = 0;
        photoPaddingProgress = 0;
        photoRoundProgress = 0;
        roundRadius = 0;
        borderWidthPhoto = 0;
        borderColorPhoto = 0;
        listener = null;
        initView();
    }

    public CollageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ratio = -1;
        oldSize = new int[]{0, 0};
        collageRect = new Rect();
        focusedViewType = CollageView.STATE_NONE;
        photoScale = 1.0f;
        photoMarginProgress = 0;
        photoPaddingProgress = 0;
        photoRoundProgress = 0;
        roundRadius = 0;
        borderWidthPhoto = 0;
        borderColorPhoto = 0;
        listener = null;
        initView();
    }

    /**
     * The four move methods nudge the selected photo by 4 along one axis through translatePhoto
     * and do nothing while no photo is selected.
     */
    public void moveDown() {
        translatePhoto(0, 4f);
    }

    public void moveLeft() {
        translatePhoto(-4f, 0);
    }

    public void moveRight() {
        translatePhoto(4f, 0);
    }

    public void moveUp() {
        translatePhoto(0, -4f);
    }

    /**
     * After this, photoViewList is null, so the selection methods return early and onDraw skips
     * the photo pass.
     */
    public void release() {
        if (photoViewList != null) {
            photoViewList.release();
            photoViewList.clear();
            photoViewList = null;
        }
        if (bitmapPaint != null) {
            bitmapPaint.reset();
            bitmapPaint = null;
        }

        if (framePaint != null) {
            framePaint.reset();
            framePaint = null;
        }

        if (collageRect != null) {
            collageRect.setEmpty();
            collageRect = null;
        }

        if (gestureDetector != null) {
            gestureDetector = null;
        }

        if (touchController != null) {
            touchController.recycle();
            touchController = null;
        }

        if (templateBitmap != null) {
            // recycleBitmap always returns null, so this assignment also clears the field.
            templateBitmap = recycleBitmap(templateBitmap);
        }
    }

    /**
     * Quarter turns through rotatePhoto: +90 clockwise, -90 counter-clockwise.
     */
    public void rotatePhotoClockwise() {
        rotatePhoto(90);
    }

    public void rotatePhotoCounterClockwise() {
        rotatePhoto(-90);
    }


    /**
     * Recycles the bitmap of the cell at position, removes that cell and reapplies svgItem through
     * setLayout. Later cells shift down: with four cells and position 1, the old cells 2 and 3
     * become cells 1 and 2 and take paths 1 and 2 of svgItem.
     */
    public void replacePhoto(final int position, SVGItem svgItem, int w, int h) {
        if (svgItem == null) return;
        if (position < 0 || position >= photoViewList.size()) return;
        try {
            CollageImageItem collageImageItem = photoViewList.get(position);
            recycleBitmap(collageImageItem.getBitmap());
            photoViewList.remove(position);
            setLayout(svgItem, w, h);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * scalePhoto, rotatePhoto and translatePhoto act only on the selected cell; a selected index
     * of -1 means none is selected and the call is ignored.
     */
    public void scalePhoto(float scale) {
        if (photoViewList == null) return;
        int index = photoViewList.getSelectedIndex();
        if (index == -1) return;
        CollageImageItem selectedPhoto = photoViewList.get(photoViewList.getSelectedIndex());
        if (selectedPhoto == null) return;
        selectedPhoto.scaleClampedAroundCenter(scale);
    }

    public void rotatePhoto(float angle) {
        if (photoViewList == null) return;
        int index = photoViewList.getSelectedIndex();
        if (index == -1) return;
        CollageImageItem selectedPhoto = photoViewList.get(photoViewList.getSelectedIndex());
        if (selectedPhoto == null) return;
        selectedPhoto.rotateAroundCenter(angle);
    }

    public void translatePhoto(float deltaX, float deltaY) {
        if (photoViewList == null) return;
        int index = photoViewList.getSelectedIndex();
        if (index == -1) return;
        CollageImageItem selectedPhoto = photoViewList.get(photoViewList.getSelectedIndex());
        if (selectedPhoto == null) return;
        selectedPhoto.translateBy(deltaX, deltaY);
    }

    /**
     * Only the selected cell is affected; with no selection nothing happens.
     */
    public void clearSelectedPhoto() {
        if (photoViewList == null) return;
        if (photoViewList.getSelectedIndex() == -1) return;
        CollageImageItem selectedPhoto = photoViewList.get(photoViewList.getSelectedIndex());
        if (selectedPhoto == null) return;
        selectedPhoto.snapRotation();
    }

    /**
     * The cell's previous bitmap is recycled before the new one is stored, so callers must not
     * keep drawing the old one. Out-of-range positions and a null bitmap are ignored, and fit
     * chooses whether fitBitmap runs.
     */
    public void setPhotoBitmap(final int position, Bitmap bitmap, boolean fit) {
        if (bitmap == null) return;
        if (position >= 0 && position < photoViewList.size()) {
            CollageImageItem photoItem = photoViewList.get(position);
            if (photoItem.getBitmap() != null) {
                recycleBitmap(photoItem.getBitmap());
            }

            photoItem.setBitmap(bitmap);
            if (fit) {
                photoItem.fitBitmap();
            }

            invalidate();
        }
    }

    public void flipSelectedPhotoHorizontal() {
        if (photoViewList == null) return;
        if (photoViewList.getSelectedIndex() == -1) return;
        CollageImageItem curr = photoViewList.get(photoViewList.getSelectedIndex());
        if (curr == null) return;
        curr.flipHorizontal();
    }

    public void flipSelectedPhotoVertical() {
        if (photoViewList == null) return;
        if (photoViewList.getSelectedIndex() == -1) return;
        CollageImageItem curr = photoViewList.get(photoViewList.getSelectedIndex());
        if (curr == null) return;
        curr.flipVertical();
    }

    /**
     * The second argument is stored as borderColorPhoto. Both values are kept so that
     * renderToBitmap can apply them, with the width scaled, to its offscreen cells.
     */
    public void setBorder(int size, int pad) {

        this.borderWidthPhoto = size;
        this.borderColorPhoto = pad;
        if (photoViewList != null) {
            for (int index = 0; index < photoViewList.size(); index++) {
                CollageImageItem collageImageItem = photoViewList.get(index);
                if (collageImageItem == null) continue;
                collageImageItem.setBorder(size, pad);
            }
        }
        invalidate();
    }

    /**
     * Keeps the existing items and their bitmaps and gives item i path i of svgItem; the number of
     * items does not change. Example: w=1080, h=1350 gives ratio 0.8, and with a 100 x 100
     * viewport the path scale is 10.8 on x and 13.5 on y.
     */
    public void setLayout(SVGItem svgItem, int w, int h) {
        if (svgItem == null) return;

        try {
            float r = (1.0f * w) / h;
            setCollageViewRatio(r);

            final SVGItem currentLayout = svgItem;
            layoutItem = svgItem;
            photoCount = currentLayout.img_cnt;

            Matrix scaleTransform = new Matrix();
            scaleTransform.setScale((float) w / currentLayout.viewportWidth, (float) h / currentLayout.viewportHeight);

            setCollageRect(0, 0, w, h);

            // reset scaling when changing layouts
            photoScale = 1.0f;
            roundRadius = 0.0f;
            photoMarginProgress = 0;
            photoRoundProgress = 0;
            photoPaddingProgress = 0;
            // If reading or parsing path i throws, the error is printed and that item keeps its
            // previous paths.
            for (int i = 0; i < photoViewList.size(); i++) {

                try {
                    CollageImageItem photoItem = photoViewList.get(i);
                    // The unscaled viewport-unit path is stored so that setRatioLayout and
                    // renderToBitmap can rescale from it without parsing again.
                    Path origPath = new Path(SVGParser.parsePath(currentLayout.pathData.get(i))); // path is scaled from this one
                    photoItem.setOriginalPath(origPath);
                    Path path = new Path(origPath);
                    path.transform(scaleTransform);
                    photoItem.setClipPath(path);
                    photoItem.setCornerRadius(roundRadius);
                    photoItem.fitBitmap();
                } catch (Exception err) {
                    err.printStackTrace();
                }

            }

            // Each entry is the pixel width and height of a scaled clip path's bounds, passed
            // twice to PathItem.
            itemSizes.clear();
            for (int i = 0; i < photoViewList.size(); i++) {
                try {
                    CollageImageItem photoItem = photoViewList.get(i);
                    Path origPath = new Path(photoItem.getClipPath());
                    RectF rect = new RectF();
                    origPath.computeBounds(rect, true);
                    PathItem item = new PathItem(rect.width(), rect.height(),
                            rect.width(), rect.height());
                    itemSizes.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            requestLayout();
            invalidate();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Rescales each item's stored original path instead of parsing the layout. If layoutItem is
     * null the matrix stays identity and the paths keep viewport units.
     */
    public void setRatioLayout(float r, int w, int h) {
        setCollageViewRatio(r);

        // clip the photos to the layout
        Matrix scaleTransform = new Matrix();
        if (layoutItem != null)
            scaleTransform.setScale((float) w / layoutItem.viewportWidth, (float) h / layoutItem.viewportHeight);
        setCollageRect(0, 0, w, h);

        // reset scaling when changing layouts
        photoScale = 1.0f;
        roundRadius = 0.0f;
        photoMarginProgress = 0;
        photoRoundProgress = 0;
        photoPaddingProgress = 0;
        for (int i = 0; i < photoViewList.size(); i++) {
            CollageImageItem photoItem = photoViewList.get(i);

            Path origPath = new Path(photoItem.getOriginalPath());
            Path path = new Path(origPath);

            path.transform(scaleTransform); // scale it to the current view size
            // photoScale was just reset to 1, so the zoom uses a factor of 1.
            photoItem.setClipPath(SVGPathUtils.zoomPath(path, photoScale));
            photoItem.setCornerRadius(roundRadius);
            photoItem.fitBitmap();
        }

        itemSizes.clear();
        for (int i = 0; i < photoViewList.size(); i++) {
            CollageImageItem photoItem = photoViewList.get(i);
            Path origPath = new Path(photoItem.getClipPath());
            RectF rect = new RectF();
            origPath.computeBounds(rect, true);
            PathItem item = new PathItem(rect.width(), rect.height(),
                    rect.width(), rect.height());
            itemSizes.add(item);
        }

        requestLayout();
    }

    /**
     * Recreates the Rect when release has nulled it.
     */
    public final void setCollageRect(int l, int t, int r, int b) {
        if (collageRect == null) collageRect = new Rect();
        collageRect.set(l, t, r, b);
    }

    @Override
    public void onPhotoSelected(int photoIndex) {
    }

    @Override
    public void onPhotoChanged(int photoIndex) {
    }

    @Override
    public void onPhotoDeleted(int photoIndex) {
    }

    /**
     * Returns this so that calls can be chained.
     */
    public CollageView setListener(PhotoActionListener l) {
        this.listener = l;
        return this;
    }

    public int getBorderColorPhoto() {
        return borderColorPhoto;
    }

    public int getBorderWidthPhoto() {
        return borderWidthPhoto;
    }

    /**
     * Returns the field itself, which is null after release.
     */
    public Rect getCollageViewRect() {
        return collageRect;
    }

    public int getFocusedViewType() {
        return focusedViewType;
    }

    /**
     * Cell count declared by the last layout (img_cnt), not the size of photoViewList.
     */
    public int getNumOfPhotos() {
        return photoCount;
    }

    public int[] getOldSize() {
        return oldSize;
    }

    public int getPhotoMarginProgress() {
        return photoMarginProgress;
    }

    public int getPhotoPaddingProgress() {
        return photoPaddingProgress;
    }

    public int getPhotoRoundProgress() {
        return photoRoundProgress;
    }

    public PhotoViewList getPhotoViewList() {
        return photoViewList;
    }

    /**
     * Before the view is laid out, getWidth and getHeight return 0.
     */
    public void updateOldSize() {
        oldSize[0] = getWidth();
        oldSize[1] = getHeight();
    }

    /**
     * Unlike setPhotoBitmap, this neither checks the index nor recycles the cell's previous
     * bitmap.
     */
    public void updatePhotoBitmap(int index, Bitmap bm) {
        photoViewList.get(index).setBitmap(bm);
        photoViewList.get(index).fitBitmap();
    }

    /**
     * Runs on the UI thread after the current pass. setWillNotDraw(false) is needed because a
     * ViewGroup skips onDraw by default.
     */
    public void postLayoutPhotos(final int w, final int h) {
        post(new Runnable() {
            @Override
            public void run() {
                relayoutPhotos(CollageView.this, w, h);
                CollageView.this.setWillNotDraw(false);
            }
        });
    }

    /**
     * Recycles every item, clears the list and rebuilds it from newLayout through layoutPhotos. An
     * empty list returns early, so this only replaces an existing layout.
     */
    public void replaceLayout(SVGItem newLayout, int w, int h) {
        if (newLayout == null) return;
        if (photoViewList.size() == 0) return;
        try {
            for (int i = 0; i < photoViewList.size(); i++) {
                photoViewList.get(i).recycle();
            }
            layoutItem = newLayout;
            photoViewList.clear();
            layoutPhotos(w, h);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a second CollageView at w x h and draws it into a new ARGB_8888 bitmap. Cell paths
     * are rescaled from the original viewport paths, and pixel measures are multiplied by br.
     * Example: on-screen width 540 and w=1080 give br=2.0, so cross size, stroke widths, border
     * width, corner radius and frame width all double.
     */
    public Bitmap renderToBitmap(int w, int h) {
        float percent = ((1.0f * w) / getWidth());
        float br = percent * 1.0f;
        previewView = new CollageView(getContext());

        if (templateBitmap != null)
            previewView.setBitmapTemplate(templateBitmap);

        previewView.setCollageViewRatio(ratio);
        previewView.setCollageRect(0, 0, w, h);
        previewView.setSvgItem(layoutItem);
        PhotoViewList newPhotoViewList = new PhotoViewList(previewView);
        Matrix scaleTransform = new Matrix();
        // layoutItem must be set; the same viewport-to-pixel scaling is used as in layoutPhotos.
        scaleTransform.setScale((float) w / layoutItem.viewportWidth, (float) h / layoutItem.viewportHeight);

        for (int index = 0; index < photoViewList.size(); index++) {
            CollageImageItem oldCollageImageItem = photoViewList.get(index);
            CollageImageItem newCollageImageItem = new CollageImageItem(previewView, index);
            newCollageImageItem.crossHidden = true;
            Path origPath = new Path(oldCollageImageItem.getOriginalPath());
            origPath.transform(scaleTransform);
            newCollageImageItem.setOriginalPath(new Path(origPath));
            newCollageImageItem.setClipPath(origPath);
            newCollageImageItem.crossSize = oldCollageImageItem.getCrossSize() * br;
            newCollageImageItem.setCrossStrokeWidth(oldCollageImageItem.getCrossStrokeWidth() * br);
            newCollageImageItem.setHighlighted(false); // disable selection colors
            Bitmap bitmap = oldCollageImageItem.getBitmap();
            newCollageImageItem.setBitmap(bitmap);
            // Scales translation and zoom together, so the photo keeps the same framing inside its
            // larger or smaller cell.
            Matrix newMatrix = scaleMatrix(oldCollageImageItem.getMatrix(), br);

            newCollageImageItem.matrix = newMatrix;
            newCollageImageItem.cornerRadius = oldCollageImageItem.getCornerRadius() * br;
            newCollageImageItem.setOutlinePaint(oldCollageImageItem.getOutlinePaint());
            newCollageImageItem.setStrokeWidth(oldCollageImageItem.getStrokeWidth() * br);
            newCollageImageItem.setBorder(borderWidthPhoto * br, borderColorPhoto);
            newCollageImageItem.setShapeIndex(0);

            // scale the background pattern
            if (oldCollageImageItem.getOutlinePaint().getShader() != null) {
                Bitmap pattern = oldCollageImageItem.getPattern();
                Bitmap newBitmap = Bitmap.createScaledBitmap(pattern, (int)(pattern.getWidth() * br), (int)(pattern.getHeight() * br), false);
                newCollageImageItem.setPattern(newBitmap);
            }

            newPhotoViewList.add(newCollageImageItem);
        }

        // A margin shrink is reapplied only when one is active, that is when photoScale is below
        // 1.
        if (photoScale < 1.0f) {
            newPhotoViewList.scaleAll(photoScale);
        }

        // Padding progress is treated as viewport units and converted to output pixels. Example:
        // w=1080, progress 10 and viewport width 300 give 36 px.
        if (photoPaddingProgress > 0) {
            float padding = ((w * photoPaddingProgress) / layoutItem.viewportWidth);
            newPhotoViewList.setPaddingAll((int) padding);
        }

        previewView.setPhotoViewList(newPhotoViewList);
        previewView.setFrameWidth((int) (frameWidth * br));
        // The frame color is copied only when it differs from the marker value; otherwise the
        // preview keeps its initView default.
        if (frameColor != 30212) {
            previewView.setFrameColor(frameColor);
        }

        Bitmap result = null;
        try {
            // An OutOfMemoryError is caught and printed, and the method then returns null.
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            previewView.draw(canvas);
        } catch (OutOfMemoryError out) {
            out.printStackTrace();
        }
        return result;
    }

    /**
     * Places the w x h render centred on a taller or wider canvas. Example: w=h=1000 with scale
     * 0.8 gives a 1000 x 1250 canvas with the image at top 125; scale 1.5 gives 1500 x 1000 with
     * the image at left 250. Returns null when rendering failed.
     */
    public Bitmap renderScaled(int w, int h, float scale) {
        Bitmap resultBitmap = renderToBitmap(w, h);
        Bitmap bitmap;
        Canvas canvas;
        int width = w;
        int height = h;
        if (scale <= 1) {
            height = (int) (h / (scale));
        } else {
            width = (int) (w * (scale));
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bitmap);
        if (resultBitmap != null) {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            float left = (width - w) / 2.0f;
            float top = (height - h) / 2.0f;
            canvas.drawBitmap(resultBitmap, left, top, paint);
            return bitmap;
        }
        return null;

    }

    /**
     * Nothing is drawn until a layout is set. Cells are drawn first, then the template or the
     * frame over them, and the dragged image last so it stays on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (layoutItem == null) return;
        if (photoViewList != null) {
            photoViewList.drawAll(canvas);
        }

        if (hasTemplate) drawTemplate(canvas);

        if (!hasTemplate) drawFrame(canvas, frameColor);

        if (dragging && touchController != null && collageRect != null) {
            canvas.save();
            canvas.clipRect(collageRect);
            canvas.restore();
            touchController.draw(canvas);
        }
    }

    /**
     * Fits the largest box of the given ratio inside the measured size. Example: 1000 x 800
     * measured with ratio 1.0 gives 1000 x 1000, then scale min(1, 0.8) = 0.8 gives 800 x 800.
     * With ratio 0.5 it gives 400 x 800 directly.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio <= 0) return;

        float scale;
        int newWidth, newHeight;
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        if (ratio >= 1) {
            newWidth = width;
            newHeight = (int) (newWidth / ratio);
        } else {
            newHeight = height;
            newWidth = (int) (newHeight * ratio);
        }

        scale = Math.min((width * 1.0f / newWidth), (height * 1.0f / newHeight));
        newWidth = (int) (newWidth * scale);
        newHeight = (int) (newHeight * scale);
        setMeasuredDimension(newWidth, newHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e == null) return false;
        boolean touchConsumed = false;
        int index = -1;
        try {

            // Clears every cell's highlight at the start of an event whenever some state other
            // than NONE is active.
            if (focusedViewType != CollageView.STATE_NONE) {
                unselectAll();
            }

            // check for long pressed first
            if (gestureDetector != null)
                gestureDetector.onTouchEvent(e);

            if (dragging && touchController != null) {
                touchConsumed = touchController.onTouch(e);
            } else if (photoViewList != null) {
                touchConsumed = photoViewList.touchDown(e);
                if (touchConsumed) {
                    focusedViewType = CollageView.STATE_SELECTED_PHOTO;
                    index = photoViewList.getSelectedIndex();
                    // A consumed touch on a cell without a bitmap is reported as an empty cell.
                    if (photoViewList.get(index).getBitmap() == null) {
                        focusedViewType = CollageView.STATE_SELECTED_EMPTY;
                    }
                }
            }

            // index is set only when a cell took the touch, so an unconsumed touch is reported
            // with index -1 and state NONE.
            if (!touchConsumed) {
                focusedViewType = CollageView.STATE_NONE;
                if (listener != null)
                    listener.onPhotoTouched(focusedViewType, index);
            }

            // Reports the final state once more, but only for ACTION_UP.
            dispatchTouchUp(e, index);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return touchConsumed;
    }


    /**
     * Stores a mutable ARGB_8888 copy, so the caller keeps ownership of tmp. The previous template
     * is recycled first, and hasTemplate is false if the copy returned null.
     */
    public void setBitmapTemplate(Bitmap tmp) {

        if (tmp == null) return;

        recycleBitmap(templateBitmap);
        templateBitmap = tmp.copy(Bitmap.Config.ARGB_8888, true);
        hasTemplate = (templateBitmap != null);
    }

    /**
     * oldSize is captured before the ratio changes, so it holds the size under the previous ratio.
     */
    public void setCollageViewRatio(float r) {
        updateOldSize();
        ratio = r;
    }

    public void setFocusedViewType(int focusedViewType) {
        this.focusedViewType = focusedViewType;
    }

    /**
     * Resets framePaint, which drawFrameSegment uses only when the color equals the marker value.
     */
    public void setFrameColor(int color) {
        frameColor = color;
        framePaint.reset();
    }

    public void setFrameWidth(int width) {
        frameWidth = width;
    }

    public void setLayoutStyle(SVGItem layoutItem) {
        this.layoutItem = layoutItem;
    }

    /**
     * Pairs bitmaps with cells by index: extra bitmaps are ignored and null entries skipped. Each
     * bitmap is copied to a mutable ARGB_8888 bitmap and fitted, and the cell's previous bitmap is
     * recycled.
     */
    public void setListBitmap(final List<Bitmap> bitmaps) {
        if (bitmaps == null) return;
        if (photoViewList == null) return;
        for (int i = 0; i < photoViewList.size(); i++) {
            try {
                if (i >= bitmaps.size()) break;
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap == null) continue;
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                CollageImageItem photoItem = photoViewList.get(i);
                if (photoItem.getBitmap() != null) {
                    recycleBitmap(photoItem.getBitmap());
                }
                photoItem.setBitmap(bitmap);
                photoItem.fitBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a factor relative to the current scale. Example: progress 20 gives 0.8, so
     * scaleAll(0.8) from 1.0; then progress 10 gives 0.9, so scaleAll(0.9 / 0.8 = 1.125).
     */
    public void setPhotoMargin(int progress) {
        float newlyValue = (100 - progress) / 100.0f;

        float scale = newlyValue / photoScale;

        if (photoViewList != null && photoViewList.size() > 0) {
            photoViewList.scaleAll(scale);
        }

        photoScale = newlyValue;
        photoMarginProgress = progress;
        invalidate();
    }


    /**
     * Progress is passed here unconverted, while renderToBitmap converts it to output pixels.
     */
    public void setPhotoPadding(int progress) {
        photoPaddingProgress = progress;
        if (photoViewList != null && photoViewList.size() > 0) {
            photoViewList.setPaddingAll(progress);
        }
        invalidate();
    }

    /**
     * Ignored until the view has a width; the progress value is used directly as the corner
     * radius.
     */
    public void setPhotoRound(int progress) {
        if (getWidth() <= 0) return;
        roundRadius = progress;
        photoRoundProgress = progress;
        photoViewList.setRoundAll(roundRadius);
        invalidate();
    }

    public void setPhotoViewList(PhotoViewList photoViewList) {
        this.photoViewList = photoViewList;
    }

    public void setSvgItem(SVGItem svgItem) {
        layoutItem = svgItem;
    }

    /**
     * Skips null and already recycled bitmaps, and always returns null so callers can clear a
     * reference in one step.
     */
    public static Bitmap recycleBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * These static accessors are the path the anonymous gesture and touch listeners use to read or
     * set the view's fields.
     */
    public static PhotoActionListener peekListener(CollageView view) {
        return view.listener;
    }

    public static ImageItem peekTouchController(CollageView view) {
        return view.touchController;
    }

    public static PhotoViewList peekPhotoList(CollageView view) {
        return view.photoViewList;
    }


    public static void setTouchController(CollageView view, ImageItem touchController) {
        view.touchController = touchController;
    }

    public static void setDragging(CollageView view, boolean dragging) {
        view.dragging = dragging;
    }

    /**
     * start and end are passed to layoutPhotos as width and height.
     */
    public static void relayoutPhotos(CollageView view, int start, int end) {
        view.layoutPhotos(start, end);
    }

    public final void dispatchTouchUp(final MotionEvent e, final int selectedIndex) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onPhotoTouched(focusedViewType, selectedIndex);
            }
        }
    }

    /**
     * A color of 0 draws nothing; initView leaves the color at 0. Otherwise four strips of
     * frameWidth are painted along the edges. Example: a 1000 x 800 rect with width 12 gives a
     * right strip from x=988 to 1000 and a bottom strip from y=788 to 800.
     */
    public final void drawFrame(Canvas canvas, @ColorInt int color) {
        if (collageRect == null) return;
        if (color == 0) {
            return;
        }
        canvas.save();
        canvas.clipRect(collageRect);
        canvas.restore();
        canvas.save();
        //left
        drawFrameSegment(canvas, 0, 0, frameWidth, collageRect.height(), color);
        canvas.restore();
        canvas.save();
        //top
        drawFrameSegment(canvas, 0, 0, collageRect.width(), frameWidth, color);
        canvas.restore();
        canvas.save();
        //right
        drawFrameSegment(canvas, collageRect.width() - frameWidth, 0, collageRect.width(), collageRect.height(), color);
        canvas.restore();
        canvas.save();
        //bottom
        drawFrameSegment(canvas, 0, collageRect.height() - frameWidth, collageRect.width(), collageRect.height(), color);
        canvas.restore();
    }

    public final void drawFrameSegment(
            Canvas canvas, int left, int top,
            int right, int bottom, int color) {
        CanvasClipper.clip(canvas, left, top, right, bottom);
        // The marker value fills through framePaint; any other color fills the clipped area
        // directly.
        if (color == 30212) {
            canvas.drawPaint(framePaint);
        } else {
            canvas.drawColor(color);
        }
        canvas.clipRect(collageRect);
    }

    /**
     * The template is stretched over the whole collage rect, whatever its aspect.
     */
    public final void drawTemplate(Canvas canvas) {
        if (templateBitmap == null) return;
        try {
            canvas.save();
            canvas.clipRect(collageRect);
            canvas.drawBitmap(templateBitmap, null, collageRect, bitmapPaint);
            canvas.restore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns a matrix equal to m followed by a uniform scale about the origin. Example:
     * translation (100, 50) at scale 1 with factor 2 becomes scale 2: preScale leaves the
     * translation at (100, 50), and the post-translate adds (100, 50) to give (200, 100).
     */
    public final Matrix scaleMatrix(Matrix m, float factor) {
        Matrix transform = new Matrix(m);

        float[] mvals = new float[9];
        m.getValues(mvals);

        float tx = mvals[Matrix.MTRANS_X];
        float ty = mvals[Matrix.MTRANS_Y];
        transform.preScale(factor, factor);

        Matrix translate = new Matrix();
        translate.setTranslate((factor * tx) - tx, (factor * ty) - ty);

        transform.postConcat(translate);

        return transform;
    }

    /**
     * Field initializers run before this, so frameColor is still the marker here and becomes 0,
     * leaving the frame hidden until setFrameColor.
     */
    public final void initView() {
        bitmapPaint = new Paint();
        bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        framePaint = new Paint();
        photoViewList = new PhotoViewList(this);
        if (frameColor == 30212) {
            frameColor = 0;
        }
        if (frameWidth == -1) {
            frameWidth = (int) getResources().getDimension(CollageResources.DimenResources.defaultFrameWidth);
        }
        initGestures();
    }

    /**
     * On a long press over a cell with a bitmap, that cell is brought to front and dragging is
     * switched on. The shared controller is created on first use and then placed over the cell
     * with the bitmap at the touch point.
     */
    public final void initGestures() {
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                PhotoViewList photoList = peekPhotoList(CollageView.this);
                if (photoList == null) return;
                // findPhotoIndex returns -1 when the press is over no cell.
                final int photoIndex = photoViewList.findPhotoIndex(e);
                if (photoIndex == -1) return;

                photoViewList.bringToFront(photoIndex);
                CollageImageItem photoItem = photoViewList.get(photoIndex);
                if (photoItem == null) return;
                Bitmap bitmap = photoItem.getBitmap();
                if (bitmap == null) return;

                setDragging(CollageView.this, true);

                ImageItem controller = peekTouchController(CollageView.this);
                if (controller == null) {
                    controller = new ImageItem(CollageView.this);
                    // When the controller reports the release, dragging ends. The two cells are
                    // swapped only when both indices are valid and differ, but the listener is
                    // told every time, possibly with -1 for either index.
                    controller.touchListener = new ImageItem.TouchListener() {
                        @Override
                        public void onTouch(MotionEvent e) {
                            setDragging(CollageView.this, false);
                            final int selectedIndex = photoViewList.getDraggingIndex();
                            final int overIndex = photoViewList.findPhotoIndex(e);
                            if (selectedIndex != -1 && overIndex != -1 && selectedIndex != overIndex) {
                                photoViewList.swap(selectedIndex, overIndex);
                            }
                            if (listener != null) {
                                listener.onPhotoSwapped(selectedIndex, overIndex);
                            }
                            invalidate();
                        }
                    };
                    setTouchController(CollageView.this, controller);
                }

                // Bounds are set on every long press, so the reused controller follows the pressed
                // cell.
                controller.setBounds(photoItem.getBounds());
                controller.placeBitmap(bitmap, e.getX(0), e.getY(0));
                invalidate();
            }
        };
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Builds img_cnt new items, so pathData must hold at least that many entries. Each item gets
     * its viewport path and the path scaled to w x h, and every item's width is then fitted to the
     * widest cell's bounds.
     */
    public final void layoutPhotos(int w, int h) {
        SVGItem currentLayout = layoutItem;
        if (currentLayout == null) return;

        float maxSize = 0;
        photoCount = currentLayout.img_cnt;
        Matrix scaleTransform = new Matrix();
        scaleTransform.setScale((float) w / currentLayout.viewportWidth, (float) h / currentLayout.viewportHeight);
        setCollageRect(0, 0, w, h);

        if (photoViewList == null) photoViewList = new PhotoViewList(this);
        photoViewList.clear();
        for (int i = 0; i < photoCount; i++) {
            CollageImageItem photoItem = new CollageImageItem(this, i);
            photoItem.listener = this;
            Path origPath = new Path(SVGParser.parsePath(currentLayout.pathData.get(i))); // path is scaled from this one
            photoItem.setOriginalPath(origPath);
            Path path = new Path(origPath);

            path.transform(scaleTransform);
            photoItem.setClipPath(path);

            photoViewList.add(photoItem);

            if (maxSize < photoItem.bounds.width())
                maxSize = photoItem.bounds.width();
        }

        photoViewList.fitWidths(maxSize);
        updateOldSize();
    }

    /**
     * Only clears highlights and redraws; focusedViewType and the selected index are left
     * unchanged.
     */
    public void unselectAll() {
        if (photoViewList == null || photoViewList.isEmpty()) return;

        for (int i = 0; i < photoViewList.size(); i++) {
            photoViewList.get(i).setHighlighted(false);
        }
        invalidate();
    }

    public boolean hasTemplate() {
        return hasTemplate;
    }

    /**
     * Each zoom call scales the selected photo by 1.05 in or 0.95 out.
     */
    public void zoomIn() {
        scalePhoto(1.05f);
    }

    public void zoomOut() {
        scalePhoto(0.95f);
    }

    /**
     * type is one of the STATE_ constants, and index is -1 when no cell was touched.
     */
    public interface PhotoActionListener {
        void onPhotoTouched(int type, int index);

        void onPhotoSwapped(int selectedIndex, int overIndex);
    }


}
