/*
 * Pairs a Picture with a bounds rectangle and an optional limits rectangle. createPictureDrawable
 * wraps the stored picture in a new PictureDrawable on each call.
 */
package com.lib.collageview.helpers.svg;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

public class SVG {
  private Picture picture;
  /**
   * Only limits starts as null, and getLimits returns null until setLimits is called.
   */
  private RectF bounds, limits = null;

  public SVG(Picture picture, RectF bounds) {
    this.picture = picture;
    this.bounds = bounds;
  }

  public PictureDrawable createPictureDrawable() {
    return new PictureDrawable(picture);
  }

  public RectF getBounds() {
    return bounds;
  }

  public RectF getLimits() {
    return limits;
  }

  public Picture getPicture() {
    return picture;
  }

  public void setLimits(RectF limits) {
    this.limits = limits;
  }
}
