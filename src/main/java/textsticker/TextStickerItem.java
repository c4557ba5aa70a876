/*
 * Renders a text sticker. The text is laid out with a StaticLayout, drawn in layers (outer blur,
 * shadow, stroked border, filled text) into an offscreen bitmap, and that bitmap is drawn onto the
 * sticker canvas under a matrix. Style setters change shared fields (textPaint, layout, bitmap,
 * drawable, bounds), and most setters that affect text call updateLayout. updateLayout replaces
 * the backing bitmap and drawable, whose size getWidth and getHeight then report. In label mode a
 * LabelItem frame is drawn first, and layoutLabel shrinks the text to fit the label's text box,
 * adding an ellipsis when even the minimum size overflows. applyTextArt copies a whole preset into
 * these fields, loading pattern and frame bitmaps from assets.
 */
package textsticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.zenbetix.htextsticker.stickerview.Sticker;
import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.htextsticker.stickerview.model.LabelItem;
import com.zenbetix.htextsticker.stickerview.model.ListTextArt;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Dimension;

import graphics.helper.GradientHelper;
import graphics.helper.TypefaceLoader;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Width and height come from the current drawable's intrinsic size, so they change whenever
 * updateLayout, layoutLabel or a setDrawable call swaps the drawable.
 */
public class TextStickerItem extends Sticker {

    /**
     * layoutLabel appends this to truncated text after reserving its measured width on the last
     * visible line.
     */
    public static final String ELLIPSIS = "…";

    public final Context context;
    /**
     * Starts as a 400x400 empty bitmap and is replaced on every relayout; release sets it to null.
     */
    public Drawable drawable;
    /**
     * drawContent uses these as the drawable's bounds, and every setter that swaps the drawable
     * resets them to its size.
     */
    public Rect bounds;
    /**
     * Matches bounds except when setDrawable(drawable, realBounds) is given explicit bounds.
     */
    public Rect drawBounds;
    /**
     * Shared by measurement and by every render pass, so each pass clears shader, shadow layer and
     * mask filter before setting its own.
     */
    public final TextPaint textPaint;
    public Alignment alignment;
    public String text;
    public Bitmap bitmap = null;
    public ListTextArt textArt;

    /**
     * Converted from sp to px in the constructor to give the initial textSize.
     */
    public static final float DEFAULT_TEXT_SIZE = 40f;
    /**
     * updateLayout sets the paint to this sp size before measuring, whatever size was set earlier.
     */
    public static final float MEASURE_TEXT_SIZE = 45f;
    /**
     * Reference size for scaling border and shadow in label mode: at a scaledTextSize of half of
     * spToPx(45), a border width of 6 becomes 3.
     */
    public static final float BASE_TEXT_SIZE = 45f;
    public float spacingMultiplier = 1.0f;
    public float spacingAdd = 0.0f;
    public int textStyle = Typeface.NORMAL;
    public boolean underline = false;
    public boolean allCaps = false;
    public float letterSpacing = 0f;
    /**
     * Set by updateLayout to half the difference between the previous and new drawable sizes:
     * previous width 400 and new width 150 gives 125.
     */
    public float offsetX = 0f;
    public float offsetY = 0f;
    /**
     * Holds a copy made by setMatrix; draw itself reads getMatrix().
     */
    public Matrix matrix;

    // fill
    public boolean hasFill = false;
    /**
     * Fill paint alpha, 0 to 255; clearFill resets it to 255.
     */
    public int fillAlpha = 255;
    /**
     * drawFill uses fillBitmap first, when it is present and not recycled, and falls back to this
     * gradient.
     */
    public ColorItem fillGradient = null;
    public Bitmap fillBitmap = null;

    // text
    public boolean isColor = true;
    /**
     * getAlpha returns this value, and each renderBitmap and drawText call applies it to
     * textPaint.
     */
    public int textAlpha = 255;
    /**
     * drawText uses this pattern before textGradient and falls back to white when neither is
     * usable.
     */
    public Bitmap textPatternBitmap = null;
    public ColorItem textGradient = null;

    // border
    public boolean isBorder = false;
    public Bitmap borderPatternBitmap = null;
    /**
     * Stroke width in px; renderBitmap(true) rescales it by text size.
     */
    public int borderWidth = 3;
    public static final int DEFAULT_BORDER_WIDTH = 3;
    public ColorItem borderGradient = null;

    // Shadow
    public boolean isShadow = false;
    public Bitmap shadowPatternBitmap = null;
    public ColorItem shadowGradient = null;
    /**
     * Radius and offsets in px for the black shadow layer; they are rescaled by text size in label
     * mode.
     */
    public int shadowRadius = 5;
    public int shadowX = 5;
    public int shadowY = 5;

    // Blur
    public boolean blurEnabled = false;
    /**
     * DEFAULT_BLUR_RADIUS is a compile-time constant, so this field gets 30 even though the
     * constant is declared after it.
     */
    public int blurRadius = DEFAULT_BLUR_RADIUS;
    public static final int DEFAULT_BLUR_RADIUS = 30;
    /**
     * Set by setBlur and applyTextArt and reported by getBlurColor.
     */
    public int blurColor = Color.TRANSPARENT;

    // Label
    public boolean isLabel = false;
    /**
     * Frame bitmap plus text-box geometry for label mode; its bitmap is recycled when the label is
     * replaced or cleared.
     */
    public LabelItem label = null;
    /**
     * Alpha used when drawContent draws the label frame bitmap.
     */
    public int labelAlpha = 255;

