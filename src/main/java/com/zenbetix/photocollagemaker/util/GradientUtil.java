/*
 * Supplies colour swatches and turns them into gradient fills. Swatch tables are string rows of up
 * to three hex colours plus a direction code. addList parses these rows into ColorItem objects,
 * and the public list getters combine the tables in a fixed order. The eight direction codes drive
 * createGradientBitmap and getShader, which lay a LinearGradient across a width by height box, and
 * getGradientType, which maps the same codes to GradientDrawable orientations. Every table row
 * uses code 8, so parsed swatches run top-left to bottom-right.
 */
package com.zenbetix.photocollagemaker.util;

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

public class GradientUtil {
    /**
     * Codes 1 to 8 move the start point clockwise, from top and top-right round to left and
     * top-left. Their coordinates are fixed in createGradientBitmap and getShader, and their
     * orientations in getGradientType.
     */
    public static final int TOP_BOTTOM = 1;     //  Vertical
    public static final int TR_BL = 2;          //  Diagonal right-left
    public static final int RIGHT_LEFT = 3;     //  Center horizontally - right to left
    public static final int BR_TL = 4;          //  Diagonal    right - left
    public static final int BOTTOM_TOP = 5;     //  Center vertically   bottom to top
    public static final int BL_TR = 6;          //  Diagonal  bottom left to top right
    public static final int LEFT_RIGHT = 7;     //  Horizontal

    public static final int TL_BR = 8;          //  Diagonal

    /**
     * Each row is {colour1, colour2, colour3, type}, and a null type becomes 8 (TL_BR). Three
     * colours are kept when colour2 and colour3 are both set, and two when only colour2 is set.
     * Otherwise colour1 is repeated, so a flat swatch still has the two colours a LinearGradient
     * needs; a row with colour3 but no colour2 is therefore flat. Color.parseColor and
     * Integer.parseInt throw on text they cannot parse, which aborts the whole list.
     */
    private static List<ColorItem> addList(String[][] arrayColor) {
        List<ColorItem> list = new ArrayList<>();
        for (String[] strings : arrayColor) {
            String color1 = strings[0];
            String color2 = strings[1];
            String color3 = strings[2];
            String type = strings[3];
            int nType = 8;
            if (type != null) {
                nType = Integer.parseInt(type);
            }
            int[] colors;
            if (color2 != null && color3 != null) {
                colors = new int[]{Color.parseColor(color1), Color.parseColor(color2), Color.parseColor(color3)};
            } else if (color2 != null) {
                colors = new int[]{Color.parseColor(color1), Color.parseColor(color2)};
            } else {
                colors = new int[]{Color.parseColor(color1), Color.parseColor(color1)};
            }
            list.add(new ColorItem(nType, colors));
        }
        return list;
    }

    /**
     * White then black as flat swatches; getList places them ahead of listColor.
     */
    public static String[][] blackWhite() {
        return new String[][]{
                {"#ffffff", null, null, "8"},
                {"#000000", null, null, "8"},
        };
    }

    /**
     * Draws the gradient once into a new ARGB_8888 bitmap of the given size, so width and height
     * must be positive. Null positions spread the colours evenly along the line, and CLAMP repeats
     * the end colours beyond it. Example: TOP_BOTTOM with height 200 runs from (0,0) to (0,200),
     * so the first colour sits on the top row and the last on the bottom.
     */
    public static Bitmap createGradientBitmap(int type, int[] array, int width, int height) {
        LinearGradient linearGradient = null;
        switch (type) {
            case TOP_BOTTOM:
                linearGradient = new LinearGradient(0f, 0f, 0f, height, array, null, Shader.TileMode.CLAMP);
                break;
            case TR_BL:
                linearGradient = new LinearGradient(width, 0f, 0f, height, array, null, Shader.TileMode.CLAMP);
                break;
            case RIGHT_LEFT:
                linearGradient = new LinearGradient(width, 0f, 0f, 0f, array, null, Shader.TileMode.CLAMP);
                break;
            case BR_TL:
                linearGradient = new LinearGradient(width, height, 0f, 0f, array, null, Shader.TileMode.CLAMP);
                break;
            case BOTTOM_TOP:
                linearGradient = new LinearGradient(0f, height, 0f, 0f, array, null, Shader.TileMode.CLAMP);
                break;
            case BL_TR:
                linearGradient = new LinearGradient(0f, height, width, 0f, array, null, Shader.TileMode.CLAMP);
                break;
            case LEFT_RIGHT:
                linearGradient = new LinearGradient(0f, 0f, width, 0f, array, null, Shader.TileMode.CLAMP);
                break;
            case TL_BR:
                linearGradient = new LinearGradient(0f, 0f, width, height, array, null, Shader.TileMode.CLAMP);
                break;
        }
        // An unknown type leaves the shader null; setShader(null) removes any shader, so drawPaint
        // then fills the bitmap with the white paint colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setShader(linearGradient);
        canvas.drawPaint(paint);
        return bitmap;
    }

