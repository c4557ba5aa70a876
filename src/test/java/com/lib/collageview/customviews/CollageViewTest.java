/*
 * Renders a two-cell CollageView offscreen to check that each bitmap fills its own cell and that
 * swapping the photo list swaps what is drawn. The layout is a 100×100 SVG viewport split into
 * left and right halves; at 200×200 each half is 100 pixels wide.
 */
package com.lib.collageview.customviews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.lib.collageview.helpers.svg.SVGItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class CollageViewTest {

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void drawsEachBitmapInItsCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollageView view = new CollageView(activity);
        // Fixed 200×200 layout params match the size passed to postLayoutPhotos below.
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 200));
        shadowOf(Looper.getMainLooper()).idle();
        SVGItem layout = new SVGItem();
        layout.viewportWidth = 100;
        layout.viewportHeight = 100;
        layout.img_cnt = 2;
        layout.pathData.add("M0,0H50V100H0Z");
        layout.pathData.add("M50,0H100V100H50Z");

        // as the collage screens do: layout, posted cell build, then the photos
        view.setLayoutStyle(layout);
        view.postLayoutPhotos(200, 200);
        // Cells are built in posted work, so the looper is idled before the bitmaps are handed
        // over.
        shadowOf(Looper.getMainLooper()).idle();
        view.setListBitmap(Arrays.asList(solid(Color.RED), solid(Color.BLUE)));

        Bitmap out = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // (50, 100) is the centre of the left cell and (150, 100) of the right one, after the 2×
        // scale from viewport to view.
        assertEquals(Color.RED, out.getPixel(50, 100));
        assertEquals(Color.BLUE, out.getPixel(150, 100));

        // a swap moves each photo into the other cell
        view.getPhotoViewList().swap(0, 1);
        // Clearing to transparent makes sure the second draw's pixels come only from the swapped
        // photos.
        out.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(out));
        assertEquals(Color.BLUE, out.getPixel(50, 100));
        assertEquals(Color.RED, out.getPixel(150, 100));
    }
}
