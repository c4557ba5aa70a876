/*
 * Composes decorative borders onto bitmaps and loads the frame and style catalogs that feed them
 * from JSON assets. Frame pieces (four corners and four edges) are loaded from asset paths, scaled
 * by the smaller of width/1280 and height/1280, and placed at the corners or centered along the
 * edges of a new ARGB_8888 canvas. Style composition draws a mask, paints a cover-scaled source
 * into it with SRC_IN, then lays the frame image on top. The catalog loaders parse JSON with Gson
 * and fill each item's asset paths in place, and the bitmap builders read exactly those paths, so
 * items must pass through getListCategoryFrame or getListStyle before being drawn.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.zenbetix.photocollagemaker.bean.frame.CategoryFrame;
import com.zenbetix.photocollagemaker.bean.frame.FrameConfig;
import com.zenbetix.photocollagemaker.bean.frame.FrameFormat;
import com.zenbetix.photocollagemaker.bean.frame.FrameRoot;
import com.zenbetix.photocollagemaker.bean.frame.ListFrame;
import com.zenbetix.photocollagemaker.bean.style.ListStyle;
import com.zenbetix.photocollagemaker.bean.style.StyleConfig;
import com.zenbetix.photocollagemaker.bean.style.StyleFormat;
import com.zenbetix.photocollagemaker.bean.style.StyleRoot;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only static helpers with no fields, so no state is shared between calls; each call loads, scales
 * and releases its own piece bitmaps.
 */
public class BorderUtil {

    /**
     * Builds a transparent bitmap of the given size holding only the border frame pieces.
     */
    public static Bitmap createBitmapFrame(Context context, int width, int height, ListFrame border_frame) {
        // A null frame returns null before any asset is read, so callers must handle a null
        // bitmap.
        if (border_frame == null) {
            return null;
        }
        // Pieces are sized for a 1280x1280 target; for a 640x960 target the ratio is min(0.5,
        // 0.75) = 0.5, so a 200x200 corner becomes 100x100 and the frame keeps its proportions on
        // the shorter side.
        float scaled_ratio = Math.min(width / 1280.0f, height / 1280.0f);

        // Any piece that comes back null is skipped in both the scaling and drawing steps below,
        // so a frame may define only some of its eight pieces.
        Bitmap top_left = BitmapHelper.loadBitmapFromAssets(context, border_frame.tl_path);
        Bitmap top_right = BitmapHelper.loadBitmapFromAssets(context, border_frame.tr_path);
        Bitmap bot_left = BitmapHelper.loadBitmapFromAssets(context, border_frame.bl_path);
        Bitmap bot_right = BitmapHelper.loadBitmapFromAssets(context, border_frame.br_path);
        Bitmap top = BitmapHelper.loadBitmapFromAssets(context, border_frame.t_path);
        Bitmap bot = BitmapHelper.loadBitmapFromAssets(context, border_frame.b_path);
        Bitmap left = BitmapHelper.loadBitmapFromAssets(context, border_frame.l_path);
        Bitmap right = BitmapHelper.loadBitmapFromAssets(context, border_frame.r_path);

        if (top_left != null) {
            // The int cast truncates, so a 201 px side at ratio 0.5 becomes 100 px, not 101.
            top_left = Bitmap.createScaledBitmap(top_left, (int) (top_left.getWidth() * scaled_ratio), (int) (top_left.getHeight() * scaled_ratio), true);
        }

        if (top_right != null) {
            top_right = Bitmap.createScaledBitmap(top_right, (int) (top_right.getWidth() * scaled_ratio), (int) (top_right.getHeight() * scaled_ratio), true);
        }

        if (bot_left != null) {
            bot_left = Bitmap.createScaledBitmap(bot_left, (int) (bot_left.getWidth() * scaled_ratio), (int) (bot_left.getHeight() * scaled_ratio), true);
        }

        if (bot_right != null) {
            bot_right = Bitmap.createScaledBitmap(bot_right, (int) (bot_right.getWidth() * scaled_ratio), (int) (bot_right.getHeight() * scaled_ratio), true);
        }

        if (top != null) {
            top = Bitmap.createScaledBitmap(top, (int) (top.getWidth() * scaled_ratio), (int) (top.getHeight() * scaled_ratio), true);
        }

        if (bot != null) {
            bot = Bitmap.createScaledBitmap(bot, (int) (bot.getWidth() * scaled_ratio), (int) (bot.getHeight() * scaled_ratio), true);
        }

        if (left != null) {
            left = Bitmap.createScaledBitmap(left, (int) (left.getWidth() * scaled_ratio), (int) (left.getHeight() * scaled_ratio), true);
        }

        if (right != null) {
            right = Bitmap.createScaledBitmap(right, (int) (right.getWidth() * scaled_ratio), (int) (right.getHeight() * scaled_ratio), true);
        }

        // Starts fully transparent at the requested size; only the frame pieces are painted, and
        // the caller owns the returned bitmap.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setDither(true);
        paint1.setFilterBitmap(true);

        if (top_left != null) {
            canvas.drawBitmap(top_left, 0, 0, null);
        }

        if (top_right != null) {
            // Right-aligned: x = width minus the piece width, so the piece's right edge touches
            // the canvas edge.
            canvas.drawBitmap(top_right, width - top_right.getWidth(), 0, paint1);
        }

        if (bot_left != null) {
            canvas.drawBitmap(bot_left, 0, height - bot_left.getHeight(), paint1);
        }

        if (bot_right != null) {
            canvas.drawBitmap(bot_right, width - bot_right.getWidth(), height - bot_right.getHeight(), paint1);
        }

        if (top != null) {
            // Shift binds looser than subtraction, so this is (width - pieceWidth) >> 1, a
            // horizontal centering; width 640 and a 200 px piece give x = 220.
            canvas.drawBitmap(top, width - top.getWidth() >> 1, 0, paint1);
        }

        if (bot != null) {
            canvas.drawBitmap(bot, width - bot.getWidth() >> 1, height - bot.getHeight(), paint1);
        }

        if (left != null) {
            // Same precedence rule centers the piece vertically: (height - pieceHeight) >> 1.
            canvas.drawBitmap(left, 0, height - left.getHeight() >> 1, paint1);
        }

        if (right != null) {
            canvas.drawBitmap(right, width - right.getWidth(), height - right.getHeight() >> 1, paint1);
        }


        // The scaled pieces have already been drawn into result, so releasing them here does not
        // affect the returned bitmap.
        BitmapHelper.releaseBitmap(top_left);
        BitmapHelper.releaseBitmap(top_right);
        BitmapHelper.releaseBitmap(bot_left);
        BitmapHelper.releaseBitmap(bot_right);
        BitmapHelper.releaseBitmap(top);
        BitmapHelper.releaseBitmap(bot);
        BitmapHelper.releaseBitmap(left);
        BitmapHelper.releaseBitmap(right);


        return result;
    }