    /**
     * Unknown codes fall back to LEFT_RIGHT here, while addList turns a missing code into TL_BR.
     */
    public static GradientDrawable.Orientation getGradientType(int type) {
        switch (type) {
            case TOP_BOTTOM: //  Vertical
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case TR_BL: //  Diagonal right - left
                return GradientDrawable.Orientation.TR_BL;
            case RIGHT_LEFT: //  Center horizontally - right to left
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case BR_TL: //  Diagonal    right - left
                return GradientDrawable.Orientation.BR_TL;
            case BOTTOM_TOP: //  Center vertically   bottom to top
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case BL_TR: //  Diagonal  bottom left to top right
                return GradientDrawable.Orientation.BL_TR;
            case LEFT_RIGHT: //  Horizontal
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case TL_BR: //  Diagonal    top left to bottom right
                return GradientDrawable.Orientation.TL_BR;
        }
        return GradientDrawable.Orientation.LEFT_RIGHT;
    }

    /**
     * A flat white swatch with direction TL_BR; getWhiteItem builds the same colours and
     * direction.
     */
    public static ColorItem getFirstColorItem(){
        int color = Color.parseColor("#ffffff");
        int[] colors = new int[]{color, color};
        return new ColorItem(TL_BR, colors);
    }

    /**
     * Uses the same coordinates as createGradientBitmap but hands the shader to the caller's own
     * Paint. An unknown type returns null, which the caller must handle.
     */
    public static Shader getShader(int type, int[] array, int width, int height) {
        Shader linearGradient = null;
        switch (type) {
            case TOP_BOTTOM:
                linearGradient = new LinearGradient(0f, 0f, 0f, height, array, null, Shader.TileMode.CLAMP);
                break;
            case TR_BL:
                linearGradient = new LinearGradient(width, 0f, 0f, height, array, null, Shader.TileMode.CLAMP);
                break;
            case RIGHT_LEFT:
                linearGradient = new LinearGradient(width, 0f, 0f, 0f, array, null, Shader.TileMode.CLAMP);
                break;
            case BR_TL:
                linearGradient = new LinearGradient(width, height, 0f, 0f, array, null, Shader.TileMode.CLAMP);
                break;
            case BOTTOM_TOP:
                linearGradient = new LinearGradient(0f, height, 0f, 0f, array, null, Shader.TileMode.CLAMP);
                break;
            case BL_TR:
                linearGradient = new LinearGradient(0f, height, width, 0f, array, null, Shader.TileMode.CLAMP);
                break;
            case LEFT_RIGHT:
                linearGradient = new LinearGradient(0f, 0f, width, 0f, array, null, Shader.TileMode.CLAMP);
                break;
            case TL_BR:
                linearGradient = new LinearGradient(0f, 0f, width, height, array, null, Shader.TileMode.CLAMP);
                break;
        }
        return linearGradient;
    }

    public static ColorItem getWhiteItem() {
        int color = Color.parseColor("#ffffff");
        int[] colors = new int[]{color, color};
        return new ColorItem(TL_BR, colors);
    }

    /**
     * 18 flat swatches; getListAllColor shows them after black and white.
     */
    public static String[][] listColor() {
        return new String[][]{
                {"#EFB1FF", null, null, "8"},
                {"#BEEBE9", null, null, "8"},
                {"#7ffef5", null, null, "8"},
                {"#55ff84", null, null, "8"},
                {"#7FB5FF", null, null, "8"},
                {"#035397", null, null, "8"},
                {"#5584AC", null, null, "8"},
                {"#8479E1", null, null, "8"},
                {"#E4AEC5", null, null, "8"},
                {"#61A4BC", null, null, "8"},
                {"#F10086", null, null, "8"},
                {"#F76E11", null, null, "8"},
                {"#FF5959", null, null, "8"},
                {"#F1AE89", null, null, "8"},
                {"#8DB596", null, null, "8"},
                {"#BBBFCA", null, null, "8"},
                {"#495464", null, null, "8"},
                {"#686D76", null, null, "8"},
        };
    }

    /**
     * 18 flat swatches, picked by getListColorNotBlackWhite(true). They read as darker shades of
     * the listColor entries at the same positions, e.g. #EFB1FF there and #d89fe7 here.
     */
    public static String[][] listColorContrast() {
        return new String[][]{
                {"#d89fe7", null, null, "8"},
                {"#a8d0ce", null, null, "8"},
                {"#6eded6", null, null, "8"},
                {"#4cea78", null, null, "8"},
                {"#70a2e7", null, null, "8"},
                {"#024279", null, null, "8"},
                {"#446a8a", null, null, "8"},
                {"#7369c6", null, null, "8"},
                {"#cf9db3", null, null, "8"},
                {"#5692a7", null, null, "8"},
                {"#da027a", null, null, "8"},
                {"#e1630e", null, null, "8"},
                {"#e74f4f", null, null, "8"},
                {"#da9e7d", null, null, "8"},
                {"#7da085", null, null, "8"},
                {"#aaadb8", null, null, "8"},
                {"#353d4a", null, null, "8"},
                {"#53575e", null, null, "8"},
        };
    }

