/*
 * Draws a seek bar whose value runs from -max to +max with zero in the middle, and fills the track
 * between the centre and the thumb. progressToX maps a value to a pixel, onTouchEvent maps a touch
 * back to a value and reports it, and setProgress moves the thumb without reporting. The track is
 * inset by the thumb radius at each end.
 */
package com.zenbetix.photocollagemaker.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CenterSeekBar extends View {

    /**
     * Half of the full range; the mappings divide by 2 * max, so 0 gives no usable position.
     */
    public double max = 100;
    public double progress = 0;
    public OnSeekBarChangeListener listener;
    public Paint trackPaint;
    public Paint progressPaint;
    public Paint thumbPaint;
    public float trackHeight;
    public float thumbRadius;

    public CenterSeekBar(Context context) {
        super(context);
        init();
    }

    public CenterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenterSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels here; at density 3 the track is 6 px high
        // and the thumb radius is 24 px.
        trackHeight = 2 * density;
        thumbRadius = 8 * density;
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.WHITE);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb without telling the listener; values beyond ±max are clamped.
     */
    public void setProgress(double progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    private double clamp(double value) {
        return Math.max(-max, Math.min(max, value));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float progressToX(double value) {
        float left = trackLeft();
        float right = trackRight();
        // Maps -max to the left end, 0 to the middle and +max to the right end; with max 100, left
        // 24 and right 224, a value of 50 gives 24 + 200 * 150 / 200 = 174.
        return (float) (left + (right - left) * (value + max) / (2 * max));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float half = trackHeight / 2f;
        canvas.drawRect(trackLeft(), cy - half, trackRight(), cy + half, trackPaint);
        float center = progressToX(0);
        float thumb = progressToX(progress);
        // Taking min and max lets the fill run left of centre for negative values as well as right
        // of centre for positive ones.
        canvas.drawRect(Math.min(center, thumb), cy - half, Math.max(center, thumb), cy + half, progressPaint);
        canvas.drawCircle(thumb, cy, thumbRadius, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag; this case then runs on into MOVE,
                // so the touch-down position already sets the value.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float left = trackLeft();
                float right = trackRight();
                // A view too narrow to hold both thumb halves has no track to map onto, so the
                // touch is consumed without a change.
                if (right <= left) return true;
                // The inverse of progressToX, clamped to ±max: with left 24, right 224 and max
                // 100, a touch at x 174 gives 150 / 200 * 200 - 100 = 50.
                progress = clamp((event.getX() - left) / (right - left) * 2 * max - max);
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(this, progress);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(CenterSeekBar seekBar, double progress);
    }
}