    /**
     * The most recently built layout; renderBitmap returns null until updateLayout or layoutLabel
     * sets it.
     */
    public StaticLayout layout;
    /**
     * renderBitmap shifts label text right by this amount and adds 20 px of width, so there is 10
     * px free on each side.
     */
    public static final float LABEL_INSET = 10f;

    /**
     * Passed with fontFromAssets and textStyle to TypefaceLoader; reset sets an empty path loaded
     * from assets.
     */
    public String fontPath = "";
    public boolean fontFromAssets = true;

    /**
     * Written only by setFontSize, which also sets the paint size without rebuilding the layout.
     */
    public int fontSize;

    /**
     * View width less 10, so 1080 gives 1070; updateLayout caps the measured text width at twice
     * this value.
     */
    public int maxWidth;
    /**
     * Lower bound in px for layoutLabel's shrink loop; 6 sp unless setMinTextSize changes it.
     */
    public float minTextSize;
    /**
     * Size in px that layoutLabel starts shrinking from.
     */
    public float textSize;

    /**
     * 80% of the size chosen by layoutLabel; drawBorder and drawShadow scale against it.
     */
    public float scaledTextSize = BASE_TEXT_SIZE;

    /**
     * The placeholder 400x400 bitmap lets getWidth and getHeight work before any layout. drawable
     * must exist before bounds are built because bounds read getWidth. No layout is built here, so
     * renderBitmap yields null until setText or another relayout call.
     */
    public TextStickerItem(@NonNull Context context, int viewWidth, String text) {
        this.context = context;
        this.text = text;
        maxWidth = viewWidth - 10;
        minTextSize = spToPx(6);
        textSize = spToPx(DEFAULT_TEXT_SIZE);
        bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        drawable = new BitmapDrawable(context.getResources(), bitmap);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        bounds = new Rect(0, 0, getWidth(), getHeight());
        drawBounds = new Rect(0, 0, getWidth(), getHeight());
        alignment = Alignment.ALIGN_CENTER;
        textPaint.setTextSize(textSize);
    }

