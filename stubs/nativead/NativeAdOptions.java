// Stand-in for the Google Mobile Ads native ad options (NativeAdOptions).
package nativead;

import adsdk.VideoOptions;

public class NativeAdOptions {
    public static class Builder {
        public VideoOptions videoOptions;

        /**
         * The videoOptions field is dropped here, unlike the SDK's NativeAdOptions, which keeps
         * the video options and returns them from getVideoOptions.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
