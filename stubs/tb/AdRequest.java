// Stand-in for the Google Mobile Ads request (AdRequest) of interstitial and rewarded ads.
package tb;

public class AdRequest {
    public AdRequest(Builder builder) {}

    public static class Builder {}
}
