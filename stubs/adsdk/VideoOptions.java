/* Stand-in for the Google Mobile Ads video options (VideoOptions). */
package adsdk;

public class VideoOptions {

  public final boolean startMuted;

  public VideoOptions(Builder builder) {
    startMuted = builder.startMuted;
  }

  public static class Builder {
    public boolean startMuted = true;

    public VideoOptions build() {
      return new VideoOptions(this);
    }
  }
}