    /**
     * Returns null for a null path or for any exception while opening or decoding; BitmapFactory
     * also returns null for data it cannot decode.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        if (assetPath == null) {
            return null;
        }
        try {
            InputStream is = context.getAssets().open(assetPath);
            Bitmap b = BitmapFactory.decodeStream(is);
            is.close();
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    public float getSpacingAdd() {
        return spacingAdd;
    }

    /**
     * Recycles the previous pattern, so callers must not keep drawing with it. Clearing
     * textGradient makes the pattern the only text source; passing null (as reset does) leaves
     * drawText with plain white.
     */
    public void setTextPatternBitmap(Bitmap bitmap) {
        recycleBitmap(this.textPatternBitmap);
        this.textPatternBitmap = bitmap;
        isColor = true;
        textGradient = null;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * The old pattern is recycled but the field keeps it; drawShadow skips recycled patterns, so
     * the gradient takes effect.
     */
    public void setShadowGradient(ColorItem item, int alpha) {
        this.shadowGradient = item;
        this.isShadow = true;
        recycleBitmap(this.shadowPatternBitmap);
    }

    public Rect getTextBounds() {
        return bounds;
    }

    /**
     * Recycles the old pattern and clears the gradient, so this bitmap becomes the only shadow
     * source.
     */
    public void setShadowPatternBitmap(Bitmap bitmap) {
        recycleBitmap(this.shadowPatternBitmap);
        this.shadowPatternBitmap = bitmap;
        isShadow = true;
        shadowGradient = null;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    @NonNull
    public Alignment getAlignment() {
        return alignment;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }

    /**
     * Returns the text alpha through getAlpha, not the alpha of the fill or the label.
     */
    public int getAlphaValue() {
        return getAlpha();
    }

    /**
     * The layout is not rebuilt; the next updateLayout overwrites this paint size with
     * MEASURE_TEXT_SIZE.
     */
    public TextStickerItem setFontSize(int fontSize) {
        textPaint.setTextSize(fontSize);
        this.fontSize = fontSize;
        return this;
    }

    public ListTextArt getTextArt() {
        return textArt;
    }

    /**
     * The style goes to TypefaceLoader together with the current font path, then the layout is
     * rebuilt with the new glyph widths.
     */
    public void setTextStyle(int style) {
        this.textStyle = style;
        applyTypeface(textPaint);
        updateLayout();
    }

    public int getBlurColor() {
        return this.blurColor;
    }

    /**
     * Clears bold, italic, underline and caps, reloads the plain typeface and relayouts; font path
     * and colours are kept.
     */
    public void resetStyle() {
        textStyle = Typeface.NORMAL;
        underline = false;
        allCaps = false;
        textPaint.setUnderlineText(false);
        applyTypeface(textPaint);
        updateLayout();
    }

    /**
     * Reads drawable, so it must not be called after release has set drawable to null.
     */
    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    @NonNull
    public TextStickerItem setUnderline(boolean underline) {
        this.underline = underline;
        textPaint.setUnderlineText(underline);
        updateLayout();
        return this;
    }

    public ColorItem getBorderGradient() {
        return borderGradient;
    }

    /**
     * Bypasses fontPath and textStyle, so the next applyTypeface call (a style or font change)
     * replaces this typeface; the layout is not rebuilt.
     */
    @NonNull
    public TextStickerItem setTypeface(@Nullable Typeface typeface) {
        if (typeface == null) {
            return this;
        }
        textPaint.setTypeface(typeface);
        return this;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * When the loader returns null, the paint keeps its current typeface.
     */
    public final void applyTypeface(TextPaint paint) {
        Typeface tf = TypefaceLoader.createTypeface(context, fontFromAssets, fontPath, textStyle);
        if (tf != null) {
            paint.setTypeface(tf);
        }
    }

    /**
     * Null becomes an empty string, so updateLayout treats null text like empty text; upper-casing
     * uses the default locale.
     */
    public final String prepareText(String text) {
        if (text == null) {
            return "";
        }
        return allCaps ? text.toUpperCase() : text;
    }

    public ColorItem getTextGradient() {
        return textGradient;
    }

    /**
     * Leaves textPaint at spSize as a side effect; layoutLabel relies on this while shrinking and
     * sets the final size itself afterwards.
     */
    public int measureHeight(@NonNull CharSequence source, int width, float spSize, Alignment align) {
        textPaint.setTextSize(spSize);
        StaticLayout lay = new StaticLayout(source, textPaint, width, align, spacingMultiplier, spacingAdd, true);
        return lay.getHeight();
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public ColorItem getShadowGradient() {
        return shadowGradient;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getShadowX() {
        return shadowX;
    }

    public int getShadowY() {
        return shadowY;
    }

    public int getTextStyle() {
        return textStyle;
    }

    /**
     * Recycles every bitmap the item holds, including the label frame; later getWidth or getHeight
     * calls would fail on the null drawable.
     */
    @Override
    public void release() {
        if (drawable != null) {
            drawable = null;
        }
        recycleBitmap(bitmap);
        recycleBitmap(fillBitmap);
        recycleBitmap(textPatternBitmap);
        recycleBitmap(borderPatternBitmap);
        recycleBitmap(shadowPatternBitmap);
        if (label != null) {
            recycleBitmap(label.getBitmap());
        }
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    /**
     * The caller's matrix is copied, so later changes to it do not leak in; textScale is applied
     * after it, so 2 doubles the transformed result.
     */
    public void setMatrix(Matrix matrix, float textScale) {
        this.matrix = new Matrix();
        this.matrix.set(matrix);
        this.matrix.postScale(textScale, textScale);
    }

    /**
     * Callers save the canvas and concatenate a matrix before calling, and the restore below
     * balances that save. The text bitmap is created fresh on each call and recycled right after
     * it is drawn.
     */
    public final void drawContent(Canvas canvas, Matrix moveMatrix) {
        // The draw filter adds antialiasing, bitmap filtering and dithering to every draw on this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        // This local paint hides the field of the same name; it only carries bitmap flags and the
        // label alpha.
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        // Label mode draws the frame at the origin and then the text bitmap at the label's left
        // and top offsets.
        if (isLabel && label != null) {
            if (label.getBitmap() != null) {
                textPaint.setAlpha(labelAlpha);
                canvas.drawBitmap(label.getBitmap(), 0, 0, textPaint);
            }
            Bitmap bmp = renderBitmap(true);
            if (bmp != null) {
                canvas.drawBitmap(bmp, label.getLeft(), label.getTop(), textPaint);
                recycleBitmap(bmp);
            }
        } else {
            if (drawable != null) {
                drawable.setBounds(bounds);
                drawable.draw(canvas);
            }
            // The fill is drawn over the drawable and under the text.
            if (!isLabel && this.hasFill) {
                drawFill(canvas);
            }
            Bitmap bmp = renderBitmap(false);
            if (bmp != null) {
                // The render bitmap is twice the drawable's size. For a 200x60 layout it is
                // 290x150, while updateLayout made the drawable 145x75, so the text draws at half
                // scale.
                canvas.drawBitmap(bmp, null, new RectF(0, 0, getWidth(), getHeight()), textPaint);
            }
            recycleBitmap(bmp);
        }
        // Balances the save made in draw or drawWithMatrix.
        canvas.restore();
        canvas.save();
        canvas.concat(moveMatrix);
        canvas.restore();
    }

    public void onTouchEvent(MotionEvent event) { }

    /**
     * Ignores null and already recycled bitmaps. The field is not cleared, which is why
     * applyTextArt assigns null itself after recycling.
     */
    public final void recycleBitmap(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    /**
     * Null or empty text returns early, keeping the previous layout and bitmap. Label mode is
     * handled by layoutLabel. Otherwise the text is measured at 45 sp, its width is clamped to
     * between 100 and 2 * maxWidth, 100 is added, and the bitmap becomes half the layout size plus
     * 90 padding. Example: a 300 px measure gives a 400 px layout; at height 110 that is 490x200,
     * so the bitmap is 245x100.
     */
    public TextStickerItem updateLayout() {
        if (textPaint == null) {
            return this;
        }
        if (TextUtils.isEmpty(prepareText(text))) {
            return this;
        }

        if (this.isLabel && this.label != null) {
            layoutLabel();
            return this;
        }

        // Read before the drawable is replaced, so the offsets below compare the new size with the
        // previous one.
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        Rect rect = new Rect();
        textPaint.setTextSize(spToPx(MEASURE_TEXT_SIZE));
        textPaint.getTextBounds(prepareText(text), 0, prepareText(text).length(), rect);
        int measureWidth = rect.width();
        // With maxWidth 1070, a 3000 px measure is clamped to 2140.
        if (measureWidth >= maxWidth * 2.0F) {
            measureWidth = (int) (maxWidth * 2.0F);
        }
        if (measureWidth < 100) {
            measureWidth = 100;
        }

        measureWidth += 100;
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setDither(true);
        layout = new StaticLayout(prepareText(text), textPaint, measureWidth, alignment, spacingMultiplier, spacingAdd, true);

        float width = (float) layout.getWidth() + 90.0F;
        float height = (float) layout.getHeight() + 90.0F;

        int newWidth = (int) (width / 2.0F);
        int newHeight = (int) (height / 2.0F);

        // Bitmap.createBitmap rejects zero dimensions, so a zero-sized result leaves the old
        // bitmap in place.
        if (newWidth != 0 && newHeight != 0) {
            recycleBitmap(this.bitmap);
            bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            this.bounds.set(0, 0, newWidth, newHeight);
            this.drawBounds.set(0, 0, newWidth, newHeight);
            this.offsetX = (float) (viewWidth - newWidth) * 0.5F;
            this.offsetY = ((float) viewHeight - (float) newHeight) * 0.5F;
        }
        return this;
    }

    /**
     * The text box is the label text width less 90 by the label text height. Starting from
     * textSize, the size drops 2 px at a time until the measured height fits or minTextSize is
     * reached. If the text still overflows at the minimum, it is cut at the last fully visible
     * line and an ellipsis is added. The final layout uses 80% of the chosen size. Any exception
     * is printed and leaves whatever state was reached.
     */
    public final void layoutLabel() {
        try {
            // labelWithWidth holds the text box width less 90 px, and labelTextWidth holds the
            // label's text height.
            int labelWithWidth = (int) ((float) label.getTextWidth() - 90.0F);
            int labelTextWidth = label.getTextHeight();
            recycleBitmap(bitmap);
            // The bitmap first takes the text-box size; it is replaced below when the label has a
            // frame bitmap.
            bitmap = Bitmap.createBitmap(label.getTextWidth(), label.getTextHeight(), Bitmap.Config.ARGB_8888);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            this.bounds.set(0, 0, getWidth(), getHeight());
            this.drawBounds.set(0, 0, getWidth(), getHeight());
            String sourceTrimmed = text;
            String source = prepareText(sourceTrimmed);
            // A non-positive box or size exits with the bitmap resized but the layout unchanged.
            if (source.length() <= 0 || labelTextWidth <= 0 || labelWithWidth <= 0 || textSize <= 0F) {
                return;
            }
            int textHeight = labelTextWidth;
            int availableWidth = labelWithWidth;
            float sizeToUse = textSize;
            int requiredHeight = measureHeight(source, availableWidth, sizeToUse, alignment);
            // Each step subtracts 2 and clamps at the minimum. With textSize 20 and minTextSize
            // 19, one step gives 19 and the loop stops, whether or not the text fits.
            while (requiredHeight > textHeight && sizeToUse > minTextSize) {
                sizeToUse = Math.max(sizeToUse - 2, minTextSize + 0);
                requiredHeight = measureHeight(source, availableWidth, sizeToUse, alignment);
            }
            // Reached only when the minimum size was hit and the text is still taller than the
            // box.
            if (sizeToUse == minTextSize && requiredHeight > textHeight) {
                TextPaint paintCopy = new TextPaint(textPaint);
                paintCopy.setTextSize(sizeToUse);
                applyTypeface(paintCopy);
                StaticLayout layout = new StaticLayout(source, paintCopy, availableWidth, alignment, spacingMultiplier, spacingAdd, false);
                if (layout.getLineCount() > 0) {
                    int lastLine = layout.getLineForVertical(textHeight) - 1;
                    if (lastLine >= 0) {
                        int start = layout.getLineStart(lastLine);
                        int end = layout.getLineEnd(lastLine);
                        float lineWidth = layout.getLineWidth(lastLine);
                        float ellipseWidth = paintCopy.measureText(ELLIPSIS);
                        // Characters are dropped from the end of that line until the line plus the
                        // ellipsis fits the available width.
                        while (availableWidth < lineWidth + ellipseWidth) {
                            --end;
                            lineWidth = paintCopy.measureText(source.subSequence(start, end + 1).toString());
                        }
                        if (!TextUtils.isEmpty(sourceTrimmed)) {
                            // The cut is applied to the raw text; prepareText applies upper-casing
                            // again when the final layout is built.
                            sourceTrimmed = sourceTrimmed.subSequence(0, end) + ELLIPSIS;
                        }
                    }
                }
            }
            // A chosen size of 50 px gives a final paint size of 40 px.
            scaledTextSize = sizeToUse * 0.8f;
            textPaint.setTextSize(scaledTextSize);
            layout = new StaticLayout(prepareText(sourceTrimmed), textPaint, availableWidth, alignment, spacingMultiplier, spacingAdd, true);
            // When the label has a frame, the item takes the frame's size so the frame draws at
            // its native size.
            if (label.getBitmap() != null) {
                recycleBitmap(bitmap);
                bitmap = Bitmap.createBitmap(label.getBitmap().getWidth(), label.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                this.bounds.set(0, 0, label.getBitmap().getWidth(), label.getBitmap().getHeight());
                this.drawBounds.set(0, 0, label.getBitmap().getWidth(), label.getBitmap().getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Affects only the text passes; fill and label frame use fillAlpha and labelAlpha.
     */
    @NonNull
    @Override
    public TextStickerItem setAlpha(@IntRange(from = 0L, to = 255L) int alpha) {
        textAlpha = alpha;
        textPaint.setAlpha(alpha);
        return this;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    /**
     * Null is ignored. The fill bitmap is recycled but kept; drawFill skips recycled bitmaps, so
     * the gradient is used.
     */
    public void setFillGradient(ColorItem Gradient, int alpha) {
        if (Gradient == null) {
            return;
        }
        recycleBitmap(fillBitmap);
        fillGradient = Gradient;
        hasFill = true;
    }

    /**
     * Turns the fill off and restores full fill alpha; the recycled bitmap reference stays in the
     * field.
     */
    public void clearFill() {
        hasFill = false;
        recycleBitmap(fillBitmap);
        fillAlpha = 255;
        fillGradient = null;
    }

    /**
     * Fill is enabled even when the bitmap is null; with no gradient either, drawFill's shaderless
     * paint draws black at fillAlpha.
     */
    public void setFillBitmap(Bitmap Bitmap, int alpha) {
        recycleBitmap(fillBitmap);
        fillBitmap = Bitmap;
        fillGradient = null;
        hasFill = true;
    }

    public void disableBlur() {
        blurEnabled = false;
    }

    /**
     * Bounds follow the new drawable's intrinsic size; layout and offsets are left as they were.
     */
    @Override
    public TextStickerItem setDrawable(@NonNull Drawable rawData) {
        drawable = rawData;
        this.bounds.set(0, 0, this.getWidth(), this.getHeight());
        this.drawBounds.set(0, 0, this.getWidth(), this.getHeight());
        return this;
    }

    /**
     * This save is balanced by the restore at the end of drawContent.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Matrix matrix = getMatrix();
        canvas.save();
        canvas.concat(matrix);
        this.drawContent(canvas, matrix);
    }

    /**
     * Clearing the label also switches blur off.
     */
    public void clearLabel() {
        if (label != null) {
            recycleBitmap(label.getBitmap());
        }
        label = null;
        isLabel = false;
        blurEnabled = false;
    }

    /**
     * A null realBounds makes drawBounds match the drawable size; otherwise drawBounds copies the
     * given rectangle.
     */
    @NonNull
    public TextStickerItem setDrawable(@NonNull Drawable drawable, @Nullable Rect realBounds) {
        this.drawable = drawable;
        bounds.set(0, 0, getWidth(), getHeight());
        if (realBounds == null) {
            drawBounds.set(0, 0, getWidth(), getHeight());
        } else {
            drawBounds.set(realBounds.left, realBounds.top, realBounds.right, realBounds.bottom);
        }
        return this;
    }

    /**
     * Same as draw, but with the caller's matrix instead of getMatrix().
     */
    @Override
    public void drawWithMatrix(@NonNull Canvas canvas, Matrix moveMatrix) {
        canvas.save();
        canvas.concat(moveMatrix);
        this.drawContent(canvas, moveMatrix);
    }

    /**
     * setTextPatternBitmap(null) also clears textGradient, and setFont reloads the plain asset
     * typeface and relayouts; the paint's effects are then cleared.
     */
    public void reset() {
        textArt = null;
        clearLabel();
        clearBorder();
        clearShadow();
        clearFill();
        disableBlur();
        isColor = true;
        setTextPatternBitmap(null);
        setFont("", true);
        if (textPaint != null) {
            textPaint.setShader(null);
            textPaint.clearShadowLayer();
            textPaint.setMaskFilter(null);
        }
    }

    public void setLabelAlpha(int alpha) {
        this.labelAlpha = alpha;
    }

    public void clearBorder() {
        recycleBitmap(borderPatternBitmap);
        borderGradient = null;
        isBorder = false;
    }

    /**
     * The parameters come as add then multiplier, the reverse of StaticLayout's order.
     */
    public void setSpacing(float add, float mult) {
        spacingMultiplier = mult;
        spacingAdd = add;
        updateLayout();
    }

    public void clearShadow() {
        recycleBitmap(shadowPatternBitmap);
        shadowGradient = null;
        isShadow = false;
    }

    /**
     * Unit 2 marks the value as sp. The resulting px size becomes layoutLabel's starting size; the
     * layout is not rebuilt.
     */
    @NonNull
    public TextStickerItem setTextSizeSp(@Dimension(
            unit = 2
    ) float textSize) {
        textPaint.setTextSize(spToPx(textSize));
        this.textSize = textPaint.getTextSize();
        return this;
    }

    @NonNull
    @Override
    public int getAlpha() {
        return textAlpha;
    }

    /**
     * scaledDensity includes the user's font scale: at 3.0, 45 sp is 135 px.
     */
    public final float spToPx(float sp) {
        Resources r = context.getResources();
        return sp * r.getDisplayMetrics().scaledDensity;
    }

    @NonNull
    public TextStickerItem setMinTextSize(float minSp) {
        minTextSize = spToPx(minSp);
        return this;
    }

    /**
     * Each call creates a new bitmap that the caller owns and must recycle, as drawContent does.
     * The passes run in order (blur, shadow, border, text), each drawing over the one before.
     * Outside label mode the 90 px padding leaves a 45 px inset on every side. In label mode the
     * text is rendered tightly and then centred in a bitmap the size of the label's text box.
     */
    public final Bitmap renderBitmap(boolean scaled) {
        float padding = 90F;
        int inset = 45;
        // Returns null when no layout has been built yet.
        if (textPaint != null && layout != null) {
            int bitmapWidth = (int) ((float) layout.getWidth() + padding);
            int bitmapHeight = (int) ((float) layout.getHeight() + padding);
            if (isLabel && label != null) {
                bitmapWidth = (int) ((float) layout.getWidth() + 20);
                bitmapHeight = layout.getHeight();
            }
            Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas offLayer = new Canvas(output);
            offLayer.save();
            if (!isLabel) {
                offLayer.translate(inset, inset);
            } else {
                offLayer.translate(LABEL_INSET, 0F);
            }
            offLayer.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);
            textPaint.setFilterBitmap(true);
            // Clears any shader, shadow layer or mask filter left on the shared paint by an
            // earlier pass or frame.
            textPaint.setShader(null);
            textPaint.setAlpha(textAlpha);
            textPaint.setMaskFilter(null);
            textPaint.setShader(null);
            textPaint.clearShadowLayer();
            textPaint.setMaskFilter(null);
            // A radius of 1 or less skips the blur pass.
            if (blurEnabled && blurRadius > 1) {
                drawBlur(offLayer);
            }
            if (isShadow) {
                drawShadow(offLayer, scaled, bitmapWidth, bitmapHeight);
            }
            if (isBorder && borderWidth > 0) {
                drawBorder(offLayer, scaled, bitmapWidth, bitmapHeight);
            }
            // With isColor false the fill pass is skipped, leaving only blur, shadow and border.
            if (isColor) {
                drawText(offLayer, bitmapWidth, bitmapHeight);
            }
            if (!isLabel) {
                return output;
            }
            if (output == null || label == null) {
                return null;
            }
            int labelWidth = label.getTextWidth();
            int labelHeight = label.getTextHeight();
            // For a 300x100 text box and a 280x60 output, dx is 10 and dy is 20; negative values
            // become 0, so an oversized output anchors at the top-left.
            float dy = (labelHeight - output.getHeight()) / 2.0F;
            float dx = (labelWidth - output.getWidth()) / 2.0F;
            if (dy < 0) {
                dy = 0;
            }
            if (dx < 0) {
                dx = 0;
            }
            Bitmap labelBitmap = Bitmap.createBitmap(labelWidth, labelHeight, Bitmap.Config.ARGB_8888);
            Canvas labelCanvas = new Canvas(labelBitmap);
            Paint labelPaint = new Paint();
            labelPaint.setAntiAlias(true);
            labelPaint.setDither(true);
            labelPaint.setFilterBitmap(true);
            labelCanvas.drawBitmap(output, dx, dy, labelPaint);
            // The intermediate bitmap is recycled, so the caller gets only the label-sized bitmap.
            output.recycle();
            return labelBitmap;
        }
        return null;
    }

    /**
     * Null is accepted; updateLayout keeps the old layout for null or empty text.
     */
    @NonNull
    public TextStickerItem setText(@Nullable String text) {
        this.text = text;
        updateLayout();
        return this;
    }

    /**
     * Covers the whole drawable area; a bitmap is tiled, and a gradient is sized to the drawable.
     */
    public final void drawFill(Canvas canvas) {
        if (!this.hasFill) {
            return;
        }
        Shader mFillShader = null;
        if (fillBitmap != null && !fillBitmap.isRecycled()) {
            BitmapShader fillShader = new BitmapShader(fillBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            mFillShader = fillShader;
        } else if (fillGradient != null) {
            mFillShader = GradientHelper.createShader(
                    fillGradient.getType(),
                    fillGradient.getColors(),
                    /* width= */ this.getWidth(),
                    /* height= */ this.getHeight()
            );
        }
        Paint mFillPaint = new Paint();
        mFillPaint.setShader(mFillShader);
        mFillPaint.setAlpha(fillAlpha);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 0, 0, mFillPaint);
    }

    @NonNull
    public TextStickerItem setAlignment(@NonNull Alignment alignment) {
        this.alignment = alignment;
        updateLayout();
        return this;
    }

    /**
     * An OUTER blur paints only the halo outside the glyphs. The mask is cleared afterwards so
     * later passes are not blurred.
     */
    public final void drawBlur(Canvas blurLayer) {
        try {
            textPaint.setColor(Color.WHITE);
            textPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));
            layout.draw(blurLayer);
            textPaint.setMaskFilter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public TextStickerItem setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        updateLayout();
        return this;
    }

    /**
     * In label mode the width is scaled by scaledTextSize / spToPx(45): 6 * 40 / 135 truncates to
     * 1. A pattern comes before a gradient; with neither, the stroke uses the paint's current
     * colour. The STROKE style is left on the paint, and drawText sets FILL again.
     */
    public final void drawBorder(Canvas offLayer, boolean scaledByLimit, int bitmapWidth, int bitmapHeight) {
        try {
            int rescaleBorder = borderWidth;
            if (scaledByLimit) {
                rescaleBorder = (int) (borderWidth * scaledTextSize / spToPx(BASE_TEXT_SIZE));
            }
            textPaint.setShader(null);
            textPaint.clearShadowLayer();
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(rescaleBorder);
            if (borderPatternBitmap != null && !borderPatternBitmap.isRecycled()) {
                BitmapShader bitmapShader = new BitmapShader(borderPatternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textPaint.setShader(bitmapShader);
            } else if (borderGradient != null) {
                Shader shader = GradientHelper.createShader(borderGradient.getType(), borderGradient.getColors(), bitmapWidth, bitmapHeight);
                textPaint.setShader(shader);
            }
            layout.draw(offLayer);
            textPaint.setShader(null);
            textPaint.clearShadowLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextAlpha(int alpha) {
        this.textAlpha = alpha;
    }

    /**
     * A pattern comes before a gradient, and white is the fallback. Outside label mode the
     * gradient is 90 px smaller than the bitmap, so after the inset translation it spans exactly
     * the layout area.
     */
    public final void drawText(Canvas offLayer, int bitmapWidth, int bitmapHeight) {
        try {
            textPaint.setShader(null);
            textPaint.clearShadowLayer();
            textPaint.setStyle(Paint.Style.FILL);
            if (textPatternBitmap != null && !textPatternBitmap.isRecycled()) {
                BitmapShader bitmapShader = new BitmapShader(textPatternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textPaint.setShader(bitmapShader);
            } else if (textGradient != null) {
                Shader shader;
                if (isLabel) {
                    shader = GradientHelper.createShader(textGradient.getType(), textGradient.getColors(), bitmapWidth, bitmapHeight);
                } else {
                    int shaderWidth = (int) (bitmapWidth - 90.0F);
                    int shaderHeight = (int) (bitmapHeight - 90.0F);
                    shader = GradientHelper.createShader(textGradient.getType(), textGradient.getColors(), shaderWidth, shaderHeight);
                }
                textPaint.setShader(shader);
            } else {
                textPaint.setColor(Color.WHITE);
            }
            textPaint.setAlpha(textAlpha);
            layout.draw(offLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a preset into style, font, text colour, label, border, shadow and blur, in that
     * order. The layout is not rebuilt here, so the old layout stays until a relayout call such as
     * setText.
     */
    public void applyTextArt(ListTextArt art) {
        if (art == null) {
            return;
        }
        textArt = art;
        clearFill();
        setTextAlpha(art.text_alpha);
        alignment = Alignment.ALIGN_CENTER;
        underline = false;
        allCaps = false;
        textPaint.setUnderlineText(false);
        // Bold and italic together map to BOLD_ITALIC; each alone maps to its own style.
        if (art.text_italic && art.text_bold) {
            textStyle = Typeface.BOLD_ITALIC;
        } else if (art.text_italic) {
            textStyle = Typeface.ITALIC;
        } else if (art.text_bold) {
            textStyle = Typeface.BOLD;
        } else {
            textStyle = Typeface.NORMAL;
        }
        spacingMultiplier = 1.0f;
        spacingAdd = 0.0f;
        letterSpacing = 0f;
        textPaint.setLetterSpacing(0f);
        fontFromAssets = true;
        if (!TextUtils.isEmpty(art.font_path)) {
            fontPath = art.font_path;
        } else {
            fontPath = "";
        }
        applyTypeface(textPaint);
        isColor = art.is_color;
        // The gradient is set before the pattern, and a loaded pattern then clears the gradient.
        // When the preset has no pattern, the current pattern is dropped and the gradient stays.
        if (art.is_color) {
            textGradient = null;
            if (art.text_gradient != null) {
                ColorItem gradientItem = GradientHelper.createColorItem(art.text_gradient, art.text_gradient_type);
                if (gradientItem != null) {
                    setTextGradient(gradientItem, -1);
                }
            }
            if (!TextUtils.isEmpty(art.text_pattern)) {
                Bitmap pattern = loadAssetBitmap(context, art.text_pattern);
                if (pattern != null) {
                    setTextPatternBitmap(pattern);
                }
            } else {
                recycleBitmap(textPatternBitmap);
                textPatternBitmap = null;
            }
        }
        isLabel = art.is_label;
        // If the frame fails to load, any previous label is kept and isLabel stays true.
        if (art.is_label) {
            if (!TextUtils.isEmpty(art.label_frame)) {
                Bitmap frameBmp = loadAssetBitmap(context, art.label_frame);
                if (frameBmp != null) {
                    setLabel(new LabelItem(
                            frameBmp,
                            art.label_left,
                            art.label_top,
                            art.label_text_width,
                            art.label_text_height,
                            art.label_alpha));
                }
                setLabelAlpha(art.label_alpha);
            } else {
                clearLabel();
            }
        } else {
            clearLabel();
        }
        clearFill();
        isBorder = art.is_border;
        // Same order as the text colour: gradient first, then a pattern that replaces it, then the
        // width in px.
        if (art.is_border) {
            borderGradient = null;
            if (art.border_gradient != null) {
                ColorItem borderItem = GradientHelper.createColorItem(art.border_gradient, art.border_gradient_type);
                if (borderItem != null) {
                    setBorderGradient(borderItem, -1);
                }
            }
            if (!TextUtils.isEmpty(art.border_pattern)) {
                Bitmap borderPattern = loadAssetBitmap(context, art.border_pattern);
                if (borderPattern != null) {
                    setBorderPatternBitmap(borderPattern);
                }
            } else {
                recycleBitmap(borderPatternBitmap);
                borderPatternBitmap = null;
            }
            setBorderWidth(art.border_width);
        } else {
            clearBorder();
        }
        isShadow = art.is_shadow;
        // Same order as the border, followed by offsets and radius copied unscaled from the
        // preset.
        if (art.is_shadow) {
            shadowGradient = null;
            if (art.shadow_gradient != null) {
                ColorItem shadowItem = GradientHelper.createColorItem(art.shadow_gradient, art.shadow_gradient_type);
                if (shadowItem != null) {
                    setShadowGradient(shadowItem, -1);
                }
            }
            if (!TextUtils.isEmpty(art.shadow_pattern)) {
                Bitmap shadowPattern = loadAssetBitmap(context, art.shadow_pattern);
                if (shadowPattern != null) {
                    setShadowPatternBitmap(shadowPattern);
                }
            } else {
                recycleBitmap(shadowPatternBitmap);
                shadowPatternBitmap = null;
            }
            setShadowX(art.shadow_x);
            setShadowY(art.shadow_y);
            setShadowRadius(art.shadow_radius);
        } else {
            clearShadow();
        }
        // Blur stays on only when the preset gives a colour. An unparseable colour keeps the
        // previous blurColor, and an empty colour turns blur off and sets white.
        blurEnabled = art.is_blur_mask_filter;
        if (!TextUtils.isEmpty(art.blur_mask_filter_color)) {
            try {
                blurColor = Color.parseColor(art.blur_mask_filter_color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            blurEnabled = false;
            blurColor = Color.WHITE;
        }
        // The radius is always copied; renderBitmap skips the blur pass at 1 or less.
        blurRadius = art.blur_mask_filter_radius;
    }

    /**
     * Draws the glyphs with a black shadow layer, so the shadow follows the shape drawn. When blur
     * is on, the stroke style means only the outline casts the shadow. In label mode radius and
     * offsets scale like the border width: 5 * 40 / 135 truncates to 1.
     */
    public final void drawShadow(Canvas offLayer, boolean scaledByLimit, int bitmapWidth, int bitmapHeight) {
        try {
            int shadowRadiusToApply = shadowRadius;
            int shadowXOffset = shadowX;
            int shadowYOffset = shadowY;
            if (scaledByLimit) {
                shadowRadiusToApply = (int) (shadowRadius * scaledTextSize / spToPx(BASE_TEXT_SIZE));
                shadowXOffset = (int) (shadowX * scaledTextSize / spToPx(BASE_TEXT_SIZE));
                shadowYOffset = (int) (shadowY * scaledTextSize / spToPx(BASE_TEXT_SIZE));
            }
            textPaint.setShader(null);
            textPaint.clearShadowLayer();
            if (blurEnabled) {
                textPaint.setStyle(Paint.Style.STROKE);
            } else {
                textPaint.setStyle(Paint.Style.FILL);
            }
            Shader shadowShader = null;
            if (shadowPatternBitmap != null && !shadowPatternBitmap.isRecycled()) {
                shadowShader = new BitmapShader(shadowPatternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            } else if (shadowGradient != null) {
                shadowShader = GradientHelper.createShader(shadowGradient.getType(), shadowGradient.getColors(), bitmapWidth, bitmapHeight);
            }
            textPaint.setShader(shadowShader);
            textPaint.setShadowLayer(shadowRadiusToApply, shadowXOffset, shadowYOffset, Color.BLACK);
            layout.draw(offLayer);
            textPaint.setShader(null);
            textPaint.clearShadowLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns blur on; it takes effect on the next render if blurRadius is above 1.
     */
    public void setBlur(int blurColor, int blurRadius) {
        this.blurColor = blurColor;
        this.blurRadius = blurRadius;
        blurEnabled = true;
    }

    /**
     * The pattern is recycled but kept; drawBorder skips recycled patterns, so the gradient is
     * used.
     */
    public void setBorderGradient(ColorItem borderGradient, int alpha) {
        this.borderGradient = borderGradient;
        this.isBorder = true;
        recycleBitmap(borderPatternBitmap);
    }

    public ColorItem getFillGradient() {
        return fillGradient;
    }

    /**
     * Recycles the previous pattern and clears the gradient, so this bitmap becomes the only
     * border source.
     */
    public void setBorderPatternBitmap(Bitmap borderPatternBitmap) {
        recycleBitmap(this.borderPatternBitmap);
        this.borderPatternBitmap = borderPatternBitmap;
        borderGradient = null;
        isBorder = true;
    }

    public String getFontPath() {
        return fontPath;
    }

    /**
     * The layout is not rebuilt; the new width appears on the next render.
     */
    public void setBorderWidth(int value) {
        this.borderWidth = value;
    }

    public boolean hasFill() {
        return hasFill;
    }

    /**
     * Null is ignored. The pattern is recycled but kept; drawText skips recycled patterns, so this
     * gradient takes effect.
     */
    public void setTextGradient(ColorItem colorItem, int alpha) {
        if (colorItem == null) {
            return;
        }
        recycleBitmap(this.textPatternBitmap);
        isColor = true;
        this.textGradient = colorItem;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    /**
     * Bounds are not updated, so drawContent uses the previous bounds for this drawable.
     */
    @NonNull
    public TextStickerItem setDrawableOnly(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public boolean isBorder() {
        return this.isBorder;
    }

    /**
     * Reloads the typeface with the current style and relayouts so the new glyph widths size the
     * bitmap.
     */
    public void setFont(String fontPath, boolean fromAssets) {
        this.fontPath = fontPath;
        fontFromAssets = fromAssets;
        applyTypeface(textPaint);
        updateLayout();
    }

    public boolean isShadow() {
        return this.isShadow;
    }

    /**
     * Null is ignored, and the previous label's bitmap is recycled. The next updateLayout routes
     * to layoutLabel.
     */
    public void setLabel(LabelItem item) {
        if (item == null) {
            return;
        }
        if (this.label != null) {
            recycleBitmap(this.label.getBitmap());
        }
        this.label = item;
        isLabel = true;
    }

    public boolean isUnderline() {
        return this.underline;
    }

    /**
     * The value is in ems; the layout is rebuilt so the wider or narrower text resizes the bitmap.
     */
    public void setLetterSpacingValue(float spaceInEms) {
        letterSpacing = spaceInEms;
        textPaint.setLetterSpacing(spaceInEms);
        updateLayout();
    }
}