    /**
     * 60 two-colour rows. Some colour pairs appear more than once, e.g. #FEDFB1 to #EE3965, and
     * each repeat becomes its own item.
     */
    public static String[][] listGradient() {
        return new String[][]{
                {"#FDE96C", "#FDD70E", null, "8"},
                {"#A0D6FE", "#0C95FE", null, "8"},
                {"#FFB28E", "#ED6961", null, "8"},
                {"#CB9EF6", "#7467DC", null, "8"},
                {"#FEDFB1", "#EE3965", null, "8"},
                {"#FCCB4A", "#F0712A", null, "8"},
                {"#FF7500", "#DC033A", null, "8"},
                {"#FB5060", "#A90D23", null, "8"},
                {"#CB9EF6", "#A92173", null, "8"},
                {"#FEDFB1", "#EE3965", null, "8"},
                {"#7FF7B4", "#3DC27C", null, "8"},
                {"#D9A3FA", "#A850D9", null, "8"},
                {"#F17096", "#6D399C", null, "8"},
                {"#FED524", "#F95A57", null, "8"},
                {"#FD65A7", "#962A9F", null, "8"},
                {"#E941CA", "#B812F2", null, "8"},
                {"#AC5FCF", "#4B2FB7", null, "8"},
                {"#FB5060", "#067CDE", null, "8"},
                {"#CB9EF6", "#0BD1BA", null, "8"},
                {"#FEDFB1", "#FAB349", null, "8"},
                {"#46CEFC", "#8420CA", null, "8"},
                {"#28F29C", "#0CB8E0", null, "8"},
                {"#F858A2", "#FE585C", null, "8"},
                {"#02B1D0", "#EA8185", null, "8"},
                {"#AFF0D0", "#9894E1", null, "8"},
                {"#A7E05F", "#12AB97", null, "8"},
                {"#A8E349", "#569E20", null, "8"},
                {"#D4E74F", "#79AE00", null, "8"},
                {"#CB9EF6", "#696D78", null, "8"},
                {"#FEDFB1", "#E70A52", null, "8"},
                {"#FF9897", "#F650A0", null, "8"},
                {"#FFCDA5", "#EE4D5F", null, "8"},
                {"#FF5B94", "#8441A4", null, "8"},
                {"#F869D5", "#5650DE", null, "8"},
                {"#F00B51", "#7366FF", null, "8"},
                {"#62326C", "#A64068", null, "8"},
                {"#6BB6B1", "#65F2A3", null, "8"},
                {"#7837CF", "#C55E7B", null, "8"},
                {"#3A3790", "#696D78", null, "8"},
                {"#DC5AC4", "#E70A52", null, "8"},
                {"#FFCF1B", "#FF881B", null, "8"},
                {"#FFA62E", "#EA4D2C", null, "8"},
                {"#00FFED", "#00B8BA", null, "8"},
                {"#6EE2F5", "#6454F0", null, "8"},
                {"#3499FF", "#3A3985", null, "8"},
                {"#FF981B", "#8E58DB", null, "8"},
                {"#5E7DD4", "#9DA8DE", null, "8"},
                {"#EA2960", "#C55E7B", null, "8"},
                {"#70356B", "#696D78", null, "8"},
                {"#AF38A1", "#E70A52", null, "8"},
                {"#FF6CAB", "#7366FF", null, "8"},
                {"#B65EBA", "#2E8DE1", null, "8"},
                {"#64E8DE", "#8A64EB", null, "8"},
                {"#7BF2E9", "#B65EBA", null, "8"},
                {"#844BC5", "#7D77FF", null, "8"},
                {"#46CEFC", "#8420CA", null, "8"},
                {"#28F29C", "#8672E1", null, "8"},
                {"#F858A2", "#5F627E", null, "8"},
                {"#02B1D0", "#D10956", null, "8"},
                {"#00C564", "#7E7AC9", null, "8"},
        };
    }

    /**
     * Gradients come from listGradient alone. Flat colours are the two black-and-white swatches
     * followed by listColor, 20 items in all. Each call parses the tables again and returns a new
     * list.
     */
    private static List<ColorItem> getList(boolean isGradient) {
        List<ColorItem> list = new ArrayList<>();
        if (isGradient) {
            return addList(listGradient());
        }
        list.addAll(addList(blackWhite()));
        list.addAll(addList(listColor()));
        return list;
    }

    public static List<ColorItem> getListAllColor() {
        return getList(false);
    }

    /**
     * Flat colours come first (20), then gradients (60), for 80 items; gradient indices therefore
     * start at 20.
     */
    public static List<ColorItem> getListColorGradient() {
        List<ColorItem> list = new ArrayList<>();
        list.addAll(getListAllColor());
        list.addAll(getListGradient());
        return list;
    }

    /**
     * Neither table includes the black-and-white pair; true selects the darker contrast table,
     * false the plain listColor table.
     */
    public static List<ColorItem> getListColorNotBlackWhite(boolean isTrue) {
        String[][] stringItem;
        if (isTrue) {
            stringItem = listColorContrast();
        } else {
            stringItem = listColor();
        }
        return addList(stringItem);
    }

    public static List<ColorItem> getListGradient() {
        return getList(true);
    }
}
