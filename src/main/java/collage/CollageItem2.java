/*
 * Base for items drawn in a CollageView: holds the owning view, its Context and the item's
 * position, and leaves drawing, touch handling, bitmap assignment and cleanup to subclasses.
 */
package collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.lib.collageview.customviews.CollageView;

public abstract class CollageItem2 {

    /**
     * Stays -1 until a subclass or setIndex assigns a position.
     */
    public int index = -1;
    public CollageView collageView;
    public Context context;

    public CollageItem2(CollageView imageView) {
        this.collageView = imageView;
        context = imageView.getContext();
    }

    public int getIndex() {
        return index;
    }

    public abstract void recycle();

    public abstract void draw(Canvas canvas);

    public abstract void setBitmap(Bitmap bitmap);

    public abstract boolean onTouch(MotionEvent e);

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCollageView(CollageView collageView) {
        // Context is refreshed together with the view so the two stay matched.
        this.collageView = collageView;
        context = collageView.getContext();
    }
}
