// Stand-in for the Google Mobile Ads request (AdRequest) used by banners and native ads.
package adsdk;

public class AdRequest {
    /**
     * The builder is ignored, unlike the Mobile Ads request built from it.
     */
    public AdRequest(Builder builder) {}

    public static class Builder {}
}
