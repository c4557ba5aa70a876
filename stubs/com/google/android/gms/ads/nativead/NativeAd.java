/*
 * Stand-in for the Google Mobile Ads native ad (NativeAd), under the names the app calls:
 * i = headline, f = body, g = call to action, j = icon, b = destroy. The stand-in's test fill
 * carries no assets, so every asset is null.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {

  /** Called with each native ad an AdLoader loads. */
  public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(NativeAd nativeAd);
  }

  /** An image asset; a = its drawable. */
  public abstract static class Image {
    public abstract Drawable a();
  }

  public String i() {
    return null;
  }

  public String f() {
    return null;
  }

  public String g() {
    return null;
  }

  public Image j() {
    return null;
  }

  public void b() {}
}
