// Stand-in for the Google Mobile Ads NativeAd, named as the app calls it: i headline, f body, g
// call to action, j icon, b destroy; the tests' fill has no assets (null).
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
