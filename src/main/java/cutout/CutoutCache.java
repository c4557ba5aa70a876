/*
 * Holds the references to a cutout mask and its undo and redo snapshot lists, fixed at
 * construction. The lists are handed out as they are, not copied.
 */
package cutout;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a finished cutout edit, handed back to the cutout view to resume it: the mask as
 * last edited and the undo and redo history (mask snapshots, oldest first).
 */
public class CutoutCache {

    private final Bitmap bitmap;
    private final List<Bitmap> undoList;
    private final List<Bitmap> redoList;

    public CutoutCache(Bitmap bitmap, List<Bitmap> undoList, List<Bitmap> redoList) {
        this.bitmap = bitmap;
        // A null history becomes an empty mutable list, so readers can iterate or add without a
        // null check.
        this.undoList = undoList != null ? undoList : new ArrayList<>();
        this.redoList = redoList != null ? redoList : new ArrayList<>();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Returns the held list itself, so a caller's changes are seen by every later reader.
     */
    public List<Bitmap> getUndoList() {
        return undoList;
    }

    public List<Bitmap> getRedoList() {
        return redoList;
    }
}