    /**
     * Uses arcs rather than quadratic curves for the corners.
     */
    private static Path generatePath(RectF rect, float r1, float r2, float r3, float r4) {
        return generatePath(false, rect, r1, r2, r3, r4);
    }

    /**
     * Builds a closed outline of rect going clockwise from just after the top-left corner; r1 is
     * top-left, r2 top-right, r3 bottom-right and r4 bottom-left.
     */
    private static Path generatePath(boolean draw_cubic, RectF rect, float r1, float r2, float r3, float r4) {
        Path path = new Path();
        float l = rect.left;
        float t = rect.top;
        float b = rect.bottom;
        float r = rect.right;
        // Each radius is clamped to half the shorter side so two corners on one edge cannot
        // overlap; a 100x60 rect gives maxR = 30, so a radius of 50 becomes 30.
        float maxR_X = rect.width() / 2.0f;
        float maxR_Y = rect.height() / 2.0f;
        float maxR = Math.min(maxR_X, maxR_Y);
        // the top-right arc direction follows the signed radius
        float signedR2 = r2;
        r1 = Math.abs(r1);
        r2 = Math.abs(r2);
        r3 = Math.abs(r3);
        r4 = Math.abs(r4);

        if (r1 > maxR) {
            r1 = maxR;
        }
        if (r2 > maxR) {
            r2 = maxR;
        }
        if (r3 > maxR) {
            r3 = maxR;
        }
        if (r4 > maxR) {
            r4 = maxR;
        }

        path.moveTo(l + r1, t);
        path.lineTo(r - r2, t);
        // With draw_cubic set, the corner is a quadTo whose control point is the exact rect
        // corner, giving a softer curve than a circular arc.
        if (draw_cubic)
            path.quadTo(r, t, r, t + r2);
        else {
            // The oval spans the top-right 2*r2 square; starting at -90 (top of the oval) and
            // sweeping 90 clockwise ends at 0, the point where the right edge line resumes.
            float sweepAngle = signedR2 > 0 ? 90 : -270;
            path.arcTo(new RectF(r - 2 * r2, t, r, t + 2 * r2), -90, sweepAngle);
        }

        path.lineTo(r, b - r3);
        if (draw_cubic)
            path.quadTo(r, b, r - r3, b);
        else {
            // After Math.abs, r3 is zero or positive, so -270 is chosen only for a zero radius,
            // where the oval collapses to the corner point itself.
            float sweepAngle = r3 > 0 ? 90 : -270;
            path.arcTo(new RectF(r - 2 * r3, b - 2 * r3, r, b), 0, sweepAngle);
        }
        path.lineTo(l + r4, b);

        if (draw_cubic)
            path.quadTo(l, b, l, b - r4);
        else {
            // Starts at 90 (bottom of the bottom-left oval) and sweeps to 180, meeting the left
            // edge line that follows.
            float sweepAngle = r4 > 0 ? 90 : -270;
            path.arcTo(new RectF(l, b - 2 * r4, l + 2 * r4, b), 90, sweepAngle);
        }

        path.lineTo(l, t + r1);

        if (draw_cubic)
            path.quadTo(l, t, l + r1, t);
        else {
            float sweepAngle = r1 > 0 ? 90 : -270;
            // Starts at 180 and sweeps to 270, landing back at (l + r1, t), the point where the
            // path began.
            path.arcTo(new RectF(l, t, l + 2 * r1, t + 2 * r1), 180, sweepAngle);
        }
        // Closing joins the last arc to the start so a stroke has no gap at the top-left corner.
        path.close();
        return path;
    }

