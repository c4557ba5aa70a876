/*
 * Checks in a native-graphics Robolectric run that an erase stroke on HCutoutView clears pixels in
 * its result bitmap, and that undo and redo move that change back and forward. A red original and
 * an all-green mask go into a laid-out 100x100 view. The test then feeds one touch stroke and
 * compares getResultBitmap after each step.
 */
package com.lib.hmuview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class HCutoutViewTest {

    /**
     * Builds a single-pointer event whose down and event times are both now, and hands it straight
     * to onTouchEvent without dispatch. The event is recycled right after, so the view must not
     * keep a reference to it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void eraseThenUndoGivesBackTheFirstMask() {
        Bitmap original = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.RED);
        Bitmap subject = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        subject.eraseColor(Color.GREEN);

        HCutoutView view = new HCutoutView(RuntimeEnvironment.getApplication());
        // The view size equals the bitmap size, and the pixel checks below rely on that: a stroke
        // across x 40..60 at y 50 is expected to clear bitmap pixel (50,50).
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.setBitmapOriginal(original);
        // An opaque all-green mask keeps every pixel, so the result must equal the red original.
        view.applyMaskBitmap(subject);
        assertTrue(view.getResultBitmap().sameAs(original));

        // Mode 1 with brush 20 is expected to erase: pixel (50,50) on the stroke becomes fully
        // transparent, while corner (5,5), well outside the brush, stays red.
        view.setBrushSize(20);
        view.setDrawingMode(1);
        touch(view, MotionEvent.ACTION_DOWN, 40, 50);
        touch(view, MotionEvent.ACTION_MOVE, 60, 50);
        touch(view, MotionEvent.ACTION_UP, 60, 50);
        Bitmap erased = view.getResultBitmap();
        assertEquals(0, Color.alpha(erased.getPixel(50, 50)));
        assertEquals(Color.RED, erased.getPixel(5, 5));

        // One undo must restore the state right after applyMaskBitmap, so the whole stroke from
        // down to up counts as one step; redo reapplies it.
        view.undo();
        assertTrue(view.getResultBitmap().sameAs(original));
        view.redo();
        assertEquals(0, Color.alpha(view.getResultBitmap().getPixel(50, 50)));
    }
}
