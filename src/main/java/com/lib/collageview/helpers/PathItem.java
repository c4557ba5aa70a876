/*
 * Holds an original and a current width and height as four independent floats with plain getters
 * and setters. Nothing in the class derives one pair from the other.
 */
package com.lib.collageview.helpers;

public class PathItem {

  private float originalWidth;
  private float originalHeight;
  private float currentWidth;
  private float currentHeight;

  /**
   * The argument order is the original width and height, then the current width and height.
   */
  public PathItem(float originalWidth, float originalHeight, float currentWidth, float currentHeight) {
    this.originalWidth = originalWidth;
    this.originalHeight = originalHeight;
    this.currentWidth = currentWidth;
    this.currentHeight = currentHeight;
  }

  public float getCurrentHeight() {
    return currentHeight;
  }

  public float getCurrentWidth() {
    return currentWidth;
  }

  public float getOriginalHeight() {
    return originalHeight;
  }

  public float getOriginalWidth() {
    return originalWidth;
  }

  public void setCurrentHeight(float currentHeight) {
    this.currentHeight = currentHeight;
  }

  public void setCurrentWidth(float currentWidth) {
    this.currentWidth = currentWidth;
  }

  public void setOriginalHeight(float originalHeight) {
    this.originalHeight = originalHeight;
  }

  public void setOriginalWidth(float originalWidth) {
    this.originalWidth = originalWidth;
  }

}
