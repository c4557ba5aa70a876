// Stand-in for the Google Mobile Ads video options (VideoOptions).
package adsdk;

public class VideoOptions {
    public static class Builder {
        public boolean startMuted;

        /**
         * build drops startMuted, unlike Mobile Ads, which keeps it.
         */
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
