/*
 * Keeps the cells of one collage and routes drawing, touches and layout changes to them.
 * selectedIndex and draggingIndex, -1 for none, are the shared state: touchDown sets the
 * selection, bringToFront marks the cell drawn last, and clear and remove reset both. The bulk
 * layout methods rewrite each cell's clip path through setPathBounds.
 */
package collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lib.collageview.customviews.CollageView;
import com.lib.collageview.helpers.svg.SVGPathUtils;

import java.util.ArrayList;

/**
 * The cells of one CollageView, in layout order: index i is the cell of path i. Touches go to the
 * cells from the last to the first, and the cell that takes the down event stays selected.
 */
public class PhotoViewList {

    public CollageView collageView;
    public ArrayList<CollageImageItem> items = new ArrayList<>();
    /**
     * -1 means no cell is selected.
     */
    public int selectedIndex = -1;
    public int draggingIndex = -1;
    /**
     * Outer padding, in pixels, applied to every cell path by the last setPaddingAll call.
     */
    public int padding = 0;

    public PhotoViewList(CollageView collageView) {
        this.collageView = collageView;
    }

    public void add(CollageImageItem item) {
        items.add(item);
    }

    public CollageImageItem get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
        selectedIndex = -1;
        draggingIndex = -1;
        padding = 0;
    }

    /**
     * The cells after the removed one move down one index.
     */
    public void remove(int index) {
        items.remove(index);
        // Renumbering keeps each cell's stored index equal to its position in the list.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIndex(i);
        }
        // Both indices are reset, since they may now point at another cell or past the end.
        selectedIndex = -1;
        draggingIndex = -1;
    }

    /**
     * Swaps the photos of two cells; each cell keeps its own path, and each photo is fitted to the
     * cell it lands in.
     */
    public void swap(int first, int second) {
        CollageImageItem a = items.get(first);
        CollageImageItem b = items.get(second);
        Bitmap bitmapA = a.getBitmap();
        a.setBitmap(b.getBitmap());
        b.setBitmap(bitmapA);
        a.fitBitmap();
        b.fitBitmap();
    }

    /**
     * Marks the cell whose photo is being dragged; it is drawn after the others.
     */
    public void bringToFront(int index) {
        draggingIndex = index;
    }

    public int getDraggingIndex() {
        return draggingIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Each cell draws inside its own save/restore, because it clips the canvas to its path.
     */
    public void drawAll(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            if (i == draggingIndex) continue;
            drawItem(canvas, items.get(i));
        }
        // The range check keeps an index past the end from drawing anything.
        if (draggingIndex >= 0 && draggingIndex < items.size()) {
            drawItem(canvas, items.get(draggingIndex));
        }
    }

    private void drawItem(Canvas canvas, CollageImageItem item) {
        canvas.save();
        item.draw(canvas);
        canvas.restore();
    }

    /**
     * A down event goes to the cells from the last to the first; the first that takes it becomes
     * the selected cell. Later events of the gesture go to the selected cell. Returns whether a
     * cell took the event.
     */
    public boolean touchDown(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The old highlight goes first, so at most one cell is highlighted.
            if (selectedIndex != -1) items.get(selectedIndex).setHighlighted(false);
            selectedIndex = -1;
            // Later cells are drawn over earlier ones, so the topmost cell gets the first chance.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).onTouch(e)) {
                    selectedIndex = i;
                    break;
                }
            }
        } else if (selectedIndex != -1) {
            items.get(selectedIndex).onTouch(e);
        }
        // An event that is not a down, with no cell selected, reaches no cell.
        if (selectedIndex == -1) return false;
        // The highlight is set again on every event of the gesture.
        items.get(selectedIndex).setHighlighted(true);
        return true;
    }

    /**
     * Index of the cell under the first pointer that holds a photo, or -1.
     */
    public int findPhotoIndex(MotionEvent e) {
        int x = (int) e.getX(0);
        int y = (int) e.getY(0);
        for (int i = items.size() - 1; i >= 0; i--) {
            CollageImageItem item = items.get(i);
            if (item.getBitmap() != null && item.getRegion().contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scales every cell path by the factor about its own centre; the photos keep their place.
     */
    public void scaleAll(float scale) {
        // A 200-pixel-wide cell scaled by 0.9 becomes 180 wide with the same centre.
        for (CollageImageItem item : items) {
            item.setPathBounds(SVGPathUtils.zoomPath(item.getClipPath(), scale));
        }
    }

    /**
     * Fits all cell paths into the collage rect inset by the given number of pixels, undoing the
     * previous padding first.
     */
    public void setPaddingAll(int padding) {
        Rect rect = collageView.getCollageViewRect();
        // Without a collage rect nothing changes and the old padding is kept, so the next call
        // still maps from it.
        if (rect == null || rect.isEmpty()) return;
        RectF from = new RectF(rect);
        // With a 1000-pixel width, old padding 0 and new 20, x = 0 goes to 20, x = 1000 to 980 and
        // x = 500 stays.
        from.inset(this.padding, this.padding);
        RectF to = new RectF(rect);
        to.inset(padding, padding);
        Matrix matrix = new Matrix();
        // FILL scales x and y apart, so the inset is the same on each side of a non-square rect.
        matrix.setRectToRect(from, to, Matrix.ScaleToFit.FILL);
        for (CollageImageItem item : items) {
            // The path is copied, so the one returned by getClipPath is not transformed in place.
            Path path = new Path(item.getClipPath());
            path.transform(matrix);
            item.setPathBounds(path);
        }
        this.padding = padding;
    }

    public void setRoundAll(float radius) {
        for (CollageImageItem item : items) {
            item.setCornerRadius(radius);
        }
    }

    /**
     * Sizes the empty-cell cross of every cell against the widest cell, so all crosses match.
     */
    public void fitWidths(float maxWidth) {
        for (CollageImageItem item : items) {
            // A widest cell of 400 pixels gives every cross a size of 20.
            item.setCrossSize(maxWidth / 20.0f);
        }
    }

    public void release() {
        for (CollageImageItem item : items) {
            item.recycle();
        }
    }
}
