// Stand-in for the Google Mobile Ads request (AdRequest) of app-open ads.
package ads;

public class AdRequest {
    /**
     * The builder is ignored, unlike the Mobile Ads request built from it.
     */
    public AdRequest(Builder builder) {}

    public static class Builder {}
}
