/* Stand-in for the Google Mobile Ads native ad options (NativeAdOptions). */
package nativead;

import adsdk.VideoOptions;

public class NativeAdOptions {

  public final VideoOptions videoOptions;

  public NativeAdOptions(Builder builder) {
    videoOptions = builder.videoOptions;
  }

  public static class Builder {
    public VideoOptions videoOptions;

    public NativeAdOptions build() {
      return new NativeAdOptions(this);
    }
  }
}
