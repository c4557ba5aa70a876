/*
 * Static path helpers for resizing layout cells.
 */
package com.lib.collageview.helpers.svg;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class SVGPathUtils {

  private SVGPathUtils() {
  }

  /**
   * Returns a copy of the path scaled by zoom about the centre of its bounds; the argument is left
   * unchanged.
   */
  public static Path zoomPath(Path path, float zoom) {
    RectF bounds = new RectF();
    path.computeBounds(bounds, true);
    Matrix matrix = new Matrix();
    // For bounds from 0 to 100 and zoom 0.5 the path ends up spanning 25 to 75 on that axis, the
    // centre 50 staying put.
    matrix.setScale(zoom, zoom, bounds.centerX(), bounds.centerY());
    Path result = new Path(path);
    result.transform(matrix);
    return result;
  }
}
