// Stand-in for the Google Mobile Ads load error (LoadAdError) of app-open ads.
package ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
