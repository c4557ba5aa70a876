/*
 * Drives StickerView with dispatched touches and checks the outcome by drawing the view into a
 * 300x300 bitmap and sampling pixels. Before each test, setUp adds a two-coloured sticker and
 * attaches a delete icon at position 0 and a flip icon at position 1. The tests check where the
 * sticker lands, that a drag moves it, and that tapping each icon's corner removes or mirrors it.
 */
package com.zenbetix.htextsticker.stickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import textsticker.BaseDrawableSticker;
import textsticker.DrawableSticker;
import textsticker.ModeOneAction;
import textsticker.RemoveStickerAction;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    /**
     * Both fields are rebuilt by setUp before every test.
     */
    private StickerView view;
    private BaseDrawableSticker sticker;

    /** A 160x60 sticker, red on the left half and blue on the right, in a 300x300 view. */
    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        // An exact 300x300 measure and layout give a known centre, (150,150). The expected sticker
        // box, 70..230 by 120..180, is built around that centre.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole bitmap is painted blue first. The clip then limits drawing to x 0..80, so the
        // second drawColor turns only the left half red.
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 80, 60);
        canvas.drawColor(Color.RED);
        sticker = new BaseDrawableSticker(new BitmapDrawable(
                RuntimeEnvironment.getApplication().getResources(), bitmap));
        // as the editors do: add, then show the delete and flip icons
        view.addSticker(sticker);
        // The tests tap (72,122), near the box's top-left corner, expecting delete, and (228,122),
        // near its top-right corner, expecting flip. Positions 0 and 1 are therefore expected to
        // place icons at those corners.
        DrawableSticker delete = icon(0);
        delete.setActionListener(new RemoveStickerAction());
        DrawableSticker flip = icon(1);
        flip.setActionListener(new ModeOneAction());
        view.setIcons(Arrays.asList(delete, flip));
        view.setShowIcons(true);
    }

    private static DrawableSticker icon(int position) {
        // The 20x20 icon bitmap stays blank; its pixels are never sampled, because render hides
        // the icons before drawing.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        return new DrawableSticker(new BitmapDrawable(
                RuntimeEnvironment.getApplication().getResources(), bitmap), position);
    }

    private Bitmap render() {
        // The icons stay hidden after this call, so each test renders only after all its touches.
        view.setShowIcons(false);
        Bitmap out = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private void touch(float x, float y, float toX, float toY) {
        // Down, move and up share one down time with event times 0, 10 and 20, so the view sees
        // one gesture. For a tap, the move goes to the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void addedStickerIsCurrentAndDrawnInTheCentre() {
        assertSame(sticker, view.getCurrentSticker());
        Bitmap out = render();
        // the box is 70..230 x 120..180
        assertEquals(Color.RED, out.getPixel(100, 150));
        assertEquals(Color.BLUE, out.getPixel(200, 150));
        assertEquals(Color.TRANSPARENT, out.getPixel(100, 100));
    }

    @Test
    public void dragMovesTheSticker() {
        // Dragging from the centre 90 pixels up moves the box to y 30..90. Then (100,60) is red
        // and the old spot (100,150) is empty.
        touch(150, 150, 150, 60);
        Bitmap out = render();
        assertEquals(Color.RED, out.getPixel(100, 60));
        assertEquals(Color.TRANSPARENT, out.getPixel(100, 150));
    }

    @Test
    public void deleteIconRemovesTheSticker() {
        // (72,122) is 2 pixels inside the box's top-left corner. A tap there must delete the
        // sticker, so afterwards nothing is drawn where it was.
        touch(72, 122, 72, 122);
        assertTrue(view.getStickersList().isEmpty());
        assertEquals(Color.TRANSPARENT, render().getPixel(100, 150));
    }

    @Test
    public void flipIconMirrorsTheSticker() {
        // (228,122) is 2 pixels inside the top-right corner. The tap must mirror the sticker
        // horizontally, which swaps the red and blue halves about x 150.
        touch(228, 122, 228, 122);
        Bitmap out = render();
        assertEquals(Color.BLUE, out.getPixel(100, 150));
        assertEquals(Color.RED, out.getPixel(200, 150));
    }
}
