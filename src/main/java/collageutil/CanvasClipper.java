/*
 * Static clipping helpers over Canvas; rectangle and plain path clips pass straight through, and
 * only the op-based path clip branches on the platform version.
 */
package collageutil;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;

/**
 * Canvas clipping that works on every API level. From API 28 on, clipPath accepts only the
 * INTERSECT and DIFFERENCE ops and throws for the others, so those are clipped as an intersection
 * there.
 */
public class CanvasClipper {

    public static void clip(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.clipRect(left, top, right, bottom);
    }

    public static void clipToPath(Canvas canvas, Path path) {
        canvas.clipPath(path);
    }

    public static void clipToPathOp(Canvas canvas, Path path, Region.Op op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // DIFFERENCE maps to clipOutPath; any other op, such as UNION or XOR, is applied as a
            // plain intersection on these versions.
            if (op == Region.Op.DIFFERENCE) {
                canvas.clipOutPath(path);
            } else {
                canvas.clipPath(path);
            }
        } else {
            canvas.clipPath(path, op);
        }
    }
}
