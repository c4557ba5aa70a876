/*
 * Static wrapper that hands path data to the AndroidX PathParser and returns the Path it builds;
 * no instances are made.
 */
package com.lib.collageview.helpers.svg;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * Turns the pathData string of a layout cell into a Path.
 */
public final class SVGParser {

  private SVGParser() {
  }

  public static Path parsePath(String pathData) {
    return PathParser.createPathFromPathData(pathData);
  }
}
