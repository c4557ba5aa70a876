/*
 * Tracks the midpoint, distance and angle of up to two fingers from one event to the next and
 * applies the change to the caller's matrix with post operations, so the movement happens in the
 * target space. The last* fields carry state between calls, so one instance serves one stream of
 * touch events. Up or cancel clears the baseline, and a change in finger count only records new
 * values without moving anything.
 */
package com.lib.hmuview;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Turns touch events into moves of a matrix: one finger drags, two fingers also scale (and, when
 * asked, rotate) about their middle. Used by the hmuview views for their movable layers.
 */
final class MatrixGesture {

    /**
     * Values from the previous event, already in target space.
     */
    private float lastX, lastY, lastSpan, lastAngle;
    /**
     * 0 means no baseline. A move is applied only when the finger count matches, so the first
     * event after a finger is added or lifted only records new values and the matrix does not
     * jump.
     */
    private int lastCount;

    /**
     * Applies the movement since the previous event to matrix. viewToTarget maps view points into
     * the space the matrix works in (null when that is the view itself). Returns whether the
     * matrix changed.
     */
    boolean onTouch(MotionEvent event, Matrix matrix, Matrix viewToTarget, boolean rotate) {
        int action = event.getActionMasked();
        // On POINTER_UP the lifting pointer is still in the event, so its index is skipped and the
        // baseline is built from the fingers that stay down.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastCount = 0;
            return false;
        }
        // the first two fingers that stay down
        int first = -1, second = -1;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) continue;
            if (first == -1) first = i;
            else if (second == -1) second = i;
        }
        if (first == -1) return false;
        // With one finger both points are the same, so the midpoint is that finger, the span is 0
        // and the angle is 0.
        float[] points = second == -1
                ? new float[]{event.getX(first), event.getY(first), event.getX(first), event.getY(first)}
                : new float[]{event.getX(first), event.getY(first), event.getX(second), event.getY(second)};
        // Points are mapped before anything is derived from them, so every delta, span and angle
        // is in the matrix's own space.
        if (viewToTarget != null) viewToTarget.mapPoints(points);
        int count = second == -1 ? 1 : 2;
        float x = (points[0] + points[2]) / 2f;
        float y = (points[1] + points[3]) / 2f;
        float span = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
        float angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
        boolean changed = false;
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            matrix.postTranslate(x - lastX, y - lastY);
            // A span of 0 (one finger, or two at the same spot) is not used as a divisor. Example:
            // a span that grows from 200 to 300 scales by 1.5 about the current midpoint.
            if (count == 2 && lastSpan > 0) {
                float scale = span / lastSpan;
                matrix.postScale(scale, scale, x, y);
                // Example: an angle of 10 degrees at the last event and 30 now rotates by 20
                // degrees about the midpoint.
                if (rotate) matrix.postRotate(angle - lastAngle, x, y);
            }
            changed = true;
        }
        lastCount = count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return changed;
    }
}
