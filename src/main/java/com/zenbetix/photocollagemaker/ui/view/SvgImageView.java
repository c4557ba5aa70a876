/*
 * Draws the vector shape from an SVGItem stretched to fill the view. Every path is filled with one
 * paint and outlined with a second only when the background is transparent. All constructors build
 * the paints through initPaints, with default colors from resources and a stroke width of 8.
 * Callers set colors and the background, then setItem stores the shape and asks for a redraw, and
 * onDraw scales it on each pass.
 */
package com.zenbetix.photocollagemaker.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hstech.photocollagemaker.R;
import com.lib.collageview.helpers.svg.SVGItem;

import compat.AppColors;

@SuppressLint("AppCompatCustomView")
public class SvgImageView extends ImageView {

    public static final String TAG = "SvgImageView";
    public Paint fillPaint;
    public Matrix matrix = null;
    public SVGItem svgItem = null;
    public Paint strokePaint = null;
    public int bgColor = Color.TRANSPARENT;

    public SvgImageView(Context context) {
        super(context);
        initPaints();
    }

    public SvgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SvgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Every constructor calls this, so fillPaint, strokePaint and matrix are non-null once the
     * view exists.
     */
    public final void initPaints() {
        int color = AppColors.getColor(getContext(), R.color.colorTemplateDark);
        int strokeColor = AppColors.ColorResolver.getColor(getContext(), R.color.colorStrokeTemplateDark);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE); // If drawing the path outline
        strokePaint.setStrokeWidth(8);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);

        matrix = new Matrix();
    }

    // Shrinks the path by a fixed 15px around its center; the second argument is not used
    public final Path scaleDownPath(Path path, float padding) {
        try {
            Matrix scaleMatrix = new Matrix();
            RectF rectF = new RectF();
            path.computeBounds(rectF, true);
            // For a path 115px wide the ratio is 100/115, so it ends 15px narrower, 7.5px off each
            // side, since the scaling is about the center.
            float widthRatio = (rectF.width() - 15.0f) / rectF.width();
            float heightRatio = (rectF.height() - 15.0f) / rectF.height();
            scaleMatrix.setScale(widthRatio, heightRatio, rectF.centerX(), rectF.centerY());
            path.transform(scaleMatrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The argument itself is changed in place and returned, even when the transform throws.
        return path;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (svgItem != null && getWidth() > 0) {
            // With the factor 1.0 both paddings come to zero, so the shape is not inset.
            float xPadding = (getWidth() - (1.0f * getWidth())) / 2.0f;
            float yPadding = (getHeight() - (1.0f * getHeight())) / 2.0f;
            // Each axis is scaled on its own, so the aspect ratio is not kept: a 100x50 viewport
            // in a 300x300 view gives scaleX 3 and scaleY 6.
            float scaleX = (float) getWidth() / svgItem.viewportWidth;
            float scaleY = (float) getHeight() / svgItem.viewportHeight;
            // setScale resets the shared matrix, so nothing builds up across draws.
            matrix.setScale(scaleX * 1.0f, scaleY * 1.0f);
            matrix.postTranslate(xPadding, yPadding);
            // Because this is drawn after super.onDraw, an opaque color covers any drawable the
            // ImageView painted.
            canvas.drawColor(bgColor);
            if (svgItem.pathDataList != null) {
                for (int i = 0; i < svgItem.pathDataList.size(); i++) {
                    Path mPath = svgItem.pathDataList.get(i);
                    // Path.transform changes the path it is called on, so the copy keeps the
                    // item's stored paths in viewport units for later draws.
                    Path newPath = new Path(mPath);
                    newPath.transform(matrix);
                    canvas.drawPath(newPath, fillPaint);
                    // Outline is drawn only without a background color
                    if (bgColor == Color.TRANSPARENT) {
                        canvas.drawPath(newPath, strokePaint);
                    }
                }
            }
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * The paint setters don't call invalidate, so a change shows on the next redraw, unlike with
     * setItem.
     */
    public void setColor(int color) {
        fillPaint.setColor(color);
    }

    public void setItem(SVGItem svgItem) {
        this.svgItem = svgItem;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
    }

    public void setStrokeWidthPaint(float width) {
        strokePaint.setStrokeWidth(width);
    }
}
