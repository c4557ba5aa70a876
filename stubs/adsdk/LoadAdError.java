// Stand-in for the Google Mobile Ads load error (LoadAdError) of banners and native ads.
package adsdk;

public class LoadAdError {
    public final int code;

    public LoadAdError(int code) {
        this.code = code;
    }
}
