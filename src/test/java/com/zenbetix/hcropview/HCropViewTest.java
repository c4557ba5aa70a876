/*
 * Checks that HCropView in FREE mode turns a drag on the frame's corner, and a rectangle set in
 * bitmap pixels, into the matching cropped bitmap. A 100x100 picture, red on the left and blue on
 * the right, is shown in a 200x200 view. The frame is read back through getFrameRect in bitmap
 * coordinates, and getCroppedBitmap cuts exactly that rectangle out.
 */
package com.zenbetix.hcropview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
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
public class HCropViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void cropsWhatTheFrameCovers() {
        // left half red, right half blue
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(bitmap).drawRect(50, 0, 100, 100, blue);

        HCropView view = new HCropView(RuntimeEnvironment.getApplication());
        // FREE mode lets the drag narrow the frame without a fixed ratio changing its height too;
        // the expected 50x100 frame depends on that.
        view.setCropMode(HCropView.CropMode.FREE);
        view.setImageBitmap(bitmap);
        // The drag coordinates assume the picture fills the 200x200 view from (0,0), so view
        // pixels halve into bitmap pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);

        // the picture is shown at twice its size; dragging the top-left corner to the middle
        // leaves the right half in the frame
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        // The corner moves in two steps, through x 60 to x 100. View x 100 halves to bitmap x 50,
        // the new left edge, and y stays 0, so the top edge stays at 0.
        touch(view, MotionEvent.ACTION_MOVE, 60, 0);
        touch(view, MotionEvent.ACTION_MOVE, 100, 0);
        touch(view, MotionEvent.ACTION_UP, 100, 0);

        // getFrameRect reports bitmap pixels, not view pixels: left 50, top 0, right 100, bottom
        // 100.
        assertEquals(new RectF(50, 0, 100, 100), view.getFrameRect());
        Bitmap cropped = view.getCroppedBitmap();
        // Width is 100 - 50 = 50 and height is 100 - 0 = 100. Both corners, (0,0) and (49,99),
        // must be blue, so no red column at the edge is included.
        assertEquals(50, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(49, 99));

        // a frame set in bitmap pixels is cropped as given
        view.setCropRect(new RectF(0, 0, 50, 40));
        // setCropRect replaces the dragged frame. The 50x40 rectangle at the origin lies in the
        // red half, so its far corner (49,39) is red.
        cropped = view.getCroppedBitmap();
        assertEquals(50, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(49, 39));
    }
}