    /**
     * Draws the border frame pieces over the source bitmap, or alone when onlyFrame is set.
     */
    public static Bitmap createBitmapFrame(Context context, Bitmap bitmap_source, ListFrame border_frame, boolean onlyFrame) {

        // All three inputs are required; any null returns null instead of throwing.
        if (border_frame == null || bitmap_source == null || context == null) {
            return null;
        }
        // init default ratio border. size 1280x1280
        float scaled_ratio = Math.min( bitmap_source.getWidth()/ 1280.0f,  bitmap_source.getHeight()/ 1280.0f);

        Bitmap top_left = BitmapHelper.loadBitmapFromAssets(context, border_frame.tl_path);
        Bitmap top_right = BitmapHelper.loadBitmapFromAssets(context, border_frame.tr_path);
        Bitmap bot_left = BitmapHelper.loadBitmapFromAssets(context, border_frame.bl_path);
        Bitmap bot_right = BitmapHelper.loadBitmapFromAssets(context, border_frame.br_path);
        Bitmap top = BitmapHelper.loadBitmapFromAssets(context, border_frame.t_path);
        Bitmap bot = BitmapHelper.loadBitmapFromAssets(context, border_frame.b_path);
        Bitmap left = BitmapHelper.loadBitmapFromAssets(context, border_frame.l_path);
        Bitmap right = BitmapHelper.loadBitmapFromAssets(context, border_frame.r_path);

        if (top_left != null) {
            top_left = Bitmap.createScaledBitmap(top_left, (int) (top_left.getWidth() * scaled_ratio), (int) (top_left.getHeight() * scaled_ratio), true);
        }

        if (top_right != null) {
            top_right = Bitmap.createScaledBitmap(top_right, (int) (top_right.getWidth() * scaled_ratio), (int) (top_right.getHeight() * scaled_ratio), true);
        }

        if (bot_left != null) {
            bot_left = Bitmap.createScaledBitmap(bot_left, (int) (bot_left.getWidth() * scaled_ratio), (int) (bot_left.getHeight() * scaled_ratio), true);
        }

        if (bot_right != null) {
            bot_right = Bitmap.createScaledBitmap(bot_right, (int) (bot_right.getWidth() * scaled_ratio), (int) (bot_right.getHeight() * scaled_ratio), true);
        }

        if (top != null) {
            top = Bitmap.createScaledBitmap(top, (int) (top.getWidth() * scaled_ratio), (int) (top.getHeight() * scaled_ratio), true);
        }

        if (bot != null) {
            bot = Bitmap.createScaledBitmap(bot, (int) (bot.getWidth() * scaled_ratio), (int) (bot.getHeight() * scaled_ratio), true);
        }

        if (left != null) {
            left = Bitmap.createScaledBitmap(left, (int) (left.getWidth() * scaled_ratio), (int) (left.getHeight() * scaled_ratio), true);
        }

        if (right != null) {
            right = Bitmap.createScaledBitmap(right, (int) (right.getWidth() * scaled_ratio), (int) (right.getHeight() * scaled_ratio), true);
        }

        // Output matches the source dimensions; the source is only read here, and the caller keeps
        // ownership of it.
        Bitmap result = Bitmap.createBitmap(bitmap_source.getWidth(), bitmap_source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setDither(true);
        paint1.setFilterBitmap(true);

        // With onlyFrame set the interior stays transparent, so the output matches the size-based
        // overload called with the source's width and height.
        if(!onlyFrame){
            canvas.drawBitmap(bitmap_source, 0, 0, paint1);
        }
        // Drawing order is source first, then corners, then edges, so edge pieces paint over
        // corners wherever they overlap.
        if (top_left != null) {
            canvas.drawBitmap(top_left, 0, 0, null);
        }

        if (top_right != null) {
            canvas.drawBitmap(top_right, bitmap_source.getWidth() - top_right.getWidth(), 0, paint1);
        }

        if (bot_left != null) {
            canvas.drawBitmap(bot_left, 0, bitmap_source.getHeight() - bot_left.getHeight(), paint1);
        }

        if (bot_right != null) {
            canvas.drawBitmap(bot_right, bitmap_source.getWidth() - bot_right.getWidth(), bitmap_source.getHeight() - bot_right.getHeight(), paint1);
        }

        if (top != null) {
            // Same (size - pieceSize) >> 1 centering as the size-based overload, measured against
            // the source dimensions.
            canvas.drawBitmap(top, bitmap_source.getWidth() - top.getWidth() >> 1, 0, paint1);
        }

        if (bot != null) {
            canvas.drawBitmap(bot, bitmap_source.getWidth() - bot.getWidth() >> 1, bitmap_source.getHeight() - bot.getHeight(), paint1);
        }

        if (left != null) {
            canvas.drawBitmap(left, 0, bitmap_source.getHeight() - left.getHeight() >> 1, paint1);
        }

        if (right != null) {
            canvas.drawBitmap(right, bitmap_source.getWidth() - right.getWidth(), bitmap_source.getHeight() - right.getHeight() >> 1, paint1);
        }


        // Only the scaled piece bitmaps are released; bitmap_source is left to the caller.
        BitmapHelper.releaseBitmap(top_left);
        BitmapHelper.releaseBitmap(top_right);
        BitmapHelper.releaseBitmap(bot_left);
        BitmapHelper.releaseBitmap(bot_right);
        BitmapHelper.releaseBitmap(top);
        BitmapHelper.releaseBitmap(bot);
        BitmapHelper.releaseBitmap(left);
        BitmapHelper.releaseBitmap(right);

        return result;
    }

    /**
     * Returns a copy of the bitmap with a solid rounded-rectangle stroke along its edges, using
     * generatePath with the same radius on all four corners.
     */
    public static Bitmap createBitmapBorderColor(Bitmap bitmap, int color,int thickness, float cornerRadius){
        if(bitmap == null){
            return null;
        }
        // A zero thickness or a color int of 0 (fully transparent black) returns null rather than
        // an unchanged copy, so callers must check for null.
        if(thickness == 0 || color == 0){
            return null;
        }
        // A stroke is centered on its path, so with thickness 5 the padding is 10 and the stroke
        // width is 20; the path is inset by 10, and the stroke's outer edge lands exactly on the
        // bitmap edge.
        int padding = thickness * 2;
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(padding * 2);


        Canvas canvas = new Canvas(result);
        // The draw filter adds anti-alias, bitmap filtering and dither flags to paints used on
        // this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG));
        paint.setAntiAlias(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        RectF rectangle = new RectF();
        Path path = new Path();
        // Insets the outline by padding on every side, matching half the stroke width.
        rectangle.set(padding, padding, bitmap.getWidth() - padding, bitmap.getHeight()-padding);
        path.set(generatePath(rectangle,cornerRadius, cornerRadius, cornerRadius, cornerRadius));
        // The source is drawn first so the stroke paints over its outer band instead of being
        // covered by it.
        canvas.drawBitmap(bitmap, 0,0,null);
        canvas.drawPath(path, paint);

        return result;
    }

    /**
     * Fits the source bitmap into the style mask and draws the style frame over it.
     */
    public static Bitmap createBitmapStyle(Context context, Bitmap bitmap_source, ListStyle style) {
        // Any null input returns null before assets are loaded.
        if (style == null || bitmap_source == null || context == null) {
            return null;
        }
        Bitmap bm_frame = BitmapHelper.loadBitmapFromAssets(context, style.frame_path);
        Bitmap bm_mask = BitmapHelper.loadBitmapFromAssets(context, style.mask_path);
        // If either asset is missing, whichever one did load is released before returning null.
        if (bm_frame == null || bm_mask == null) {
            BitmapHelper.releaseBitmap(bm_frame);
            BitmapHelper.releaseBitmap(bm_mask);
            return null;
        }
        // Output takes the frame image's size, not the source's; the mask is assumed to cover the
        // same area.
        Bitmap result = Bitmap.createBitmap(bm_frame.getWidth(), bm_frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The mask goes down first because its alpha decides where the source may appear in the
        // SRC_IN step.
        canvas.drawBitmap(bm_mask, 0, 0, null);
        //Create scale matrix
        float sX = Math.max((float) bm_frame.getWidth() / (float) bitmap_source.getWidth(), (float) bm_frame.getHeight() / (float) bitmap_source.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(sX, sX);
        float tX = sX * bitmap_source.getWidth();
        float tY = sX * bitmap_source.getHeight();
        // Centers the scaled source; in the example above this translates by (600 - 800) / 2 =
        // -100 in x and 0 in y, cropping 100 px on each side.
        matrix.postTranslate((bm_frame.getWidth() - tX) / 2, (bm_frame.getHeight() - tY) / 2);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // SRC_IN keeps source pixels only where the mask already has alpha, weighted by that
        // alpha, so the photo takes the mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap_source, matrix, paint);
        // Clearing the xfermode restores normal source-over drawing, so the frame overlays the
        // masked photo instead of being clipped by it.
        paint.setXfermode(null);
        canvas.drawBitmap(bm_frame, 0, 0, paint);
        // Frame and mask are released after drawing; bitmap_source is not released.
        BitmapHelper.releaseBitmap(bm_frame);
        BitmapHelper.releaseBitmap(bm_mask);

        return result;
    }


    /**
     * Flattens every category's frames into one list in category order, each with its asset paths
     * already filled in.
     */
    public static List<ListFrame> getListAllFrame(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        List<ListFrame> resultListFrame = new ArrayList<>();
        try {
            // getListCategoryFrame catches its own exceptions and returns a non-null list in every
            // branch, so size() here is safe.
            List<CategoryFrame> listCategoryFrame = getListCategoryFrame(context);
            for (int i = 0; i < listCategoryFrame.size(); i++) {
                CategoryFrame categoryFrame = listCategoryFrame.get(i);
                // Null categories and categories whose list_frame is null are skipped rather than
                // added.
                if (categoryFrame != null && categoryFrame.list_frame != null) {
                    resultListFrame.addAll(categoryFrame.list_frame);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultListFrame;
    }

    public static List<CategoryFrame> getListCategoryFrame(Context context) {
        try {
            if (context == null) {
                return new ArrayList<>();
            }
            // Picks the asset file configured for border frames, then reads its text.
            String jsonFile = JsonConfig.getJsonFromAssets(JsonConfig.TYPE.BORDER_FRAME);
            String jsonObject = JsonConfig.loadJSONFromAsset(context, jsonFile);

            // A missing or unreadable JSON asset yields an empty list, not null.
            if (jsonObject == null) {
                return new ArrayList<>();
            }

            Gson gson = new Gson();
            // Gson maps JSON keys onto FrameRoot's fields by name; unknown keys are ignored and
            // absent ones stay null.
            FrameRoot frameRoot = gson.fromJson(jsonObject, FrameRoot.class);
            // Root null
            if (frameRoot == null) {
                return new ArrayList<>();
            }
            // frameConfig may be null if the JSON lacks it; it is passed to FrameFormat as is.
            FrameConfig frameConfig = frameRoot.frame_config; // Config
            List<CategoryFrame> listCategoryFrame = frameRoot.category_frame; //List category

            if (listCategoryFrame == null) {
                listCategoryFrame = new ArrayList<>();
            }

            for (int i = 0; i < listCategoryFrame.size(); i++) {
                CategoryFrame category_item = listCategoryFrame.get(i);
                if (category_item == null) {
                    continue;
                }

                // The category thumbnail path is derived from the category folder and the shared
                // config, overwriting any value from the JSON.
                category_item.category_thumb = FrameFormat.getCategoryThumbPath(context, category_item.category_folder, frameConfig);

                List<ListFrame> listFrame = category_item.list_frame; // Get list frame
                // The empty list is local only; category_item.list_frame stays null, which
                // getListAllFrame guards against.
                if (listFrame == null) {
                    listFrame = new ArrayList<>();
                }

                for (int k = 0; k < listFrame.size(); k++) {
                    ListFrame list_frame_item = listFrame.get(k);
                    // Each named frame gets its thumbnail and eight piece paths from folder, name
                    // and config; createBitmapFrame reads exactly these eight piece paths.
                    if (list_frame_item != null) {
                        String frameName = list_frame_item.name;
                        list_frame_item.thumb_path = FrameFormat.getFrameThumbPath(context, category_item.category_folder, frameName, frameConfig);
                        list_frame_item.tl_path = FrameFormat.getFrameTopLeftPath(context, category_item.category_folder, frameName, frameConfig);
                        list_frame_item.tr_path = FrameFormat.getFrameTopRightPath(context, category_item.category_folder, frameName, frameConfig);
                        list_frame_item.bl_path = FrameFormat.getFrameBotLeftPath(context, category_item.category_folder, frameName, frameConfig);
                        list_frame_item.br_path = FrameFormat.getFrameBotRightPath(context, category_item.category_folder, frameName, frameConfig);
                        list_frame_item.t_path = FrameFormat.getFrameTopPath(context, category_item.category_folder, frameName, frameConfig);
                        list_frame_item.b_path = FrameFormat.getFrameBotPath(context, category_item.category_folder, frameName, frameConfig);
                        list_frame_item.l_path = FrameFormat.getFrameLeftPath(context, category_item.category_folder, frameName, frameConfig);
                        list_frame_item.r_path = FrameFormat.getFrameRightPath(context, category_item.category_folder, frameName, frameConfig);
                    }
                }
            }

            // Returns the Gson-parsed list, updated in place with the computed paths.
            return listCategoryFrame;
        } catch (Exception e) {
            // Any exception, including malformed JSON, results in an empty list.
            e.printStackTrace();
            return new ArrayList<>();
        }

    }

    public static List<ListStyle> getListStyle(Context context) {

        try {
            if (context == null) {
                return new ArrayList<>();
            }


            // Picks the asset file configured for border styles, then reads its text.
            String jsonFile = JsonConfig.getJsonFromAssets(JsonConfig.TYPE.BORDER_STYLE);
            String jsonObject = JsonConfig.loadJSONFromAsset(context, jsonFile);

            if (jsonObject == null) {
                return new ArrayList<>();
            }
            Gson gson = new Gson();
            StyleRoot styleRoot = gson.fromJson(jsonObject, StyleRoot.class);
            if (styleRoot == null) {
                return new ArrayList<>();
            }

            StyleConfig config = styleRoot.style_config;
            // Unlike the frame loader, the empty list is stored back on styleRoot, so the list
            // sorted and returned below is the same object.
            if (styleRoot.list_style == null) {
                styleRoot.list_style = new ArrayList<>();
            }

            List<ListStyle> listStyle = styleRoot.list_style;

            for (int i = 0; i < listStyle.size(); i++) {
                if (listStyle.size() > 0) {
                    ListStyle styleItem = listStyle.get(i);
                    if (styleItem != null) {
                        String style_item_name = styleItem.name;
                        // Fills the frame, mask and thumbnail paths from the style name and
                        // config; createBitmapStyle reads frame_path and mask_path.
                        styleItem.frame_path = StyleFormat.getStyleFramePath(context, style_item_name, config);
                        styleItem.mask_path = StyleFormat.getStyleMaskPath(context, style_item_name, config);
                        styleItem.thumb_path = StyleFormat.getStyleThumbPath(context, style_item_name, config);
                    }
                }
            }

            // Sorts in place by ListStyle's natural ordering, so ListStyle must be Comparable;
            // listStyle refers to the same list and is returned sorted.
            Collections.sort(styleRoot.list_style);
            return listStyle;
        } catch (Exception e) {
            // Any exception, including malformed JSON or a failed comparison while sorting,
            // results in an empty list.
            e.printStackTrace();
            return new ArrayList<>();
        }


    }
}
