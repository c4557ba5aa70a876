/*
 * Builds two-colour or three-colour linear gradients from colour strings and renders them, either
 * as a filled bitmap or as a bare shader for a caller's own canvas. createColorItem turns parsed
 * colours plus a direction code into a ColorItem. createGradientBitmap and createShader map the
 * same eight direction codes to identical start and end points, so a change to one switch must be
 * copied to the other. getOrientation maps those codes onto GradientDrawable orientations for
 * drawable-based backgrounds. No state is kept, so the methods can be called in any order.
 */
package graphics.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

import com.zenbetix.htextsticker.stickerview.model.ColorItem;

import java.util.ArrayList;
import java.util.List;

public class GradientHelper {

    /**
     * The eight codes run clockwise by start point: top, top-right, right, bottom-right, bottom,
     * bottom-left, left, top-left. Each code's gradient ends at the opposite edge or corner.
     */
    public static final int DIRECTION_TOP_BOTTOM = 1;

    public static final int DIRECTION_TR_BL = 2;

    public static final int DIRECTION_RIGHT_LEFT = 3;

    public static final int DIRECTION_BR_TL = 4;

    public static final int DIRECTION_BOTTOM_TOP = 5;

    public static final int DIRECTION_BL_TR = 6;

    public static final int DIRECTION_LEFT_RIGHT = 7;

    public static final int DIRECTION_TL_BR = 8;


    /**
     * Returns null for an empty list. Color.parseColor throws IllegalArgumentException for any
     * string it cannot parse, so one bad entry fails the whole call.
     */
    public static ColorItem createColorItem(List<String> colorList, int orientation) {

        if (colorList.size() == 0)
            return null;

        String firstColor = colorList.get(0);
        String secondColor = null, thirdColor = null;
        if (colorList.size() >= 2) {
            secondColor = colorList.get(1);
        }
        // All three colours are used only when the list has exactly three entries.
        if (colorList.size() == 3) {
            thirdColor = colorList.get(2);
        }

        int[] colors;
        if (secondColor != null && thirdColor != null) {
            colors = new int[3];
            colors[0] = Color.parseColor(firstColor);
            colors[1] = Color.parseColor(secondColor);
            colors[2] = Color.parseColor(thirdColor);
        } else if (secondColor != null) {
            colors = new int[2];
            colors[0] = Color.parseColor(firstColor);
            colors[1] = Color.parseColor(secondColor);
        } else {
            // A single colour is repeated so the gradient still gets two stops. LinearGradient
            // rejects a colour array with fewer than two entries, and two equal stops give a flat
            // fill, e.g. ["#ff0000"] becomes {red, red}.
            colors = new int[2];
            colors[0] = Color.parseColor(firstColor);
            colors[1] = Color.parseColor(firstColor);
        }
        return new ColorItem(orientation, colors);
    }


    /**
     * Fills a new width by height ARG_8888 bitmap with the gradient. Bitmap.createBitmap throws if
     * either size is zero or negative. Passing null positions spaces the colours evenly, so three
     * colours sit at 0, 0.5 and 1 along the line. CLAMP extends the end colours past the end
     * points.
     */
    public static Bitmap createGradientBitmap(int orientation, int[] colors, int width, int height) {
        LinearGradient linearGradient = null;
        switch (orientation) {
            case DIRECTION_TOP_BOTTOM:
                linearGradient = new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_TR_BL:
                // Diagonal gradients run corner to corner. For a 200 by 100 bitmap, TR_BL goes
                // from (200,0) to (0,100).
                linearGradient = new LinearGradient(width, 0, 0, height, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_RIGHT_LEFT:
                linearGradient = new LinearGradient(width, 0, 0, 0, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_BR_TL:
                linearGradient = new LinearGradient(width, height, 0, 0, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_BOTTOM_TOP:
                linearGradient = new LinearGradient(0, height, 0, 0, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_BL_TR:
                linearGradient = new LinearGradient(0, height, width, 0, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_LEFT_RIGHT:
                linearGradient = new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_TL_BR:
                linearGradient = new LinearGradient(0, 0, width, height, colors, null, Shader.TileMode.CLAMP);
                break;
        }
        // A direction code outside 1 to 8 leaves the shader null. The paint's white colour is then
        // used instead, so the bitmap comes out plain white.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setShader(linearGradient);
        canvas.drawPaint(paint);
        return bmp;
    }

    /**
     * A single white entry becomes two white stops, giving a flat white item with the TL_BR
     * direction.
     */
    public static ColorItem defaultColorItem() {
        List<String> list = new ArrayList<>();
        list.add("#ffffff");
        return createColorItem(list, DIRECTION_TL_BR);
    }

    public static GradientDrawable.Orientation getOrientation(int backgroundDirection) {
        switch (backgroundDirection) {
            case GradientHelper.DIRECTION_TOP_BOTTOM:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case GradientHelper.DIRECTION_BR_TL:
                return GradientDrawable.Orientation.BR_TL;
            case GradientHelper.DIRECTION_RIGHT_LEFT:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case GradientHelper.DIRECTION_BL_TR:
                return GradientDrawable.Orientation.BL_TR;
            case GradientHelper.DIRECTION_BOTTOM_TOP:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case GradientHelper.DIRECTION_TL_BR:
                return GradientDrawable.Orientation.TL_BR;
            case GradientHelper.DIRECTION_LEFT_RIGHT:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case GradientHelper.DIRECTION_TR_BL:
                return GradientDrawable.Orientation.TR_BL;
            // Unknown codes fall back to LEFT_RIGHT, the same result as DIRECTION_LEFT_RIGHT.
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }


    /**
     * Uses the same geometry as createGradientBitmap, but the caller draws with the shader in its
     * own 0..width, 0..height space. Returns null for a direction code outside 1 to 8.
     */
    public static Shader createShader(int orientation, int[] colors, int width, int height) {
        LinearGradient linearGradient = null;
        switch (orientation) {
            case DIRECTION_TOP_BOTTOM:
                linearGradient = new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_TR_BL:
                linearGradient = new LinearGradient(width, 0, 0, height, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_RIGHT_LEFT:
                linearGradient = new LinearGradient(width, 0, 0, 0, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_BR_TL:
                linearGradient = new LinearGradient(width, height, 0, 0, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_BOTTOM_TOP:
                linearGradient = new LinearGradient(0, height, 0, 0, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_BL_TR:
                linearGradient = new LinearGradient(0, height, width, 0, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_LEFT_RIGHT:
                linearGradient = new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP);
                break;
            case DIRECTION_TL_BR:
                linearGradient = new LinearGradient(0, 0, width, height, colors, null, Shader.TileMode.CLAMP);
                break;
        }
        return linearGradient;
    }
}
